/*
 * Stand-in for the Google Maps Android API (play-services-maps), which cannot run here: only the
 * members that Booking_AcceptedActivity calls. The map is a plain text view that lists the markers
 * and the camera; nothing is drawn or fetched.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
