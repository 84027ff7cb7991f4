/*
 * Carries an int weight and a String name between Android components as a Parcelable. It writes
 * name and then weight, and reads them back in that same order, so a parcel round trip rebuilds
 * both values.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelledValue  implements Parcelable {
    public int weight;
    private String name;
    public LabelledValue(){}
    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public void setName(String name) {
        this.name = name;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LabelledValue)) {
            return false;
        }

        LabelledValue ss = (LabelledValue) o;
        // Two values match when the other object's name contains this name as a substring, and
        // weight is ignored. A name ab equals one named abc, but abc does not equal ab.
        return ss.name.contains(name);
    }


   @Override
    public int hashCode() {
        // Hashes on name alone, so name must be non-null when this is called.
        return name.hashCode();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(weight);
    }
    public LabelledValue(int wght, String nam) {
        this.weight = wght;
        this.name = nam;
    }
    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would misread
     * the parcel.
     */
    public LabelledValue(Parcel in) {
        name=in.readString();
        weight=in.readInt();
    }
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LabelledValue> CREATOR = new Parcelable.Creator<LabelledValue>() {
        @Override
        public LabelledValue createFromParcel(Parcel in) {
            return new LabelledValue(in);
        }

        @Override
        public LabelledValue[] newArray(int size) {
            return new LabelledValue[size];
        }
    };
}
