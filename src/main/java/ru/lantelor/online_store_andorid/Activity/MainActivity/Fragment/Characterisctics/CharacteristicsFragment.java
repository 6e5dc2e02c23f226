/*
 * Shows the characteristics of a product passed as a parcelable argument, as a list of "title:
 * value" rows. onCreateView reads the product and hands it to prepareViews, which builds the inner
 * ArrayAdapter or hides the list when there is nothing to show. Without arguments the fragment
 * reports a load error and pops itself off the back stack.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Characterisctics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Characteristics;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;

public class CharacteristicsFragment extends BaseFragment {
    private static final String BUNDLE_PRODUCT_KEY = "product";
    private Product product;
    private ListView listViewCharacteristics;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_characteristics, container,
                false);
        setTitle(getString(R.string.title_characteristics));
        Bundle argumentBundle = getArguments();
        // Arguments are the only source of the product; when they are missing, a snackbar shows
        // the load error and the back stack is popped, yet the inflated view is still returned.
        if (argumentBundle != null) {
            product = argumentBundle.getParcelable(BUNDLE_PRODUCT_KEY);
            prepareViews(rootView);
        } else {
            Snackbar.make(rootView, getString(R.string.error_on_load_product_info), SNACK_BAR_ERROR_DURATION).show();
            getFragmentManager().popBackStack();
        }
        return rootView;
    }

    private void prepareViews(View rootView) {
        listViewCharacteristics = rootView.findViewById(R.id.list_characteristics);
        ArrayList<Characteristics> characteristics = product.getCharacteristics();

        // A null or empty list hides the ListView entirely rather than showing an empty list.
        if (characteristics != null && characteristics.size() != 0) {
            ViewCharacteristicsListInfoAdapter adapter = new ViewCharacteristicsListInfoAdapter(getContext(), characteristics);
            listViewCharacteristics.setAdapter(adapter);
            listViewCharacteristics.setVisibility(View.VISIBLE);
        } else {
            listViewCharacteristics.setVisibility(View.GONE);
        }


    }


    /**
     * Binds each Characteristics item to an item_characteristics row; resource id 0 goes to the
     * super constructor because getView inflates the row itself.
     */
    private class ViewCharacteristicsListInfoAdapter extends ArrayAdapter<Characteristics> {
        private List<Characteristics> items;

        public ViewCharacteristicsListInfoAdapter(Context context, List<Characteristics> objects) {
            super(context, 0, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            Characteristics item = getItem(position);

            // Rows are inflated only when the ListView offers no recycled view; a recycled row
            // just has its two texts overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_characteristics, parent, false);

            }


            TextView titleCharacteristic = convertView.findViewById(R.id.title_characteristic);
            TextView valueCharacteristic = convertView.findViewById(R.id.value_characteristic);
            // The title gets a ": " suffix, so a title "Color" and value "Red" show as "Color: "
            // beside "Red".
            titleCharacteristic.setText(item.getTitle() + ": ");
            valueCharacteristic.setText(item.getValue());

            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

}
