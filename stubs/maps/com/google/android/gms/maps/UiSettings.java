/*
 * Stand-in for the Google Maps Android API (play-services-maps), which cannot run here: only the
 * members that Booking_AcceptedActivity calls. The map is a plain text view that lists the markers
 * and the camera; nothing is drawn or fetched.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
