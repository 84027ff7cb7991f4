/*
 * Holds the server's reply to a user send: the user id, a message text and a success flag, each
 * read from the JSON key in its annotation.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserSendResponseMapper {

    @SuppressWarnings("unused")
    @JsonProperty("userId")
    private int userId;

    @SuppressWarnings("unused")
    @JsonProperty("message")
    private String message;

    /**
     * The accessors also carry the key "isSuccess"; without it, bean naming would derive "success"
     * from isSuccess()/setSuccess().
     */
    @SuppressWarnings("unused")
    @JsonProperty("isSuccess")
    private boolean isSuccess;

    @SuppressWarnings("unused")
    @JsonProperty("userId")
    public int getUserId() {
        return userId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("userId")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @SuppressWarnings("unused")
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressWarnings("unused")
    @JsonProperty("isSuccess")
    public boolean isSuccess() {
        return isSuccess;
    }

    @SuppressWarnings("unused")
    @JsonProperty("isSuccess")
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
