/*
 * Carries the user, route, retailer and joint-visit ids plus an acceptance flag, in two forms.
 * Jackson serializes it to JSON using the keys set in the @JsonProperty annotations. Android's
 * Parcel mechanism passes it between components. writeToParcel and the Parcel constructor must
 * handle the five values in the same order, or the values are read into the wrong fields.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tells Jackson to leave out properties whose values count as empty rather than writing them to
 * the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserSendRequestMapper implements Parcelable {

    @SuppressWarnings("unused")
    @JsonProperty("userId")
    private int userId;

    @SuppressWarnings("unused")
    @JsonProperty("routeId")
    private int routeId;

    /**
     * The Java name is spelled retaielrId, but the annotation fixes the JSON key as "retailerId",
     * so renaming the field or its accessors does not change the key.
     */
    @SuppressWarnings("unused")
    @JsonProperty("retailerId")
    private int retaielrId;

    @SuppressWarnings("unused")
    @JsonProperty("jointVisitId")
    private int jointVisitId;

    @SuppressWarnings("unused")
    @JsonProperty("isAccepted")
    private boolean isAccepted;

    public UserSendRequestMapper() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: userId, routeId, retaielrId,
     * jointVisitId, then one byte for the flag. Adding a field means changing both methods at the
     * same position.
     */
    public UserSendRequestMapper(Parcel in) {
        userId = in.readInt();
        routeId = in.readInt();
        retaielrId = in.readInt();
        jointVisitId = in.readInt();
        // The flag arrives as one byte, and any nonzero value becomes true.
        isAccepted = in.readByte() != 0;
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<UserSendRequestMapper> CREATOR = new Creator<UserSendRequestMapper>() {
        @Override
        public UserSendRequestMapper createFromParcel(Parcel in) {
            return new UserSendRequestMapper(in);
        }

        @Override
        public UserSendRequestMapper[] newArray(int size) {
            return new UserSendRequestMapper[size];
        }
    };

    @SuppressWarnings("unused")
    @JsonProperty("jointVisitId")
    public int getJointVisitId() {
        return jointVisitId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("jointVisitId")
    public void setJointVisitId(int jointVisitId) {
        this.jointVisitId = jointVisitId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("retailerId")
    public int getRetaielrId() {
        return retaielrId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("retailerId")
    public void setRetaielrId(int retaielrId) {
        this.retaielrId = retaielrId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("routeId")
    public int getRouteId() {
        return routeId;
    }

    @SuppressWarnings("unused")
    @JsonProperty("routeId")
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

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

    /**
     * The explicit key keeps the JSON name "isAccepted"; without it, bean naming would take
     * "accepted" from isAccepted()/setAccepted().
     */
    @SuppressWarnings("unused")
    @JsonProperty("isAccepted")
    public boolean isAccepted() {
        return isAccepted;
    }

    @SuppressWarnings("unused")
    @JsonProperty("isAccepted")
    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(routeId);
        dest.writeInt(retaielrId);
        dest.writeInt(jointVisitId);
        // The boolean is written as byte 1 or 0, which the Parcel constructor turns back into a
        // boolean with a nonzero test.
        dest.writeByte((byte) (isAccepted ? 1 : 0));
    }
}
