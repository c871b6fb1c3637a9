/*
 * Retrofit interface for the service's calls. Registration and the movie and series lists are
 * form-encoded POSTs whose fields come from a map, and all three parse into ApiResponse. Both
 * rating calls GET the same path with query parameters.
 */
package com.solrazo.brirenia.network;

import com.solrazo.brirenia.model.MovieRatingModel;
import com.solrazo.brirenia.model.SeriesRatingModel;
import com.solrazo.brirenia.network.response.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> registerDevice(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("movies")
    Call<ApiResponse> getMovies(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("series")
    Call<ApiResponse> getSeries(@FieldMap HashMap<String, String> params);

    /**
     * Both rating calls hit one path with the same kind of query; which model the reply is parsed
     * into depends only on the method called.
     */
    @GET("rating")
    Call<MovieRatingModel> getMovieRating(@QueryMap Map<String, String> params);

    @GET("rating")
    Call<SeriesRatingModel> getSeriesRating(@QueryMap Map<String, String> params);
}
