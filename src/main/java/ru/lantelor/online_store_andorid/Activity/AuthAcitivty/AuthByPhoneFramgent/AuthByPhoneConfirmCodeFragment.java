/*
 * Second step of phone sign-in: it takes the phone number from the fragment arguments, shows it,
 * and submits it with the typed code through PhoneAuthForm. After a successful submit it uses the
 * app-wide Settings if they already hold theme settings, and otherwise loads them through the
 * settings API first. Either path then subscribes to the push topic, cancels the countdown and
 * starts MainActivity in a cleared task. A java.util.Timer ticks once a second to count down until
 * the resend link is enabled, and each tick's work is posted to the UI thread. A successful resend
 * starts a new timer, and onCreate runs before onCreateView, so phoneNumber is already set when
 * the views are prepared.
 */
package ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthByPhoneFramgent;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Timer;
import java.util.TimerTask;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.Forms.PhoneAuthForm;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;

public class AuthByPhoneConfirmCodeFragment extends BaseFragment {

    /**
     * AuthByPhoneFragment writes the number under this key with putCharSequence, and onCreate
     * reads it back with getString.
     */
    public static final String BUNDLE_KEY_PHONE_NUMBER = "phone";

    private PhoneAuthForm phoneAuthForm;

    private EditText editTextCode;
    private Button buttonAuthByPhone;
    private ProgressBar progressBar;
    private TextView textViewSendAuthCodeAgain;

    private String phoneNumber;

    /**
     * Seconds left before a resend is allowed; UpdateTimer lowers it once per tick and resets it
     * to 30 when it reaches zero.
     */
    private int timerCount = 30;
    /**
     * Replaced on every runTimer call; it is cancelled on both successful sign-in paths, when the
     * countdown ends, and in onDestroy.
     */
    private Timer timer;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments phoneNumber stays null, so the number view keeps its layout text and
        // the form is given a null phone.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(BUNDLE_KEY_PHONE_NUMBER)) {
            // The "" default applies when the stored value is null, so a present key never leaves
            // phoneNumber null.
            phoneNumber = bundle.getString(BUNDLE_KEY_PHONE_NUMBER, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auth_by_phone_confirm_code,
                container, false);

        setTitle(getContext().getString(R.string.string_title_enter_by_phone));
        phoneAuthForm = new PhoneAuthForm();
        prepareViews(rootView);
        // Counting starts as soon as the view exists; the first tick fires at once and shows 29.
        runTimer();

        return rootView;
    }

    private TextView.OnEditorActionListener onEditorActionListener = new
            EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action, such as the keyboard's done or enter key, submits the
                    // code; returning false still lets the default handling run.
                    login();
                    return false;
                }
            };

    private void prepareViews(View rootView) {
        editTextCode = rootView.findViewById(R.id.edit_text_auth_code);
        setFocusOnEditText(editTextCode);
        progressBar = rootView.findViewById(R.id.progress_bar);
        editTextCode.setOnEditorActionListener(onEditorActionListener);

        TextView textViewPhoneNumber = rootView.findViewById(R.id.text_view_phone_number);
        if (!StringHelper.isEmpty(phoneNumber)) {
            textViewPhoneNumber.setText(phoneNumber);
        }

        textViewSendAuthCodeAgain = rootView.findViewById(R.id.text_view_auth_code_again);
        textViewSendAuthCodeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend uses the number from the arguments, not anything the user typed on this
                // screen.
                phoneAuthForm.setPhone(phoneNumber);
                showProgressBar();
                getAuthCode();
            }
        });

        buttonAuthByPhone = rootView.findViewById(R.id.button_auth_by_phone);
        buttonAuthByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The button is disabled while the request is pending and is re-enabled in each branch of
        // the callbacks below, including those inside loadData.
        buttonAuthByPhone.setEnabled(false);
        showProgressBar();

        phoneAuthForm.setPhone(phoneNumber);

        phoneAuthForm.setCode(editTextCode.getText().toString());
        phoneAuthForm.submit(new BaseListener() {
            @Override
            public void onSuccess() {
                Settings settings = App.getInstance().getSettings();
                // Settings without a theme list count as not loaded; loadData then fetches them
                // and finishes the sign-in from its own callback.
                if (settings == null || settings.getThemeSettingsList() == null) {
                    loadData();
                } else {
                    App.getInstance().setSettings(settings);

                    if (settings.getPushSettings() != null) {
                        subscribeToTopic(settings.getPushSettings().getCommonTopic());
                    }

                    // Cancelling before leaving stops further ticks from posting to a fragment
                    // that is about to go away.
                    timer.cancel();
                    buttonAuthByPhone.setEnabled(true);
                    hideProgressBar();
                    hideKeyboard();
                    showToast(getString(R.string.string_alert_auth_success));
                    startMainActivity();
                }
            }

            @Override
            public void onFailure() {
                buttonAuthByPhone.setEnabled(true);
                hideProgressBar();
                // The snackbar shows the first error the form recorded for the failed submit.
                showSnackbar(phoneAuthForm.getFirstError());
            }
        });
    }

    /**
     * This is reached only after the code was accepted, so the reload action retries only the
     * settings request and does not resubmit the code.
     */
    private void showSnackBarError(View view, String message) {
        if (getContext() == null) {
            return;
        }
        Snackbar.make(view, message, SNACK_BAR_ERROR_DURATION)
                .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment may have detached while the snackbar was visible; without a
                        // context, getString and the views cannot be used.
                        if (getContext() == null) {
                            return;
                        }
                        showProgressBar();
                        loadData();
                    }
                }).show();
    }

    private void loadData() {
        showProgressBar();
        App.getInstance().getApi().getSettingsApi().getSettingsList(new SettingsApiListener() {

            @Override
            public void onSettingsListLoaded(Settings settings) {
                super.onSettingsListLoaded(settings);
                // This applies the same rule as login: a response without theme settings is
                // handled as a load failure.
                if (settings == null || settings.getThemeSettingsList() == null) {
                    buttonAuthByPhone.setEnabled(true);
                    hideProgressBar();
                    showSnackBarError(rootView, getString(R.string.error_on_load_settings));
                } else {
                    App.getInstance().setSettings(settings);

                    if (settings.getPushSettings() != null) {
                        subscribeToTopic(settings.getPushSettings().getCommonTopic());
                    }

                    timer.cancel();
                    buttonAuthByPhone.setEnabled(true);
                    hideProgressBar();
                    startMainActivity();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                buttonAuthByPhone.setEnabled(true);
                hideProgressBar();
                showSnackBarError(rootView, getString(R.string.error_on_load_settings));
            }
        });
    }

    private void showProgressBar() {
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The subscription is started without waiting for or checking its result.
     */
    private void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's background thread, so it no longer posts ticks after the
        // fragment is destroyed.
        timer.cancel();
    }

    private void startMainActivity() {
        Intent mainActivityIntent;
        mainActivityIntent = new Intent(getContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from MainActivity
        // does not return to the sign-in screens.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    /**
     * The flag is a boxed Boolean, so passing null would throw when it is unboxed for setEnabled.
     */
    private void updateTextView(Boolean isButtonEnabled, String text) {
        textViewSendAuthCodeAgain.setEnabled(isButtonEnabled);
        textViewSendAuthCodeAgain.setText(text);
    }

    private void runTimer() {
        timer = new Timer();
        UpdateTimer updateTimer = new UpdateTimer();
        // Delay 0 and period 1000 ms: starting from 30, ticks 1 to 30 show 29 down to 0. Tick 31,
        // about 30 seconds in, enables the link and cancels the timer.
        timer.schedule(updateTimer, 0, 1000);
    }

    private class UpdateTimer extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread; getActivity returns null once the fragment is
            // detached, and the tick is then dropped.
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getString needs an attached fragment, so a tick that arrives after detaching
                    // does nothing.
                    if (!isAdded()) {
                        return;
                    }
                    if (timerCount > 0) {
                        --timerCount;
                        String text = String.format(getString(R.string
                                .string_send_code_after_some_seconds), timerCount);
                        textViewSendAuthCodeAgain.setText(text);
                    } else {
                        // The reset lets the next runTimer count down from 30 again.
                        timerCount = 30;
                        updateTextView(true, getString(R.string.string_send_code_again));
                        timer.cancel();
                    }
                }
            });
        }
    }

    private void getAuthCode() {
        phoneAuthForm.getAuthCode(new BaseListener() {
            @Override
            public void onSuccess() {
                hideProgressBar();
                showSnackbar(getString(R.string.string_code_sent_again));
                // A fresh Timer is needed because the previous one was cancelled, and a cancelled
                // Timer cannot schedule tasks again.
                runTimer();
                String text = String.format(getString(R.string
                        .string_send_code_after_some_seconds), 30);
                updateTextView(false, text);
            }

            @Override
            public void onFailure() {
                showSnackbar(phoneAuthForm.getFirstError());
                hideProgressBar();
            }
        });
    }
}
