/*
 * Listener with an empty default callback, so users override only onCitiesLoaded.
 */
package ru.lantelor.online_store_andorid.Activity.ChooseCityActivity;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.City;

public class CitiesDataProviderListener {

    public void onCitiesLoaded(List<City> cityList) {

    }
}
