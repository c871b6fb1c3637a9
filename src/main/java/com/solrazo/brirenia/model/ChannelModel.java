/*
 * Holds one channel entry that Gson fills from JSON using single-letter keys, and that Android can
 * pass between components as a Parcelable. The Parcel constructor reads the fields in exactly the
 * order that writeToParcel writes them, and CREATOR connects the two when a Parcel is rebuilt.
 */
package com.solrazo.brirenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelModel implements Parcelable {

    @SerializedName("i")
    public int channelId;

    @SerializedName("p")
    public int packageId;

    @SerializedName("n")
    public String channelName;

    @SerializedName("u")
    public String url;

    @SerializedName("s")
    public int sequence;

    /**
     * These UI-side flags are not part of the Parcel layout, so any copy rebuilt from a Parcel
     * starts with both set to false.
     */
    public boolean isFavorite = false, isSelected = false;

    /**
     * The order must match writeToParcel: int, int, string, string, int. Swapping any two reads
     * silently misreads every field after them.
     */
    protected ChannelModel(Parcel in) {
        channelId = in.readInt();
        packageId = in.readInt();
        channelName = in.readString();
        url = in.readString();
        sequence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeInt(packageId);
        dest.writeString(channelName);
        dest.writeString(url);
        dest.writeInt(sequence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) {
            return new ChannelModel(in);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
}
