/*
 * Shows a list of cities for the user to pick one and returns the pick to the caller as the
 * activity result. onCreate wires the pieces in a fixed order: the data provider is built, then
 * the RecyclerView, then the adapter, then any preselected city is passed to the adapter, and only
 * then are cities loaded. CitiesDataProvider calls its listener straight away, so the list is
 * filled during onCreate. Tapping a row returns RESULT_OK with the city, and the toolbar back
 * arrow returns RESULT_CANCELED.
 */
package ru.lantelor.online_store_andorid.Activity.ChooseCityActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.BaseActivity.BaseActivity;
import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Utils.ListHelper;
import ru.lantelor.online_store_andorid.Model.Utils.RecylcerView.ItemDecoration;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class ChooseCityActivity extends BaseActivity {


    /**
     * Key used both for the preselected city read from the launching intent and for the chosen
     * city put into the result intent.
     */
    public static final String BUNDLE_KEY_CITY = "city";

    private CitiesAdapter citiesAdapter;
    private CitiesDataProvider citiesDataProvider;

    private RecyclerView citiesRecyclerView;
    private CustomTextView textViewCitiesEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setFragmentManager(getSupportFragmentManager());
        super.setContentView(R.layout.activity_choose_city);

        super.onCreate(savedInstanceState);

        // Must run after the content view is set, since initToolbar looks up R.id.toolbar in that
        // layout.
        initComponents();

        prepareDataProvider();
        // The RecyclerView must be looked up before prepareAdapter, which calls swapAdapter on it.
        prepareRecyclerView();
        prepareAdapter();

        // Runs after prepareAdapter so the adapter exists, and before loadCities so the first bind
        // already knows which row to mark.
        initCity();

        // Last step, because the listener touches the adapter and both views that the steps above
        // set up.
        loadCities();
    }


    private void initComponents() {

        setTitle("Выберите город");
        initToolbar();
    }

    private void initCity() {

        // Extras are null when the activity is started without any, so there is then no
        // preselection.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {

            if (arguments.containsKey(BUNDLE_KEY_CITY)) {

                // The caller must put a Parcelable City under this key.
                City city = arguments.getParcelable(BUNDLE_KEY_CITY);

                citiesAdapter.setSelectedCity(city);
            }

        }
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLeftToolbarButtonColor(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backing out returns an empty intent with RESULT_CANCELED, so the caller gets no
                // city.
                hideKeyboard();
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
    }

    private void prepareDataProvider() {

        citiesDataProvider = new CitiesDataProvider(new CitiesDataProviderListener() {
            @Override
            public void onCitiesLoaded(List<City> cityList) {
                super.onCitiesLoaded(cityList);

                // When ListHelper reports no cities, the placeholder text replaces the list, and
                // the adapter keeps the empty list from prepareAdapter.
                if (ListHelper.isEmpty(cityList)) {

                    textViewCitiesEmpty.setVisibility(View.VISIBLE);
                    citiesRecyclerView.setVisibility(View.GONE);
                } else {

                    // swapAdapter with the same adapter and false keeps existing views, while
                    // setList already copied the cities and notified the change.
                    citiesAdapter.setList(cityList);
                    citiesRecyclerView.swapAdapter(citiesAdapter, false);
                }
            }
        });
    }

    private void prepareAdapter() {

        citiesAdapter = new CitiesAdapter();
        // Starts with an empty list so getCity and the item count work before any data arrives.
        citiesAdapter.setList(new ArrayList<>());
        citiesRecyclerView.swapAdapter(citiesAdapter, false);
    }


    private void prepareRecyclerView() {

        textViewCitiesEmpty = findViewById(R.id.text_view_no_cities);
        citiesRecyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        ItemClickSupport.addTo(citiesRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // getCity returns null for an out-of-range position, so such a tap is ignored and
                // the activity stays open.
                City city = citiesAdapter.getCity(position);
                if (city != null) {
                    hideKeyboard();

                    Intent data = new Intent();
                    data.putExtra(BUNDLE_KEY_CITY, city);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        citiesRecyclerView.setLayoutManager(layoutManager);

        ItemDecoration itemDecoration = new ItemDecoration(this, R.drawable.divider_drawable);
        citiesRecyclerView.addItemDecoration(itemDecoration);
    }

    private void loadCities() {

        citiesDataProvider.loadData();
    }
}
