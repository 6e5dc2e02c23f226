/*
 * Loads promotional sales either from the server or from bundled asset files and reports them
 * through a SalesApiListener. The two network methods send a request with the stored Context and
 * wrap the caller's listener in an anonymous BaseApiListener. That wrapper parses replies into
 * Sale objects, runs the base handler first, and then calls onSalesLoaded or onSaleInfoLoaded. The
 * two asset methods read a JSON file synchronously, then post a Runnable that parses its posts
 * array one second later on the calling thread. Failures without a message become a fixed text
 * before reaching the caller's onFailure.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SalesApiListener;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.Utils.Config;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

public class SalesApi extends PrivateApi {

    private Context context;

    public SalesApi(Context context){
        this.context = context;
    }

    /**
     * Отправляет запросы и получает ответ с сервера
     * @param salesApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void getSales(final SalesApiListener salesApiListener){
        // The list request sends no parameters, so null is passed in place of a RequestParams.
        this.sendRequest(context, 0, "/common/promo/list",
                null, new BaseApiListener() {
                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        super.onSuccess(response);
                        // The sales are read from the posts array of the object reply; a reply
                        // without that key throws JSONException out of this method.
                        List<Sale> sales = JsonParser.parseEntitiesFromJson(response.getJSONArray("posts"),
                                Sale.class);
                        salesApiListener.onSalesLoaded(sales);
                    }

                    @Override
                    public void onFailure() {
                        this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043d\u0430\u0439\u0442\u0438 \u0441\u043a\u0438\u0434\u043a\u0438");
                    }

                    @Override
                    public void onFailure(String error) {
                        // The base handler sees the error before the caller does; the no-argument
                        // onFailure above also ends up here, carrying its fixed text.
                        super.onFailure(error);
                        salesApiListener.onFailure(error);
                    }
                });
    }

    /**
     * Отравляет запрос и получает ответ с сервера и передаем в интерфейс
     * с помощью @BaseApiListener обрабатываем полученный ответ
     *@param postId
     * @param salesApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void getSalesInfo(final int postId, final SalesApiListener salesApiListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("postId", postId);
        this.sendRequest(context, 0, "/common/promo/details",
                requestParams, new BaseApiListener() {
                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        super.onSuccess(response);
                        // An object reply is parsed as a single Sale.
                        Sale sale = (Sale) JsonParser.parseEntityFromJson(response, Sale.class);
                        salesApiListener.onSaleInfoLoaded(sale);
                    }

                    @Override
                    public void onSuccess(JSONArray response) throws Exception {
                        super.onSuccess(response);
                        List<Sale> sale = JsonParser.parseEntitiesFromJson(response, Sale.class);
                        // An array reply is parsed as a list and only its first element is passed
                        // on; an empty array makes get(0) throw IndexOutOfBoundsException.
                        salesApiListener.onSaleInfoLoaded(sale.get(0));
                    }

                    @Override
                    public void onFailure() {
                        this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043d\u0430\u0439\u0442\u0438 \u0441\u043a\u0438\u0434\u043a\u0438");
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        salesApiListener.onFailure(error);
                    }
                });
    }

    //Данные берутся из ассета
    public void getSalesListFromAsset(final SalesApiListener salesApiListener){
        try {
            // The asset is read before anything is scheduled; if reading throws IOException, the
            // stack trace is printed and the listener is never called.
            final String jsonStringSettings = JsonParser.assetJSONFile(Config.getFileNamePromoJson(), context);
            // A Handler built with no arguments uses the Looper of the calling thread, so this
            // method must be called on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            // Parsing and the callback are delayed by 1000 ms and then run on that same thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Sale> sales = JsonParser.parseEntitiesFromJson(new JSONObject(jsonStringSettings)
                                .getJSONArray("posts"), Sale.class);
                        salesApiListener.onSalesLoaded(sales);
                    } catch (JSONException e) {
                        // A malformed file only prints a stack trace; the listener gets neither a
                        // result nor onFailure.
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Данные берутся из ассета
    public void getSalesDetailFromAsset(int postId, final SalesApiListener salesApiListener) {
        try {
            final String jsonStringSettings = JsonParser.assetJSONFile(Config.getFileNamePromoDetailJson(), context);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Sale> sale = JsonParser.parseEntitiesFromJson(new JSONObject(jsonStringSettings)
                                .getJSONArray("posts"), Sale.class);
                        // Only the first entry of the posts array is reported; an empty array
                        // makes get(0) throw inside the Runnable.
                        salesApiListener.onSaleInfoLoaded(sale.get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
