/*
 * Loads reviews matching a search criterion through the reviews API and passes each result into
 * the base provider's paging. Before each request, loadData writes that part's offset into the
 * criterion. setSearchCriterion has to come before loading, and getSearchCriterion returns the
 * same object, whose offset is the one from the last request.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.ReviewDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ReviewsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ReviewSearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;

public class ReviewListDataProvider extends BaseDataProvider {

    private ReviewSearchCriterion searchCriterion;

    public void setSearchCriterion( ReviewSearchCriterion searchCriterion ) {
        this.searchCriterion = searchCriterion;
    }


    public ReviewSearchCriterion getSearchCriterion() {
        return this.searchCriterion;
    }

    @Override
    public void loadData( int offset ) {
        // The part starts at the count of items already held, also after a reload or a new search.
        searchCriterion.setOffset( offset );
        App.getInstance().getApi().getReviewsApi().getReviewList( searchCriterion, new ReviewsApiListener()
        {
            @Override
            public void onReviewListLoaded(List<Review> reviewList) {
                onDataLoaded( reviewList );
            }


            @Override
            public void onFailure(String errorMessage) {
                // Clears the loading flag and passes the message to the listener, so the same part
                // can be asked for again.
                onDataFailure( errorMessage );
            }
        } );
    }

}
