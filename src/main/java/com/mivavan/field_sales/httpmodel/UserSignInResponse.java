/*
 * Maps the sign-in reply. The outer object carries the server time, a status code, an error list
 * and a nested ResponseJSON. ResponseJSON holds the user's role, name, picture, organization,
 * token, back-end id and account flags. Jackson fills both levels through the annotated fields and
 * setters; keys absent from the JSON leave objects null and primitives at 0 or false.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserSignInResponse {

    /**
     * Holds the user and session details from the "responseJSON" key.
     */
    public static class ResponseJSON{

        @SuppressWarnings("unused")
        @JsonProperty("userRoleType")
        private int userRoleType;

        /**
         * The field name differs from the JSON key "forcePasswordChange", so the key comes only
         * from this annotation.
         */
        @SuppressWarnings("unused")
        @JsonProperty("forcePasswordChange")
        private boolean isForcePassword;

        /**
         * Set from "imeiVerificationError"; false when the key is missing.
         */
        @SuppressWarnings("unused")
        @JsonProperty("imeiVerificationError")
        private boolean imeiVerificationError;

        @SuppressWarnings("unused")
        @JsonProperty("role")
        private String role;


        @SuppressWarnings("unused")
        @JsonProperty("name")
        private String name;


        @SuppressWarnings("unused")
        @JsonProperty("profilePic")
        private String profilePicture;


        @SuppressWarnings("unused")
        @JsonProperty("orgName")
        private String organizationName;


        /**
         * The token is kept as a plain string with no parsing or expiry check here.
         */
        @SuppressWarnings("unused")
        @JsonProperty("token")
        private String token;

        @SuppressWarnings("unused")
        @JsonProperty("backEndUserId")
        private Integer backEndUserId;

        @SuppressWarnings("unused")
        @JsonProperty("isModernTradeUser")
        private boolean isModernTradeUser;

        @SuppressWarnings("unused")
        @JsonProperty("userRoleType")
        public int getUserRoleType() {
            return userRoleType;
        }

        @SuppressWarnings("unused")
        @JsonProperty("userRoleType")
        public void setUserRoleType(int userRoleType) {
            this.userRoleType = userRoleType;
        }

        @SuppressWarnings("unused")
        public boolean isForcePassword() {
            return isForcePassword;
        }

        @SuppressWarnings("unused")
        public void setForcePassword(boolean forcePassword) {
            isForcePassword = forcePassword;
        }

        @SuppressWarnings("unused")
        public boolean isImeiVerificationError() {
            return imeiVerificationError;
        }

        @SuppressWarnings("unused")
        public void setImeiVerificationError(boolean imeiVerificationError) {
            this.imeiVerificationError = imeiVerificationError;
        }

        @SuppressWarnings("unused")
        public String getRole() {
            return role;
        }

        @SuppressWarnings("unused")
        public void setRole(String role) {
            this.role = role;
        }

        @SuppressWarnings("unused")
        public String getName() {
            return name;
        }

        @SuppressWarnings("unused")
        public void setName(String name) {
            this.name = name;
        }

        @SuppressWarnings("unused")
        @JsonProperty("profilePic")
        public String getProfilePicture() {
            return profilePicture;
        }

        @SuppressWarnings("unused")
        @JsonProperty("profilePic")
        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        @SuppressWarnings("unused")
        @JsonProperty("orgName")
        public String getOrganizationName() {
            return organizationName;
        }

        @SuppressWarnings("unused")
        @JsonProperty("orgName")
        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        @SuppressWarnings("unused")
        @JsonProperty("token")
        public String getToken() {
            return token;
        }

        @SuppressWarnings("unused")
        @JsonProperty("token")
        public void setToken(String token) {
            this.token = token;
        }

        @SuppressWarnings("unused")
        public Integer getBackEndUserId() {
            return backEndUserId;
        }

        @SuppressWarnings("unused")
        public void setBackEndUserId(Integer backEndUserId) {
            this.backEndUserId = backEndUserId;
        }

        @SuppressWarnings("unused")
        @JsonProperty("isModernTradeUser")
        public boolean isModernTradeUser() {
            return isModernTradeUser;
        }

        @SuppressWarnings("unused")
        @JsonProperty("isModernTradeUser")
        public void setModernTradeUser(boolean modernTradeUser) {
            isModernTradeUser = modernTradeUser;
        }
    }

    @SuppressWarnings("unused")
    @JsonProperty("serverDateTime")
    private String serverDateTime;

    @SuppressWarnings("unused")
    @JsonProperty("statusCode")
    private int statusCode;

    @SuppressWarnings("unused")
    @JsonProperty("responseJSON")
    private ResponseJSON responseJSON;

    @SuppressWarnings("unused")
    @JsonProperty("errorList")
    private List<String> errorList;

    @SuppressWarnings("unused")
    public String getServerDateTime() {
        return serverDateTime;
    }

    @SuppressWarnings("unused")
    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    /**
     * Boxes the stored int, so it never returns null.
     */
    @SuppressWarnings("unused")
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    @SuppressWarnings("unused")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @SuppressWarnings("unused")
    public ResponseJSON getResponseJSON() {
        return responseJSON;
    }

    @SuppressWarnings("unused")
    public void setResponseJSON(ResponseJSON responseJSON) {
        this.responseJSON = responseJSON;
    }

    @SuppressWarnings("unused")
    public List<String> getErrorList() {
        return errorList;
    }

    @SuppressWarnings("unused")
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

}
