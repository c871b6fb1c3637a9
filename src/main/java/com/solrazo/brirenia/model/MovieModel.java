/*
 * A movie entry read from the service's JSON by short keys. It is Parcelable so it can be passed
 * inside a Bundle or Intent. Its four fields are written and read in one fixed order.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieModel implements Parcelable {
    /**
     * The JSON keys are single letters, so renaming a Java field does not change the wire format;
     * changing the annotation does.
     */
    @SerializedName("p")
    public int packageId;

    @SerializedName("n")
    public String movieName = "";

    @SerializedName("u")
    public String movieUrl = "";

    @SerializedName("i")
    public String imgUrl = "";

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side alone
     * makes every later field come back wrong.
     */
    protected MovieModel(Parcel in) {
        packageId = in.readInt();
        movieName = in.readString();
        movieUrl = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(movieName);
        dest.writeString(movieUrl);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MovieModel> CREATOR = new Creator<MovieModel>() {
        @Override
        public MovieModel createFromParcel(Parcel in) {
            return new MovieModel(in);
        }

        @Override
        public MovieModel[] newArray(int size) {
            return new MovieModel[size];
        }
    };
}
