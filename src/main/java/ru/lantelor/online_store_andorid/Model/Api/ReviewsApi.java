/*
 * Builds review requests for a product and turns the server's replies into calls on a
 * ReviewsApiListener. getReviewList and sendFeedback each wrap the caller's listener in an
 * anonymous BaseApiListener and hand it to a private helper. The helper packs the arguments into
 * RequestParams and passes them, with the stored Context, to the inherited sendRequest. Whatever
 * shape a successful reply takes, the wrapper maps it to onReviewListLoaded or onFeedbackAdded,
 * and failures to onFailure with a message.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ReviewsApiListener;
import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ReviewSearchCriterion;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

public class ReviewsApi extends PrivateApi{

    /**
     * Context given at construction and passed to every inherited sendRequest call; the class
     * keeps no other state.
     */
    private Context context;

    public ReviewsApi(Context context){
        this.context = context;
    }

    /**
     * Метод для формирования запроса к серверу
     * @param objectId параметр запроса
     * @param offset   параметр запроса
     * @param baseApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    private void sendRequestForGetReviewList(Integer objectId, Integer offset, BaseApiListener baseApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("objectId", objectId);
        requestParams.put("offset", offset);
        // List requests pass 0 as the second argument of sendRequest, while the feedback request
        // below passes 1.
        this.sendRequest(context, 0, "/common/product-review/list", requestParams, baseApiListener);
    }

    /**
     * Метод для формирования запроса к серверу
     * @param objectId  параметр запроса
     * @param text      параметр запроса
     * @param userName  параметр запроса
     * @param rating    параметр запроса
     * @param baseApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    private void sendRequestForAddLeaveFeedback(Integer objectId, String text, String userName, Integer rating,
                                                BaseApiListener baseApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("objectId", objectId);
        requestParams.put("text", text);
        requestParams.put("userName", userName);
        requestParams.put("rating", rating);
        // Uses 1 in that argument where the list request uses 0, and a separate path for
        // submitting the review.
        this.sendRequest(context, 1, "/common/open/product-review/send-anonymous-review", requestParams, baseApiListener);
    }

    /**
     *  Метод возвращающий ответ на запрос от сервера
     * */
    public void getReviewList(ReviewSearchCriterion reviewSearchCriterion, final ReviewsApiListener reviewApiListener){
        // The criterion's product id is sent under the key objectId, together with the criterion's
        // offset.
        this.sendRequestForGetReviewList(reviewSearchCriterion.getProductId(), reviewSearchCriterion.getOffset(), new BaseApiListener(){
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // An object reply must hold its reviews in a comments array; if that key is
                // missing, getJSONArray throws JSONException, which leaves this method because it
                // declares throws Exception.
                ArrayList<Review> review = (ArrayList<Review>) JsonParser.parseEntitiesFromJson(response.getJSONArray("comments"), Review.class);
                reviewApiListener.onReviewListLoaded(review);
            }

            @Override
            public void onSuccess(JSONArray jsonArray) throws Exception {
                ArrayList<Review> reviews = (ArrayList<Review>) JsonParser.parseEntitiesFromJson(jsonArray, Review.class);
                reviewApiListener.onReviewListLoaded(reviews);
                // The caller's listener is notified before the base handler runs.
                super.onSuccess(jsonArray);
            }

            @Override
            public void onSuccess() {
                // A success with no body is reported as an empty list rather than as a failure, so
                // callers can treat it as no reviews.
                ArrayList<Review> reviews = new ArrayList<>();
                reviewApiListener.onReviewListLoaded(reviews);
            }

            @Override
            public void onFailure(String error) {
                reviewApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                // A failure without a message is given a fixed text and routed through
                // onFailure(String), so the caller always receives a message.
                this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043e\u0442\u0437\u044b\u0432\u044b");
            }
        });
    }

    /**
     * Для получения ответа с сервера
     * При любом успешном ответе вызывается reviewApiListener.onFeedbackAdded();
     * */
    public void sendFeedback(Integer objectId, String text, String userName, Integer rating,
                             final ReviewsApiListener reviewApiListener){
        this.sendRequestForAddLeaveFeedback(objectId, text, userName, rating, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The reply body is ignored; only the fact that the request succeeded is reported.
                reviewApiListener.onFeedbackAdded();
            }

            @Override
            public void onSuccess(JSONArray response) throws Exception {
                reviewApiListener.onFeedbackAdded();
            }

            @Override
            public void onSuccess() {
                reviewApiListener.onFeedbackAdded();
            }

            @Override
            public void onFailure(String error) {
                reviewApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                // Same routing as in getReviewList: the fixed text goes through onFailure(String)
                // to the caller.
                this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043e\u0442\u0437\u044b\u0432");
            }
        });
    }
}
