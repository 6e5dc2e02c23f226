package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;

/**
 * Requests of the signed-in user: the access token goes along as the accessToken parameter when
 * the user has one, otherwise the request is sent without it.
 */
public class PrivateApi extends BaseApi {

    @Override
    protected void sendRequest(Context context, int method, String path, RequestParams requestParams,
                               BaseApiListener baseApiListener) {
        String accessToken = App.getInstance().getAppUser().getAccessToken();
        if (!StringHelper.isEmpty(accessToken)) {
            if (requestParams == null) requestParams = new RequestParams();
            requestParams.put("accessToken", accessToken);
        }
        super.sendRequest(context, method, path, requestParams, baseApiListener);
    }
}
