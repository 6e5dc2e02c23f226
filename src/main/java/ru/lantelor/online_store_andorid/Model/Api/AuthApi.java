package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.AuthApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;

/**
 * Sign-in by phone: the server sends a code to the phone, and the phone with that code is
 * exchanged for an access token.
 */
public class AuthApi extends BaseApi {

    private Context context;

    public AuthApi(Context context){
        this.context = context;
    }

    /**
     * Запрашивает отправку кода подтверждения на телефон
     * @param phone номер телефона, только + и цифры
     * @param authApiListener при успехе вызывается onSuccess()
     */
    public void getCode(String phone, final AuthApiListener authApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        this.sendRequest(context, 1, "/common/auth/get-code", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                authApiListener.onSuccess();
            }

            @Override
            public void onSuccess() {
                authApiListener.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                authApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                this.onFailure("Не удалось отправить код");
            }
        });
    }

    /**
     * Проверяет код и получает токен пользователя
     * @param authApiListener при успехе вызывается onAuthSuccess(token)
     */
    public void authByPhone(String phone, String code, final AuthApiListener authApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        this.sendRequest(context, 1, "/common/auth/auth-by-phone", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A missing "token" key throws and ends as a failure.
                authApiListener.onAuthSuccess(response.getString("token"));
            }

            @Override
            public void onFailure(String error) {
                authApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                this.onFailure("Не удалось войти");
            }
        });
    }
}
