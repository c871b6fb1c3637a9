/*
 * Pairs a package id with its name. Gson reads both from short keys, and the Parcel form is the
 * int followed by the string.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoviePackageModel implements Parcelable {
    @SerializedName("i")
    public int packageId;

    @SerializedName("n")
    public String packageName;

    /**
     * The selection flag is kept out of the Parcel, so rebuilt copies start unselected.
     */
    public boolean isSelected = false;

    /**
     * Reads the int and then the string, which is the same order writeToParcel writes them.
     */
    protected MoviePackageModel(Parcel in) {
        packageId = in.readInt();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoviePackageModel> CREATOR = new Creator<MoviePackageModel>() {
        @Override
        public MoviePackageModel createFromParcel(Parcel in) {
            return new MoviePackageModel(in);
        }

        @Override
        public MoviePackageModel[] newArray(int size) {
            return new MoviePackageModel[size];
        }
    };
}
