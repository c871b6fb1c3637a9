/*
 * Holds series details as four strings plus a list of per-season metadata, all read by Gson from
 * full-word JSON keys. The season list is parceled after the strings through each
 * SeasonDetailModel's own writeToParcel and is rebuilt with SeasonDetailModel.CREATOR.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeriesRatingModel implements Parcelable {

    @SerializedName("genre")
    public String genre = "";

    @SerializedName("plot")
    public String plot = "";

    @SerializedName("cast")
    public String cast = "";

    @SerializedName("rating")
    public String rating = "";

    /**
     * Has no initializer, so it stays null unless JSON or a Parcel supplies a list.
     */
    @SerializedName("seasons")
    public ArrayList<SeasonDetailModel> seasonDetailList;

    protected SeriesRatingModel(Parcel in) {
        genre = in.readString();
        plot = in.readString();
        cast = in.readString();
        rating = in.readString();
        // Read after the four strings to match writeToParcel; a null list round-trips as null.
        seasonDetailList = in.createTypedArrayList(SeasonDetailModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre);
        dest.writeString(plot);
        dest.writeString(cast);
        dest.writeString(rating);
        dest.writeTypedList(seasonDetailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeriesRatingModel> CREATOR = new Creator<SeriesRatingModel>() {
        @Override
        public SeriesRatingModel createFromParcel(Parcel in) {
            return new SeriesRatingModel(in);
        }

        @Override
        public SeriesRatingModel[] newArray(int size) {
            return new SeriesRatingModel[size];
        }
    };
}
