/*
 * Binds cities to rows and shows a check mark on the row whose name matches the selected city. It
 * keeps its own copy of the list, which setList replaces, and getCity gives the activity the city
 * under a tapped row.
 */
package ru.lantelor.online_store_andorid.Activity.ChooseCityActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.R;

public class CitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy filled only by setList, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<City> cityList = new ArrayList<>();
    private City selectedCity;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View cityItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_city, parent, false);
        return new CityViewHolder(cityItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates CityViewHolder.
        configureCityItem((CityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

        return cityList.size();
    }

    /**
     * Does not notify a change, so it takes effect on rows bound afterwards, which is why the
     * activity calls it before loading cities.
     */
    public void setSelectedCity(City city) {

        selectedCity = city;
    }

    public City getCity(int position) {

        // Valid positions run from 0 to size minus 1; with 3 cities, 0 to 2 return a city, while 3
        // or -1 return null.
        if (position >= 0 && position <= cityList.size() - 1) {
            return cityList.get(position);
        }
        return null;
    }

    public void setList(List<City> cityList) {

        this.cityList.clear();
        this.cityList.addAll(cityList);
        notifyDataSetChanged();
    }


    private void configureCityItem(CityViewHolder cityViewHolder, int position) {

        City city = cityList.get(position);

        cityViewHolder.getTextViewCityName().setText(city.getName());
        // Matching is by name, not by object, so a parceled copy of the city still matches, and
        // every row with that name gets the check mark.
        if (selectedCity != null && city.getName().equals(selectedCity.getName())) {

            cityViewHolder.getImageViewCheckedState().setVisibility(View.VISIBLE);
        } else {
            cityViewHolder.getImageViewCheckedState().setVisibility(View.GONE);
        }
    }

}
