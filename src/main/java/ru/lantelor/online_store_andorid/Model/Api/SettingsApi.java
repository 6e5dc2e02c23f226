/*
 * Fetches the project settings, either from the server or from a bundled asset file, and reports
 * them to a SettingsApiListener as one Settings object. The network path goes through a private
 * sendRequest overload that wraps the caller's listener in a BaseApiListener. An object reply is
 * parsed into Settings, while an array reply or a failure without a message ends in onFailure with
 * a text. The asset path reads the file at once and parses it one second later on the calling
 * thread.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.Utils.Config;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

public class SettingsApi extends BaseApi {

    private Context context;

    public SettingsApi (Context context){
        this.context = context;
    }

    /**
     * Метод для формирования запроса серверу.
     * метод принимает параметр requestParams, параметр settingsApiListener -
     * интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    private void sendRequest(RequestParams requestParams, final SettingsApiListener settingsApiListener) {
        // Every settings request goes to the same path with 0 as the second argument; only the
        // params can differ between callers.
        this.sendRequest(context, 0, "/project/settings/get", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                super.onSuccess(response);

                Settings settings = (Settings) JsonParser.parseEntityFromJson(response, Settings.class);
                settingsApiListener.onSettingsListLoaded(settings);
            }

            @Override
            public void onSuccess(JSONArray response) throws Exception {
                super.onSuccess(response);
                // An array response is logged and passed on as a failure.
                Log.d("Settings Error", "JsonArray response from server");
                // Goes through the no-argument onFailure, which supplies the fixed text and then
                // reaches onFailure(String) and the caller.
                this.onFailure();
            }

            @Override
            public void onFailure() {
                this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
            }

            @Override
            public void onFailure(String error) {
                // The base handler sees the error before the caller's listener does.
                super.onFailure(error);
                settingsApiListener.onFailure(error);
            }
        });
    }

    /**
     * Запрашивает настройки с сервера без параметров запроса
     * */
    public void getSettingsList(final SettingsApiListener settingsApiListener) {
        // Passes null params, so the request carries no parameters.
        this.sendRequest(null, settingsApiListener);
    }

    //Данные берутся из ассета
    public void getSettingsListFromAsset(final SettingsApiListener settingsApiListener){
        RequestParams requestParams = new RequestParams();
        try {
            // An IOException while reading the asset is printed and the listener is never called;
            // the Handler below needs a Looper on the calling thread.
            final String jsonStringSettings = JsonParser.assetJSONFile(Config.getFileNameSettingJson(), context);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Settings settings = (Settings) JsonParser.parseEntityFromJson(new JSONObject(jsonStringSettings),
                                Settings.class);
                        settingsApiListener.onSettingsListLoaded(settings);
                    } catch (JSONException e) {
                        // A JSON error during parsing is only printed; no callback reaches the
                        // listener.
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
