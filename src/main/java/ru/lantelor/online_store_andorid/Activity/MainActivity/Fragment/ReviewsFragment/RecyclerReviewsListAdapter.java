/*
 * Feeds a RecyclerView with review rows and, on a product info page, one extra footer row holding
 * a button at the position equal to the list size. Binding the footer keeps its holder so the
 * button methods can later relabel, rewire or hide it. Tapping the footer button, or any row on
 * the product page, replaces the activity's container with a full-page ReviewsFragment for
 * productId; after setToLeaveFeedbackButtonState the button opens LeaveFeedbackFragment instead.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ReviewsFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.LeaveFeedback.LeaveFeedbackFragment;
import ru.lantelor.online_store_andorid.Helper.DateHelper;
import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.R;

public class RecyclerReviewsListAdapter extends RecyclerView.Adapter<ReviewViewHolder>
{
    /**
     * Starts empty so counts are valid before the first load; setReviewList swaps in the caller's
     * list itself, not a copy.
     */
    private List<Review> reviewList;
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Fixed in the constructor; adds the footer row and makes every cell clickable.
     */
    private boolean isProductInfoPage;
    /**
     * Holds the footer's holder from its latest bind. The button methods below act on it, and do
     * nothing before the footer's first bind.
     */
    private ReviewViewHolder holder;
    private View itemView;
    /**
     * Put in the bundle by both click listeners; stays 0 until setProductId is called.
     */
    private int productId;

    /**
     * These keys must match the ones ReviewsFragment reads its arguments with.
     */
    private static final String BUNDLE_PRODUCT_KEY = "product";
    private static final String BUNDLE_REVIEW_KEY = "review";

    /**
     * getItemViewType and onCreateViewHolder must agree on these two values.
     */
    private final static int VIEW_TYPE_FOOTER = 0; // определяет вид ячейки
    private final static int VIEW_TYPE_CELL = 1;


    public RecyclerReviewsListAdapter(FragmentManager fragmentManager, boolean isProductInfoPage, Context context) // конструктор
    {
        this.fragmentManager = fragmentManager;
        reviewList = new ArrayList<>();
        this.context = context;
        this.isProductInfoPage = isProductInfoPage;
    }


    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position)
    {
        // With 3 reviews, positions 0 to 2 are cells and 3 is the footer; the footer is bound only
        // on the product page, where getItemCount counts it.
        if(position == reviewList.size()) // если положение равно размеру спика
        {
            // Rebinding the footer sets the listener back to opening the full list, while its text
            // stays as last set.
            holder.getButtonWhichOpenAllReviews().setOnClickListener(openReviewsListener);
            this.holder = holder;
        }
        else
        {
            Review currentReview = reviewList.get(position);
            holder.getNameBuyer().setText(currentReview.getUserName());
            holder.getRatingBarReview().setRating(currentReview.getRating());
            holder.getReview().setText(currentReview.getText());
            // The DateHelper date-and-time string and the time string of the same date, joined by
            // a comma and space.
            String dateReview = DateHelper.getDateAndTimeString(currentReview.getDate()) + ", "+
                    DateHelper.getTimeStringFromDate(currentReview.getDate());
            holder.getTextClockReview().setText(dateReview);

            // Off the product page cells get no click listener at all.
            if(isProductInfoPage)
                holder.itemView.setOnClickListener(openReviewsListener);
        }
    }

    @Override
    public int getItemCount() // Return the size of your dataset (invoked by the layout manager)
    {
        // One extra item for the footer, so 3 reviews give 4 items.
        if (isProductInfoPage)
            return reviewList.size() + 1;
        else
            return reviewList.size();
    }

    @Override
    public int getItemViewType(int position) // определяет вид ячейки
    {
        // Off the product page position never reaches the list size, so every row there is a cell.
        return position == reviewList.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
    }

    public void setReviewList(List<Review> reviewList)
    {
        // Later changes to that list appear only after another notify call.
        this.reviewList = reviewList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // Create a new view, which defines the UI of the list item
        if (viewType == VIEW_TYPE_CELL)
        {
            itemView = LayoutInflater.from(viewGroup.getContext()) // создаем вьюху используя фабрику
                    .inflate(R.layout.item_reviews, viewGroup, false);
        }
        else
        {
            // The footer type only arises on the product page, so whenever this branch is reached
            // the button layout is inflated.
            if(isProductInfoPage)
            {
                    itemView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_reviews_button, viewGroup, false);
            }
        }

        return new ReviewViewHolder(itemView);
    }

    public void setToLeaveFeedbackButtonState() // устанавливаем состояние обратной связи
    {
        if (holder == null) return;
        // Swaps the footer button's action from opening all reviews to leaving feedback, relabels
        // it and shows it.
        holder.getButtonWhichOpenAllReviews().setOnClickListener(openLeaveFeedbackFragmentListener);
        holder.getButtonWhichOpenAllReviews().setText(context.getString(R.string.android_custom_button_view_add_review));
        setVisibilityForReviewsProductButton(View.VISIBLE);
    }

    public void setVisibilityForReviewsProductButton(int visibilityState) // видимость продовой кпопки
    {
        if (holder == null) return;
        holder.getButtonWhichOpenAllReviews().setVisibility(visibilityState);
    }

    public void setProductId(int productId) // записываем id продукта
    {
        this.productId = productId;
    }

    // СЛУШАТЕЛИ

    private final View.OnClickListener openReviewsListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The review flag set to false makes the new ReviewsFragment run in full-page mode,
            // with title, menu and endless scrolling for the same product.
            ReviewsFragment reviewsFragment = new ReviewsFragment(); // вызываем фрагмент отзывов
            Bundle bundle = new Bundle(); // создаем бандл
            bundle.putInt(BUNDLE_PRODUCT_KEY, productId); // записываем id продукта
            bundle.putBoolean(BUNDLE_REVIEW_KEY, false);
            reviewsFragment.setArguments(bundle);
            // Replaces whatever sits in R.id.container and pushes the swap onto the back stack, so
            // Back returns here.
            fragmentManager.beginTransaction().replace(R.id.container,
                    reviewsFragment, "main")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("blockedFragment")
                    .commit();
        }
    };

    private final View.OnClickListener openLeaveFeedbackFragmentListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Same transaction as above, but it opens the feedback form for productId and sends no
            // review flag.
            LeaveFeedbackFragment leaveFeedbackFragment = new LeaveFeedbackFragment(); // создаем фрагмент
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_PRODUCT_KEY, productId); // пихаем инфу в бандл
            leaveFeedbackFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container,
                    leaveFeedbackFragment, "main")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("blockedFragment")
                    .commit();
        }
    };
}
