/*
 * Describes one season's metadata as Gson reads it from JSON keys such as air_date and
 * episode_count, and moves it through a Parcel. The Parcel layout mixes strings and ints in the
 * order airDate, episodeCount, seasonId, seasonName, overview, seasonNumber, cover, coverBig, and
 * the constructor and writeToParcel must both keep that order.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeasonDetailModel implements Parcelable {
    @SerializedName("air_date")
    public String airDate = "";

    @SerializedName("episode_count")
    public int episodeCount;

    /**
     * The JSON key "id" maps to seasonId.
     */
    @SerializedName("id")
    public int seasonId;

    @SerializedName("name")
    public String seasonName = "";

    @SerializedName("overview")
    public String overview = "";

    @SerializedName("season_number")
    public int seasonNumber;

    @SerializedName("cover")
    public String cover = "";

    @SerializedName("cover_big")
    public String coverBig = "";

    /**
     * Not written to the Parcel, so rebuilt copies start unselected.
     */
    public boolean isSelected = false;

    /**
     * Reads mix ints and strings, so an order mismatch desynchronizes the Parcel. This happens
     * because readInt and readString consume different amounts of data from the current position.
     */
    protected SeasonDetailModel(Parcel in) {
        airDate = in.readString();
        episodeCount = in.readInt();
        seasonId = in.readInt();
        seasonName = in.readString();
        overview = in.readString();
        seasonNumber = in.readInt();
        cover = in.readString();
        coverBig = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airDate);
        dest.writeInt(episodeCount);
        dest.writeInt(seasonId);
        dest.writeString(seasonName);
        dest.writeString(overview);
        dest.writeInt(seasonNumber);
        dest.writeString(cover);
        dest.writeString(coverBig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeasonDetailModel> CREATOR = new Creator<SeasonDetailModel>() {
        @Override
        public SeasonDetailModel createFromParcel(Parcel in) {
            return new SeasonDetailModel(in);
        }

        @Override
        public SeasonDetailModel[] newArray(int size) {
            return new SeasonDetailModel[size];
        }
    };
}
