/*
 * Shows a fullscreen splash while app settings load from the API, then opens MainActivity.
 * loadData shows the progress bar and requests settings. A successful load stores them in the App
 * singleton, resets an unavailable order city, subscribes to the common push topic and starts a
 * three-second timer whose finish launches MainActivity. A load failure, or settings without a
 * theme list, hides the progress bar and shows a snackbar whose reload action calls loadData
 * again, so the cycle repeats until a load succeeds.
 */
package ru.lantelor.online_store_andorid.Activity.SplashActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Splash delay in milliseconds. The timer also ticks every 1000 ms, but onTick does nothing,
     * so only the finish after 3000 ms matters.
     */
    private final static int PRELOADER_SHOW_TIME = 3000;
    private final static int TIMER_STEP = 1000;
    private ProgressBar progressBar;
    /**
     * Kept so onDestroy can cancel a pending launch.
     */
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up right after super.onCreate, before the layout is loaded.
        Fabric.with(this, new Crashlytics());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar_splash_activity);

        TextView contactUrl = (TextView) findViewById(R.id.text_view_contact_url);
        contactUrl.setText(getString(R.string.string_developer_url));

        loadData();
    }

    /**
     * Показываем ошибку во время загрузки
     *
     * @param view    {@link View} в котором отображаем событие
     * @param message {@link String} отображаемое сообщение
     */
    private void showSnackBarError(View view, String message) {
        // Skips the snackbar when the activity is already finishing, so a callback arriving while
        // it closes adds no snackbar.
        if (!isFinishing()) {
            // LENGTH_INDEFINITE keeps the error visible until the user presses reload, the only
            // way to retry.
            Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing()) {
                                showProgressBar();
                                loadData();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Проверяем, что выбранный пользователем город есть в списке городов
     * Если города нет в списке, то сбрасываем город заказа на пустой
     *
     * @param settings {@link Settings} настройки из api
     */
    private void checkCityAvailability(Settings settings) {
        // Applies only when orders use cities. For example, an order city that matches no entry,
        // an empty order city or a null city list all leave hasCityInList false, and the order
        // city is replaced with a new empty City.
        if (settings.getOrderSettings().hasCities()) {
            boolean hasCityInList = false;
            List<City> cities = settings.getCities();
            City currentOrderCity = App.getInstance().getCurrentOrder().getCity();

            if (!currentOrderCity.isEmpty() && cities != null) {
                for (City city : cities) {
                    // Matching relies on City.equals.
                    if (city.equals(currentOrderCity)) {
                        hasCityInList = true;
                        break;
                    }
                }
            }

            if (!hasCityInList) {
                App.getInstance().getCurrentOrder().setCity(new City());
            }
        }
    }

    /**
     * Запускаем загрузку данных из api
     */
    private void loadData() {
        showProgressBar();

        App.getInstance().getApi().getSettingsApi().getSettingsList(new SettingsApiListener() {
            @Override
            public void onSettingsListLoaded(Settings settings) {
                super.onSettingsListLoaded(settings);

                // A null settings object and settings without a theme list are both shown as a
                // parse error, unlike onFailure, which shows a load error.
                if (settings == null || settings.getThemeSettingsList() == null) {
                    hideProgressBar();
                    showSnackBarError(findViewById(android.R.id.content), getString(R.string.error_on_parse_settings));
                } else {
                    // Stored in App before the timer that later starts MainActivity.
                    App.getInstance().setSettings(settings);

                    checkCityAvailability(settings);

                    // Push settings are optional; without them no topic is subscribed.
                    if (settings.getPushSettings() != null) {
                        subscribeToTopic(settings.getPushSettings().getCommonTopic());
                    }

                    // The timer starts only after a successful load, so MainActivity never opens
                    // without settings.
                    startTimer();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);

                hideProgressBar();
                showSnackBarError(findViewById(android.R.id.content), getString(R.string.error_on_load_settings));
            }
        });
    }

    /**
     * Показываем заставку несколько секунд, затем открываем основную активность
     */
    private void startTimer() {
        timer = new CountDownTimer(PRELOADER_SHOW_TIME, TIMER_STEP) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                startMainActivity();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left during the delay opens nothing afterwards.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Запускаем основную активность
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        // Extras the splash was launched with are passed on unchanged to MainActivity.
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            intent.putExtras(extra);
        }

        // NEW_TASK combined with CLEAR_TASK makes MainActivity the root of a fresh task, which
        // removes the splash from the back stack without a call to finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Подписываемся на общий топик пушей приложения
     */
    private void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    /**
     * Показываем анимацию загрузки
     */
    private void showProgressBar() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Brought to the front so the spinner draws over the other views of the splash layout.
        progressBar.bringToFront();
        progressBar.startAnimation(slideUp);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Скрываем анимацию загрузки
     */
    private void hideProgressBar() {
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        progressBar.startAnimation(slideDown);

        // GONE also frees the bar's space in the layout, unlike INVISIBLE.
        progressBar.setVisibility(View.GONE);
    }
}
