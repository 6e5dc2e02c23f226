package ru.lantelor.online_store_andorid.Model.Event;

/**
 * Posted by MapFragment with the point tapped on the map and its address.
 */
public class EventUpdateAddress {
    private double latitude;
    private double longitude;
    private String address;

    public EventUpdateAddress(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
