/*
 * Holds the views of one row in the reviews list, for both the review cell and the footer button
 * row, and hands them to the adapter through getters.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ReviewsFragment;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ReviewViewHolder extends RecyclerView.ViewHolder
{
    private TextView textViewNameBuyer;
    private TextView review;
    private TextView textClock; // текстовое поле для часов
    private RatingBar ratingBar;
    private Button buttonOpenAllReviews;

    public ReviewViewHolder(View itemView)
    {
        super(itemView);

        // Looks up the views of both row kinds in whichever layout it is given; findViewById
        // returns null for an id that layout lacks, so the adapter only touches the views that
        // match the row it binds.
        textViewNameBuyer = itemView.findViewById(R.id.text_view_name_buyer);
        review = itemView.findViewById(R.id.text_view_review);
        textClock = itemView.findViewById(R.id.text_clock_time_review);
        ratingBar = itemView.findViewById(R.id.ratingBar_indicator_review);
        buttonOpenAllReviews = itemView.findViewById(R.id.button_to_go_all_reviews);
    }

    public TextView getNameBuyer() // получить имя покупателя
    {
        return textViewNameBuyer;
    }

    public TextView getReview() // получить отзыв
    {
        return review;
    }

    public TextView getTextClockReview()
    {
        return textClock;
    }

    public RatingBar getRatingBarReview()
    {
        return ratingBar;
    }

    public Button getButtonWhichOpenAllReviews()
    {
        return buttonOpenAllReviews;
    }
}
