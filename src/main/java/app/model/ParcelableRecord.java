/*
 * Packs a String name and an int weight into a Parcel for passing between Android components. The
 * private parcel constructor, reached only through CREATOR, reads them back in the order
 * writeToParcel wrote them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecord implements Parcelable {
    private  int weight;

    private String name;

    public int getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public ParcelableRecord(){}
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ParcelableRecord)) {
            return false;
        }

        ParcelableRecord ss = (ParcelableRecord) o;
        // Matching checks only whether the other record's name contains this one's, ignoring
        // weight. A record named ab equals one named abc, but not the reverse.
        return ss.name.contains(name);
    }


    @Override
    public int hashCode() {
        // Hashes on name alone, so name must be non-null before hashing.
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


    public ParcelableRecord(String name, int weight) {
        this.name = name;
        this.weight = weight;
    }

    /**
     * The reads must follow the write order, name first and then weight, or the fields would be
     * filled from the wrong slots.
     */
    private ParcelableRecord(Parcel in) {
        name=in.readString();
        weight=in.readInt();
    }

    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel in) {
            return new ParcelableRecord(in);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };
}
