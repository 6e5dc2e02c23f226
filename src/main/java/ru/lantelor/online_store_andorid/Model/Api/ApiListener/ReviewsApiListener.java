/*
 * Callback with no-op hooks for a loaded Review list and for a parameterless notice that feedback
 * was added.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class ReviewsApiListener extends BaseListener {

    public void onReviewListLoaded(List<Review> review){}
    public void onFeedbackAdded(){}
}
