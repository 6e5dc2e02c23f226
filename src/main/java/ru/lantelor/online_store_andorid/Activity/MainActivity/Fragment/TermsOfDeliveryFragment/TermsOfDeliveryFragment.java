/*
 * Shows the delivery rules held in the app-wide settings from App. The text view stays invisible
 * until the settings are present. If they were never loaded, an error text is used instead.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.TermsOfDeliveryFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Settings.CommonSettings;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.R;

public class TermsOfDeliveryFragment extends BaseFragment {

    private View rootView;
    private TextView termsOfDelivery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_terms_of_delivery, container, false);
        setTitle(getResources().getString(R.string.title_terms_of_delivery));

        setupView();
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    private void setupVisibility(int visibilityType) {
        termsOfDelivery.setVisibility(visibilityType);
    }

    private void setTextViewContactInformation(CommonSettings commonSettings) {
        // Fills the view with the deliveryRules field of the common settings.
        termsOfDelivery.setText(commonSettings.getDeliveryRules());
    }

    private void setupView() {
        termsOfDelivery =  rootView.findViewById(R.id.termsOfDelivery);
        // Starts invisible so an empty view is not shown before its text is set.
        setupVisibility(View.INVISIBLE);

        Settings settings = App.getInstance().getSettings();
        // The settings are null when they have not been loaded. In that case the error_on_load
        // string replaces the rules, and the progress bar is left as it is.
        if (settings != null) {
            setTextViewContactInformation(settings.getCommonSettings());
            hideProgressBar();
            setupVisibility(View.VISIBLE);
        } else {
            termsOfDelivery.setText(getResources().getString(R.string.error_on_load));
        }
    }
}
