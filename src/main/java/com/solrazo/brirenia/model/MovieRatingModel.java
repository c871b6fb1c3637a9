/*
 * Holds movie details as seven strings, each keyed in JSON by a full descriptive name, and copies
 * them through a Parcel in declaration order. Every field starts as an empty string, but a Parcel
 * read assigns whatever string was written, including null.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieRatingModel implements Parcelable {

    @SerializedName("genre")
    public String genre = "";

    @SerializedName("plot")
    public String plot = "";

    @SerializedName("cast")
    public String cast = "";

    @SerializedName("director")
    public String director = "";

    @SerializedName("releasedate")
    public String releaseDate = "";

    /**
     * The JSON key "rating" lands in voteAverage, so the JSON name and the field name differ here.
     */
    @SerializedName("rating")
    public String voteAverage = "";

    @SerializedName("youtube_trailer")
    public String youtubeUrl = "";

    /**
     * The seven readString calls follow the same order as writeToParcel. Because every field is a
     * string, a mismatch shifts values across fields instead of failing.
     */
    protected MovieRatingModel(Parcel in) {
        genre = in.readString();
        plot = in.readString();
        cast = in.readString();
        director = in.readString();
        releaseDate = in.readString();
        voteAverage = in.readString();
        youtubeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre);
        dest.writeString(plot);
        dest.writeString(cast);
        dest.writeString(director);
        dest.writeString(releaseDate);
        dest.writeString(voteAverage);
        dest.writeString(youtubeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MovieRatingModel> CREATOR = new Creator<MovieRatingModel>() {
        @Override
        public MovieRatingModel createFromParcel(Parcel in) {
            return new MovieRatingModel(in);
        }

        @Override
        public MovieRatingModel[] newArray(int size) {
            return new MovieRatingModel[size];
        }
    };
}
