/*
 * Shows one sale. The sale id arrives in the argument bundle, and onCreateView reads it before
 * prepareViews binds the views and starts the request. The success callback then fills the text,
 * the toolbar title, the image and the date. The title stored on load both gates and feeds the
 * share menu action, which builds a plain-text send intent. On failure a snackbar offers a reload
 * that repeats the same request with the same id.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import ru.lantelor.online_store_andorid.Helper.DateHelper;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SalesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.R;

public class SalesDetailFragment extends BaseFragment {

    /**
     * Must match the key SalesFragment writes when it opens this screen; with no arguments saleId
     * keeps its default of 0.
     */
    private static final String BUNDLE_SALE_KEY = "saleId";

    private int saleId;
    private TextView textViewText;
    private TextView textViewDate;
    private ImageView imageViewIcon;
    /**
     * Null until the first successful load, and onOptionsItemSelected checks it before sharing.
     */
    private String title;

    public SalesDetailFragment() { }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_sale_details, container, false);
        // Arguments are read before prepareViews because prepareViews immediately requests data
        // using saleId.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            saleId = bundle.getInt(BUNDLE_SALE_KEY);
        }

        prepareViews(view);

        return view;
    }

    private void prepareViews(View view) {
        textViewText = view.findViewById(R.id.text_view_sale_text);
        imageViewIcon = view.findViewById(R.id.image_view_sale_icon);
        textViewDate = view.findViewById(R.id.text_view_sale_date);
        // Loading starts only after all three views are found, since the success callback writes
        // into them.
        getSaleInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host does not invoke this fragment's onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void showSnackBarError(View view, String error, BaseDataProvider baseDataProvider) {

        if (getContext() != null && view != null) {
            Snackbar.make(view, error, SNACK_BAR_ERROR_DURATION)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skips the reload if the fragment is no longer attached when the
                            // action is tapped.
                            if (getContext() != null)
                                getSaleInfo();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.contact_menu,menu);

        // The share icon is fetched here and handed, with the menu, to setCustomColor from the
        // base class.
        Drawable share = ContextCompat.getDrawable(getContext(), R.drawable.ic_share_black_24dp);
        setCustomColor(menu,share);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // A tap on share before data has loaded falls through to the base handling without sending
        // anything.
        if (item.getItemId() == R.id.action_share_contact && title != null) {
            share();
        }
        return super.onBaseOptionsItemSelected(item);
    }


    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        // title is set only in setSaleInfo, so nothing is shared before the first successful load.
        String fixedTitle = "\"" + title + "\"" + " "  + getString(R.string.send_text_from_promo_1)
                + " " + "\"" + getApplicationName(getContext()) + "\"" + ".";
        // For a sale titled Spring the text reads: quoted Spring, the first promo string, the
        // quoted app name and a period, then on a new line the second promo string and the quoted
        // market URL joined with the fixed package identifier.
        String ending = "\n" + getString(R.string.send_text_from_promo_2) + " " +
                    "\"" + getString(R.string.string_market_url) + "com.example.store" + "\"" + ".";
        sendIntent.putExtra(Intent.EXTRA_TEXT, fixedTitle + ending);
        sendIntent.setType("text/plain");
        // The intent is started directly rather than wrapped in Intent.createChooser, so the
        // system resolves the receiving app.
        startActivity(sendIntent);
    }

    private void getSaleInfo() {

        // The progress bar is hidden in both callbacks, so each request that reports back clears
        // it.
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_promo_detail));

        App.getInstance()
                .getApi()
                .getSalesApi()
                .getSalesInfo(saleId, new SalesApiListener() {
                    @Override
                    public void onSaleInfoLoaded(Sale sale) {
                        hideProgressBar();
                        // The base listener's handler runs after the progress bar is hidden and
                        // before the views are filled.
                        super.onSaleInfoLoaded(sale);
                        setSaleInfo(sale);
                    }

                    @Override
                    public void onFailure(String error) {
                        hideProgressBar();
                        // Passing getView lets showSnackBarError skip the message when the
                        // fragment's view is already gone.
                        showSnackBarError(getView(), error, null);
                    }
                });

    }

    private void setSaleInfo(Sale sale) {

        textViewText.setText(sale.getText());
        setTitle(sale.getTitle());
        // Stored right after the toolbar title is set, so share uses the same text shown on
        // screen.
        title = sale.getTitle();
        String urlImage = sale.getImage();
        // A null or empty URL loads the placeholder drawable instead, so the icon always receives
        // an image request.
        if (urlImage != null && urlImage.length() > 0) {
            Glide.with(getContext())
                    .load(urlImage)
                    .into(imageViewIcon);
        } else {
            Glide.with(getContext())
                    .load(R.drawable.placeholder)
                    .into(imageViewIcon);
        }

        // The date and time parts come from two DateHelper calls on the same createdAt value,
        // joined by a comma.
        String dateStr = DateHelper.getDateAndTimeString(sale.getCreatedAt())
                + ", " + DateHelper.getTimeStringFromDate(sale.getCreatedAt());
        textViewDate.setText(dateStr);
    }
}
