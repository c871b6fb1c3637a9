/*
 * Pairs a package id with its name, both filled by Gson from short keys, and parcels them as the
 * int followed by the string. Its field layout and Parcel order match MoviePackageModel.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageModel implements Parcelable {
    @SerializedName("i")
    public int packageId;

    @SerializedName("n")
    public String packageName;

    /**
     * Left out of the Parcel, so an unparceled copy is unselected.
     */
    public boolean isSelected = false;

    /**
     * The read order, int then string, mirrors writeToParcel.
     */
    protected PackageModel(Parcel in) {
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

    public static final Creator<PackageModel> CREATOR = new Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel in) {
            return new PackageModel(in);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }
    };
}
