/*
 * Reads the city list from the App instance's settings and hands it to the listener synchronously,
 * so the callback runs inside loadData.
 */
package ru.lantelor.online_store_andorid.Activity.ChooseCityActivity;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.City;

public class CitiesDataProvider {

    private CitiesDataProviderListener citiesDataProviderListener;

    public CitiesDataProvider(CitiesDataProviderListener citiesDataProviderListener) {

        this.citiesDataProviderListener = citiesDataProviderListener;
    }


    protected void loadData() {

        List<City> cities = App.getInstance().getSettings().getCities();
        citiesDataProviderListener.onCitiesLoaded(cities);
    }

}
