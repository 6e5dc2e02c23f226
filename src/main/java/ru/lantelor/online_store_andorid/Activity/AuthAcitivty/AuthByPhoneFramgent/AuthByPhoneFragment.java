/*
 * First step of phone sign-in: the user types a number into a masked field, which is cleaned and
 * sent through PhoneAuthForm to request a code. When the request succeeds,
 * AuthByPhoneConfirmCodeFragment replaces this screen on the back stack and receives the number in
 * its arguments. The view takes its background colour and app name from App's Settings, so those
 * settings, with their theme, common and information parts, must be loaded before this view is
 * built. A policy link opens WebViewFragment with the privacy policy URL and a title.
 */
package ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthByPhoneFramgent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment.WebViewFragment;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Forms.PhoneAuthForm;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class AuthByPhoneFragment extends BaseFragment {
    private EditText editTextPhone;
    private ProgressBar progressBar;

    /**
     * These are the bundle keys under which openWebView passes the URL and the title to
     * WebViewFragment.
     */
    private static final String INFORMATION_MODEL_BUNDLE_KEY = "informationModel";
    private static final String BUNDLE_TITLE_KEY = "bundleTitleKey";

    private PhoneAuthForm phoneAuthForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_auth_by_phone,
                container, false);
        phoneAuthForm = new PhoneAuthForm();
        prepareViews(rootView);
        return rootView;
    }

    /**
     * Any editor action, such as the keyboard's done key, requests the code just as the button
     * does; returning false keeps the default handling.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new
            EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId,
                                      KeyEvent keyEvent) {
            getAuthCode();
            return false;
        }
    };

    private void prepareViews(View rootView) {

        editTextPhone = rootView.findViewById(R.id.masked_edit_text_phone_number);
        progressBar = rootView.findViewById(R.id.progress_bar);
        editTextPhone.setOnEditorActionListener(onEditorActionListener);

        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        rootView.setBackgroundColor(Color.parseColor(App.getInstance().
                getSettings().getThemeSettingsList().getContentBackgroundColor()));

        Button buttonGetCode = rootView.findViewById(R.id.button_get_phone_code);
        buttonGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });

        TextView textViewPolicy = rootView.findViewById(R.id.text_view_policy);
        textViewPolicy.setPaintFlags(textViewPolicy.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        textViewPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebView(App.getInstance().getSettings().getInformation()
                        .getPrivacyPolicyUrl());
            }
        });

        CustomTextView textViewAppTitile = rootView.findViewById(R.id.text_view_app_titile);
        String appName = App.getInstance().getSettings().getCommonSettings().getAppName();

        // If the configured app name is empty, the title falls back to the app_name resource, and
        // only while an activity is attached.
        if (!StringHelper.isEmpty(appName)) {
            textViewAppTitile.setText(appName);
        }

        else {
            Activity activity = getActivity();
            if (activity != null) {
                textViewAppTitile.setText(activity.getString(R.string.app_name));
            }
        }
    }

    private void openWebView(String informationModel) {
        Bundle bundle = new Bundle();
        bundle.putString(INFORMATION_MODEL_BUNDLE_KEY, informationModel);
        bundle.putString(BUNDLE_TITLE_KEY, getString(R.string.title_web_view_privacy_policy));
        WebViewFragment webViewFragment =
                new WebViewFragment();
        webViewFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Adding to the back stack lets Back return from the policy page to this screen.
        fragmentTransaction.addToBackStack("blockedFragment");
        fragmentTransaction.replace(R.id.container,
                webViewFragment);
        fragmentTransaction.commit();
    }

    private void showProgressBar() {
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void getAuthCode() {
        showProgressBar();
        // The field from the layout is cast to MaskedEditText to read its text, and that text can
        // still include the mask's characters.
        String phone = ((MaskedEditText) editTextPhone).getText().toString();
        // The pattern keeps only digits, commas, spaces and plus signs. For example, "+7 (912)
        // 345-67-89" becomes "+7 912 3456789", and that string is what goes to the form.
        String regEx = "[^0-9, +]";
        phone = phone.replaceAll(regEx, "");
        phoneAuthForm.setPhone(phone);
        phoneAuthForm.getAuthCode(new BaseListener() {
            @Override
            public void onSuccess() {
                hideProgressBar();
                // The next screen opens only after the code request succeeds, so a failed request
                // leaves the user here with the error shown.
                startAuthByPhoneFragment();
            }

            @Override
            public void onFailure() {
                hideProgressBar();
                showSnackbar(phoneAuthForm.getFirstError());
            }
        });
    }

    private void startAuthByPhoneFragment() {
        Bundle bundle = new Bundle();
        // The number passed on is the cleaned value stored in the form, which the confirm screen
        // displays and sends again with the code.
        bundle.putCharSequence(AuthByPhoneConfirmCodeFragment.BUNDLE_KEY_PHONE_NUMBER,
                phoneAuthForm.getPhone());
        AuthByPhoneConfirmCodeFragment fragment = new AuthByPhoneConfirmCodeFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment, true);
    }
}
