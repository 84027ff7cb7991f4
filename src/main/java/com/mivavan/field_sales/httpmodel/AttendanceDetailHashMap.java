/*
 * Carries a map from string keys to a pair of a boolean and a list of AttendanceDetail records
 * across Android Parcels. writeToParcel flattens the map as an entry count followed by one key,
 * flag byte and typed list per entry. The private Parcel constructor, reached through CREATOR,
 * reads that same sequence back into a HashMap, so both sides must keep the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceDetailHashMap implements Parcelable{

    public HashMap<String, Pair<Boolean, List<AttendanceDetail>>> getArrAttendanceEvent() {
        return arrAttendanceEvent;
    }

    public void setArrAttendanceEvent(HashMap<String, Pair<Boolean, List<AttendanceDetail>>> arrAttendanceEvent) {
        this.arrAttendanceEvent = arrAttendanceEvent;
    }

    private HashMap<String, Pair<Boolean, List<AttendanceDetail>>> arrAttendanceEvent = new HashMap<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is written as a count of 0 and so comes back as an empty map. With two
        // entries the layout is 2, then key, flag byte, list, then key, flag byte, list.
        int sizeOfHashMap = arrAttendanceEvent != null ? arrAttendanceEvent.size() : 0;
        dest.writeInt(sizeOfHashMap);
        if (sizeOfHashMap > 0) {
            for (Map.Entry<String, Pair<Boolean, List<AttendanceDetail>>> entry : arrAttendanceEvent.entrySet()) {
                dest.writeString(entry.getKey());
                Pair<Boolean, List<AttendanceDetail>> pair = entry.getValue();
                dest.writeByte(pair.first ? (byte) 1 : (byte) 0);
                dest.writeTypedList(pair.second);
            }
        }
    }

    public static final Creator<AttendanceDetailHashMap> CREATOR = new Creator<AttendanceDetailHashMap>() {
        @Override
        public AttendanceDetailHashMap createFromParcel(Parcel in) {
            return new AttendanceDetailHashMap(in);
        }

        @Override
        public AttendanceDetailHashMap[] newArray(int size) {
            return new AttendanceDetailHashMap[size];
        }
    };

    public AttendanceDetailHashMap() {
    }

    private AttendanceDetailHashMap(Parcel in) {
        int sizeOfHashMap = in != null ? in.readInt() : 0;
        if (sizeOfHashMap > 0) {
            for (int i = 0; i < sizeOfHashMap; i++) {
                String key = in.readString();
                // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte
                // reads back as true.
                boolean isLeave = in.readByte() != 0;
                List<AttendanceDetail> list = in.createTypedArrayList(AttendanceDetail.CREATOR);
                if (arrAttendanceEvent == null) {
                    arrAttendanceEvent = new HashMap<>();
                }
                arrAttendanceEvent.put(key, new Pair<>(isLeave, list));
            }
        }
    }
}
