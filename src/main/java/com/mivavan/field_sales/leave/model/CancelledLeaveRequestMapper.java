/*
 * Pairs a leave "id" with a "userId" for JSON through Jackson, skipping unknown keys on read. Both
 * are primitive ints, so a missing key reads as 0, and NON_NULL never omits either one on write.
 */
package com.mivavan.field_sales.leave.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CancelledLeaveRequestMapper {

    @JsonProperty("id")
    private int id;

    @JsonProperty("userId")
    private int userId;

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("userId")
    public int getUserId() {
        return userId;
    }
    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }
    @JsonProperty("userId")
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
