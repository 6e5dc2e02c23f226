/*
 * Caches the three text views of one order row, so RecyclerOrdersListAdapter can fill number, date
 * and sum on each bind without searching the row again. The getters only return the cached views.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

/**
 * Looks up the number, date and sum views of an item_my_order row once per inflated row.
 */
public class ViewHolderOrder extends RecyclerView.ViewHolder {

    private CustomTextView textViewNumber;
    private CustomTextView textViewDate;
    private CustomTextView textViewPrice;

    public ViewHolderOrder(View view) {
        super(view);

        // findViewById returns null for an id missing from the inflated layout, and the bind that
        // uses that view would then fail.
        this.textViewNumber = view.findViewById(R.id.text_view_my_order_number);
        this.textViewDate = view.findViewById(R.id.text_view_my_order_date);
        this.textViewPrice = view.findViewById(R.id.text_view_my_order_price);
    }

    public CustomTextView getTextViewNumber() {
        return textViewNumber;
    }

    public CustomTextView getTextViewDate() {
        return textViewDate;
    }

    public CustomTextView getTextViewPrice() {
        return textViewPrice;
    }
}
