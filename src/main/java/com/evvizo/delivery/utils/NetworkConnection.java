/*
 * Static check, run before a request is sent, of whether the device has a usable network.
 */
package com.evvizo.delivery.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

    /**
     * True when the ConnectivityManager reports an active network that is connected or connecting.
     */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and then the answer is false rather than a crash.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as offline; a network still
        // connecting counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
