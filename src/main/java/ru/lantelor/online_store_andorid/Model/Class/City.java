package ru.lantelor.online_store_andorid.Model.Class;

import android.os.Parcel;
import android.os.Parcelable;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * City for the order. A new City() has no id and counts as empty. Cities are equal when their
 * cityId is the same.
 */
public class City extends BaseModel {
    private int cityId;
    private String name;

    public City() {
    }

    /**
     * Only BaseModel's constructor reads from the parcel.
     */
    protected City(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return cityId == 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof City
                && ((City) obj).getCityId() == this.cityId;
    }
}
