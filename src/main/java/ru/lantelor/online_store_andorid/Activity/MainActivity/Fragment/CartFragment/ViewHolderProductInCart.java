/*
 * Caches the views of one cart row once, when the holder is created, so the adapter can bind
 * through getters without repeated findViewById calls. Each row holds two alternative layouts: the
 * product card with name, price, image and quantity controls, and an undo bar. The adapter shows
 * one and hides the other.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderProductInCart extends RecyclerView.ViewHolder {
    private TextView productName;
    private TextView productPrice;
    private ImageView productImage;
    /**
     * The product card; the adapter hides it while the row waits to be removed.
     */
    private CardView layoutProduct;

    /**
     * The undo bar and its button, shown in place of the card while removal is pending.
     */
    private LinearLayout layoutItemUndo;
    private Button undoRemoveButton;

    /**
     * Plus and minus buttons around the count field, which the adapter keeps non-focusable.
     */
    private ImageButton imageButtonAdd;
    private ImageButton imageButtonRemove;
    private EditText editTextCount;

    public ViewHolderProductInCart(View itemView) {
        super(itemView);

        productName = itemView.findViewById(R.id.text_view_product_name);
        productPrice = itemView.findViewById(R.id.text_view_product_price);
        productImage = itemView.findViewById(R.id.image_view_product_image);

        layoutProduct = itemView.findViewById(R.id.content_product);

        layoutItemUndo = itemView.findViewById(R.id.layout_request_item_undo);
        undoRemoveButton = itemView.findViewById(R.id.button_undo_remove_request);

        imageButtonAdd = itemView.findViewById(R.id.button_add_item_to_cart);
        imageButtonRemove = itemView.findViewById(R.id.button_remove_item_from_cart);
        editTextCount = itemView.findViewById(R.id.edit_text_item_count);
    }

    public EditText getEditTextCount() { return editTextCount; }

    public ImageButton getImageButtonAdd() { return imageButtonAdd; }

    public ImageButton getImageButtonRemove() { return imageButtonRemove; }

    public Button getUndoRemoveButton() { return undoRemoveButton; }

    public LinearLayout getLayoutItemUndo() { return layoutItemUndo; }

    public TextView getProductName() { return productName; }

    public TextView getProductPrice() { return productPrice; }

    public ImageView getProductImage() { return productImage; }

    public CardView getLayoutProduct() { return layoutProduct; }

}
