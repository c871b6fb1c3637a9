/*
 * Carries one guide entry made of five strings, which Gson maps from short JSON keys and a Parcel
 * copies when handing the entry between Android components. Both the constructor and writeToParcel
 * walk the fields in the order start, end, date, title, zone.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPGModel implements Parcelable {
    @SerializedName("s")
    public String start;
    @SerializedName("e")
    public String end;
    @SerializedName("n")
    public String date;
    @SerializedName("t")
    public String title;
    @SerializedName("z")
    public String zone;

    /**
     * All five fields are strings, so reordering a read here does not fail. It just swaps values;
     * for example, start would receive the end value.
     */
    protected EPGModel(Parcel in) {
        start = in.readString();
        end = in.readString();
        date = in.readString();
        title = in.readString();
        zone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(zone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
        @Override
        public EPGModel createFromParcel(Parcel in) {
            return new EPGModel(in);
        }

        @Override
        public EPGModel[] newArray(int size) {
            return new EPGModel[size];
        }
    };
}
