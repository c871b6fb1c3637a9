package com.solrazo.brirenia.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Retrofit requires the base URL to end in "/"; relative paths such as "register" resolve
     * under "api/".
     */
    public static final String BASE_URL = "https://media.example/api/";

    // Callbacks touch views: they run on the main thread, as Retrofit does by itself on Dalvik/ART
    private final ApiService service = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService.class);

    /**
     * Each ApiClient builds its own service.
     */
    public ApiService getService() {
        return service;
    }
}
