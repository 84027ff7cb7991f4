/*
 * Holds three strings (language, actualLanguage, languageCode) and a selected flag, and moves them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * four values in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseLanguage implements Parcelable {

    public ChooseLanguage(){
    }
    private String language, actualLanguage, languageCode;

    public String getActualLanguage() {
        return actualLanguage;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setActualLanguage(String actualLanguage) {
        this.actualLanguage = actualLanguage;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }


    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Defaults to false for instances made with the no-argument constructor.
     */
    private boolean isSelected;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(actualLanguage);
        dest.writeString(languageCode);
        // The flag is written as one byte, 1 or 0, after the three strings. The reader must take
        // the strings first and in this same order, or values land in the wrong fields.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }


    public static final Creator<ChooseLanguage> CREATOR = new Creator<ChooseLanguage>() {
        @Override
        public ChooseLanguage createFromParcel(Parcel in) {
            return new ChooseLanguage(in);
        }

        @Override
        public ChooseLanguage[] newArray(int size) {
            return new ChooseLanguage[size];
        }
    };

    public ChooseLanguage(String language, String actualLanguage, String languageCode, boolean isSelected){
        this.language = language;
        this.actualLanguage = actualLanguage;
        this.languageCode = languageCode;
        this.isSelected = isSelected;
    }

    public ChooseLanguage(Parcel in) {
        language = in.readString();
        actualLanguage = in.readString();
        languageCode = in.readString();
        // Any non-zero byte becomes true.
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
