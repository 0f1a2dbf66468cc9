package com.evnerel.Api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The app's server: the stub server on this machine unless -Devnerel.server names another.
    public static String BASE_URL = System.getProperty("evnerel.server", "http://127.0.0.1:8080/");
    public static String IMAGE_URL = BASE_URL + "uploads/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit 2.12 does not see Robolectric as Android, so callbacks are posted to the main looper here.
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
