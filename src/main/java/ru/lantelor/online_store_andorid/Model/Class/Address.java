package ru.lantelor.online_store_andorid.Model.Class;

import java.io.Serializable;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Read-only shop address. Serializable, because a list of them goes through putSerializable.
 * Latitude and longitude are strings, empty or null when the address has no point on the map.
 */
public class Address extends BaseModel implements Serializable {
    private String address;
    private String latitude;
    private String longitude;
    private String phone;

    public String getAddressString() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }
}
