package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.R;

/**
 * Sends every request to the server named by the base_url string resource. Each request ends in
 * exactly one listener call on the main thread: an object body, an array body, an empty body
 * (onSuccess()) or a failure, with the server's message when it sent one.
 */
public class BaseApi {

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * @param method 0 - GET, 1 - POST
     * @param requestParams may be null
     */
    protected void sendRequest(Context context, int method, String path, RequestParams requestParams,
                               final BaseApiListener baseApiListener) {
        String url = context.getString(R.string.base_url) + path;
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8).trim();
                // An exception from a handler, a parse error included, becomes a failure.
                try {
                    if (body.length() == 0) {
                        baseApiListener.onSuccess();
                    } else if (body.startsWith("[")) {
                        baseApiListener.onSuccess(new JSONArray(body));
                    } else {
                        baseApiListener.onSuccess(new JSONObject(body));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseApiListener.onFailure("Не удалось обработать ответ сервера");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String message = null;
                // The server puts its text into the "message" key of an object body.
                try {
                    message = new JSONObject(new String(responseBody, StandardCharsets.UTF_8)).optString("message", null);
                } catch (Exception e) {
                    // No body or not an object: the listener gives its own text.
                }
                if (message != null) {
                    baseApiListener.onFailure(message);
                } else {
                    baseApiListener.onFailure();
                }
            }
        };

        if (method == 1) {
            client.post(context, url, requestParams, responseHandler);
        } else {
            client.get(context, url, requestParams, responseHandler);
        }
    }
}
