/*
 * Caches the card's views so ProductRelationsListAdapter can fill image, name and price on each
 * bind without searching the row again; the getters only return the cached views.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductRelations;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

/**
 * Holds the image, name and price views of an item_product_relation card, found once per card.
 */
public class ViewHolderProductRelation extends RecyclerView.ViewHolder {

    private ImageView image;
    private CustomTextView title;
    private CustomTextView price;

    public ViewHolderProductRelation(View itemView) {
        super(itemView);

        // Ids missing from the inflated card leave the field null, and the adapter's bind would
        // fail on it.
        image = itemView.findViewById(R.id.image_view_product_relation);
        title = itemView.findViewById(R.id.text_view_product_relation_title);
        price = itemView.findViewById(R.id.text_view_product_relation_price);
    }

    public ImageView getImage() {
        return image;
    }

    public CustomTextView getTitle() {
        return title;
    }

    public CustomTextView getPrice() {
        return price;
    }
}
