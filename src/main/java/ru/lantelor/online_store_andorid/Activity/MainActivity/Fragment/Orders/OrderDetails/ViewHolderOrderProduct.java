/*
 * Caches the price, title and image views of one order product row, looking each up by id once in
 * the constructor. Binding then reuses these references instead of searching the view tree again.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.OrderDetails;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class ViewHolderOrderProduct extends RecyclerView.ViewHolder {

    private CustomTextView textViewPrice;
    private CustomTextView textViewTitle;
    private ImageView imageViewProduct;


    public ViewHolderOrderProduct(View view){
        super(view);

        // The ids must exist in the view_holder_order_product layout the adapter inflates; if one
        // is missing, findViewById returns null and binding fails.
        this.textViewPrice = view.findViewById(R.id.text_view_product_price);
        this.textViewTitle = view.findViewById(R.id.text_view_product_title);
        this.imageViewProduct = view.findViewById(R.id.image_view_product_image);
    }

    public CustomTextView getTextViewPrice() {
        return textViewPrice;
    }

    public CustomTextView getTextViewTitle() {
        return textViewTitle;
    }

    public ImageView getImageViewProduct() {
        return imageViewProduct;
    }
}
