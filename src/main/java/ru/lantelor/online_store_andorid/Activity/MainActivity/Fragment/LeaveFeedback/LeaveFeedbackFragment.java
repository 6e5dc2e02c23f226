/*
 * Collects a reviewer's name, review text and star rating for the product whose id comes from the
 * fragment arguments, and sends them through the reviews API. The send button's listener copies
 * the three inputs into fields and calls loadData only when none is empty or zero. loadData reads
 * those fields, so the reload action on the error snackbar resends the last values copied, not
 * what is typed at that moment. On success the form shows a confirmation and pops the back stack.
 * The underlined privacy-policy link swaps a web view fragment into the same container.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.LeaveFeedback;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment.WebViewFragment;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ReviewsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.R;

/**
 * Фрагмент для создания нового отзыва
 */
public class LeaveFeedbackFragment extends BaseFragment {

    //region CONSTANTS
    private static final String BUNDLE_PRODUCT_KEY = "product";

    /**
     * Keys under which openWebView hands the policy URL and the screen title to WebViewFragment as
     * arguments.
     */
    private static final String INFORMATION_MODEL_BUNDLE_KEY = "informationModel";
    private static final String BUNDLE_TITLE_KEY = "bundleTitleKey";
    //endregion

    // region View Elements

    private View rootView;
    private EditText editTextName;
    private EditText editTextText;
    private RatingBar ratingBar;
    // endregion

    //region INTENT FIELDS

    private int productId;
    // endregion
    //region STATE
    private float rating;
    /**
     * Filled on each send-button click and read by loadData, so a retry reuses the values copied
     * at the last click.
     */
    private String name;
    private String feedbackText;
    // endregion

    public LeaveFeedbackFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // Without arguments, or without this key, productId stays 0 and the review is sent for
            // id 0.
            productId = extras.getInt(BUNDLE_PRODUCT_KEY);
        }
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_leave_feedback, container, false);
        setTitle(getString(R.string.title_set_review));
        prepareViews();
        // Asks for the keyboard on the name field, which prepareViews has just focused, so
        // prepareViews must run before this.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
        return rootView;
    }

    //region METHODS
    private void prepareViews() {
        editTextName = (EditText) rootView.findViewById(R.id.edit_text_feedback_name);
        editTextName.requestFocus();
        editTextText = (EditText) rootView.findViewById(R.id.edit_text_feedback_text);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        Button buttonLeaveFeedback = (Button) rootView.findViewById(R.id.button_leave_feedback);
        buttonLeaveFeedback.setOnClickListener(onButtonLeaveFeedbackClickListener());
        TextView textViewPolicy = (TextView) rootView.findViewById(R.id.text_view_policy);
        // OR-ing in the underline flag keeps the text view's other paint flags as they were.
        textViewPolicy.setPaintFlags(textViewPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = App.getInstance().getSettings().getInformation().getPrivacyPolicyUrl();
                LeaveFeedbackFragment.this.openWebView(url);
            }
        });

    }

    private void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(INFORMATION_MODEL_BUNDLE_KEY, url);
        bundle.putString(BUNDLE_TITLE_KEY, getString(R.string.title_web_view_privacy_policy));
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Adding to the back stack lets Back return from the policy page to this form instead of
        // leaving it.
        transaction.addToBackStack("blockedFragment");
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    private void loadData() {
        // The float rating is truncated to an int, so a 3.5-star choice is sent as 3.
        App.getInstance().getApi().getReviewsApi().sendFeedback(
                productId,
                feedbackText,
                name,
                (int) rating,
                new ReviewsApiListener() {
                    @Override
                    public void onFeedbackAdded() {
                        Snackbar.make(rootView, getString(R.string.snackbar_feedback_added), Snackbar.LENGTH_LONG).show();
                        // Leaves the form once the review is accepted, returning to the previous
                        // back-stack entry.
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(String message) {
                        showSnackBarError(rootView, message, null);

                    }
                }
        );
    }
    // endregion

    private View.OnClickListener onButtonLeaveFeedbackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = String.valueOf(editTextName.getText());
                feedbackText = String.valueOf(editTextText.getText());
                rating = ratingBar.getRating();
                // A rating of 0 means no star was picked; isEmpty tests length only, so a name of
                // spaces passes.
                if (name.isEmpty() || feedbackText.isEmpty() || rating == 0) {
                    Snackbar.make(rootView, getString(R.string.snackbar_check_on_empty_filed_message), Snackbar.LENGTH_SHORT).show();
                } else {
                    loadData();
                }
            }
        };
    }

    @Override
    public void showSnackBarError(View rootView, String message, BaseDataProvider provider) {
        // getContext() is null once the fragment is detached, and then no snackbar is built,
        // because getString would need a context.
        if (getContext() != null) {
            Snackbar.make(rootView, message, SNACK_BAR_ERROR_DURATION)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again at click time because the snackbar can outlive the
                            // fragment's attachment.
                            if (getContext() != null) {
                                loadData();
                            }
                        }
                    })
                    .show();
        }

    }
}
