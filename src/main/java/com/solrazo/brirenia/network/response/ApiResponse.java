package com.solrazo.brirenia.network.response;

import com.google.gson.annotations.SerializedName;
import com.solrazo.brirenia.model.ChannelModel;
import com.solrazo.brirenia.model.MovieModel;
import com.solrazo.brirenia.model.MoviePackageModel;
import com.solrazo.brirenia.model.PackageModel;
import com.solrazo.brirenia.model.SeriesModel;
import com.solrazo.brirenia.model.StatusModel;

import java.util.ArrayList;

/**
 * The service's answer to registration and to the catalogue requests; a refused activation code
 * comes back with its status and no content.
 */
public class ApiResponse extends StatusModel {
    /**
     * Gson leaves a list null when its key is missing, so only the list for the request made may
     * be set, and a refused code sets none; check for null before use.
     */
    @SerializedName("c")
    public ArrayList<ChannelModel> channels;

    @SerializedName("p")
    public ArrayList<PackageModel> packages;

    @SerializedName("mp")
    public ArrayList<MoviePackageModel> moviePackages;

    @SerializedName("m")
    public ArrayList<MovieModel> movies;

    @SerializedName("sr")
    public ArrayList<SeriesModel> series;
}
