/*
 * Groups a season's title with its episode list, both of which Gson fills from short keys, while
 * the two ids carry no annotation. The episode list is parceled as a typed list: each EpisodeModel
 * writes itself, and the list is rebuilt with EpisodeModel.CREATOR.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeasonModel implements Parcelable {
    public int seasonId, seriesId;

    @SerializedName("t")
    public String seasonTitle = "";

    @SerializedName("e")
    public ArrayList<EpisodeModel> episodeArrayList;

    public boolean isSelected = false;

    protected SeasonModel(Parcel in) {
        seasonId = in.readInt();
        seriesId = in.readInt();
        seasonTitle = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        // Otherwise each element is rebuilt in its original order.
        episodeArrayList = in.createTypedArrayList(EpisodeModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seasonId);
        dest.writeInt(seriesId);
        dest.writeString(seasonTitle);
        dest.writeTypedList(episodeArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeasonModel> CREATOR = new Creator<SeasonModel>() {
        @Override
        public SeasonModel createFromParcel(Parcel in) {
            return new SeasonModel(in);
        }

        @Override
        public SeasonModel[] newArray(int size) {
            return new SeasonModel[size];
        }
    };
}
