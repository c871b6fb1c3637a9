/*
 * Describes one episode with its name, image URL and video URL, which Gson reads from short keys.
 * The Parcel layout is the two ids as ints followed by the three strings, and the constructor
 * mirrors writeToParcel in that order.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EpisodeModel implements Parcelable {
    /**
     * These have no SerializedName, so Gson matches them to JSON keys spelled exactly as the field
     * names, episodeId and seasonId.
     */
    public int episodeId, seasonId;

    @SerializedName("n")
    public String episodeName = "";

    @SerializedName("i")
    public String episodeImageUrl = "";

    @SerializedName("u")
    public String videoUrl = "";

    /**
     * This flag is not parceled, so it resets to false on any copy rebuilt from a Parcel.
     */
    public boolean isSelected = false;

    protected EpisodeModel(Parcel in) {
        episodeId = in.readInt();
        seasonId = in.readInt();
        episodeName = in.readString();
        episodeImageUrl = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(episodeId);
        dest.writeInt(seasonId);
        dest.writeString(episodeName);
        dest.writeString(episodeImageUrl);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EpisodeModel> CREATOR = new Creator<EpisodeModel>() {
        @Override
        public EpisodeModel createFromParcel(Parcel in) {
            return new EpisodeModel(in);
        }

        @Override
        public EpisodeModel[] newArray(int size) {
            return new EpisodeModel[size];
        }
    };
}
