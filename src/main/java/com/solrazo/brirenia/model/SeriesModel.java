/*
 * Top of a three-level tree in which a series holds seasons and each season holds episodes. Gson
 * fills it from short keys, and parceling recurses through SeasonModel and EpisodeModel via
 * writeTypedList, so writing one series writes its whole tree.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeriesModel implements Parcelable {
    @SerializedName("n")
    public String seriesName = "";

    @SerializedName("c")
    public int count = 0;

    @SerializedName("i")
    public int seriesId = 0;

    @SerializedName("p")
    public String imageUrl = "";

    @SerializedName("s")
    public ArrayList<SeasonModel> seasonArrayList;

    /**
     * Not parceled. The season and episode flags are dropped too, so a tree rebuilt from a Parcel
     * has nothing selected.
     */
    public boolean isSelected = false;

    protected SeriesModel(Parcel in) {
        seriesName = in.readString();
        count = in.readInt();
        seriesId = in.readInt();
        imageUrl = in.readString();
        // Must stay the last read to match writeToParcel. It yields null when a null list was
        // written.
        seasonArrayList = in.createTypedArrayList(SeasonModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesName);
        dest.writeInt(count);
        dest.writeInt(seriesId);
        dest.writeString(imageUrl);
        dest.writeTypedList(seasonArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };
}
