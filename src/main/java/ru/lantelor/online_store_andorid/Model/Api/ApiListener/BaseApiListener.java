/*
 * Callback base with empty hooks: two onSuccess overloads take a parsed JSON array or object and
 * may throw, and onFailure takes a boolean flag; subclasses override only what they use.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public  class BaseApiListener extends BaseListener {

    public void onSuccess(JSONArray jsonArray) throws Exception{};

    public void onSuccess(JSONObject jsonObject)throws Exception{};

    public void onFailure(boolean messageNetwork){};

}
