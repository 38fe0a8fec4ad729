package com.evvizo.delivery.Activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvizo.delivery.Retrofit.Api;

import retrofit2.Retrofit;

/**
 * Shared helpers of the screens: the stored preferences and the server's Api.
 */
public class BaseClass {

    /**
     * The server's address, the one setting that points the app at its server. It ends with "/":
     * the Api paths, the image paths and the Volley URL are appended to it.
     */
    public static String mainURL = "http://127.0.0.1:8080/";

    private static final String PREFERENCES = "delivery";
    private static Api api;
    private static String apiURL;

    /**
     * The Retrofit Api on mainURL, built again when mainURL has changed. Every call returns the
     * raw ResponseBody, and enqueue delivers its callbacks on the main thread.
     */
    public static synchronized Api getApi() {
        if (api == null || !mainURL.equals(apiURL)) {
            api = new Retrofit.Builder().baseUrl(mainURL).build().create(Api.class);
            apiURL = mainURL;
        }
        return api;
    }

    public String getSharedPreferance(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setSharedPreferance(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
