/*
 * Holds the views of one product card. The add-to-cart listener is created once in the
 * constructor, while the product it acts on is replaced on every bind through setButtonAddToCart.
 * A click adds that product to the shopping cart and posts MessageEvent(true), which
 * ProductListFragment uses to refresh its cart badge. It then shows a short snackbar with a close
 * action and changes the button label.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lb.auto_fit_textview.AutoResizeTextView;

import org.greenrobot.eventbus.EventBus;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomButton;

public class ViewHolderProduct extends RecyclerView.ViewHolder {
    private Context context;
    private AutoResizeTextView title;
    private TextView price;
    private RatingBar ratingBar;
    private ImageView image;
    private CustomButton buttonAddToCart;
    /**
     * Read by the click listener when a click happens, so a recycled holder adds whichever product
     * was bound last.
     */
    private Product product;

    /**
     * The adapter builds holders from both card layouts, and the same view lookups run for either
     * one.
     */
    public ViewHolderProduct(View parent, Context context) {
        super(parent);
        this.context = context;
        title = parent.findViewById(R.id.title);
        title.setEllipsize(TextUtils.TruncateAt.END);
        price = parent.findViewById(R.id.count);
        image = parent.findViewById(R.id.thumbnail);
        buttonAddToCart = parent.findViewById(R.id.button_add_to_cart_product_list);
        setCustomizedImageToAddCartButton();
        buttonAddToCart.setOnClickListener(prepareAddToCartClickListener());
        ratingBar = parent.findViewById(R.id.ratingBar_indicator_product_info);
    }

    private View.OnClickListener prepareAddToCartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Uses the product bound most recently, not the one present when the listener was
            // created.
            App.getInstance().getShoppingCart().addProduct(product);
            // The true flag is the updateCalculate value that ProductListFragment.onMessageEvent
            // checks.
            EventBus.getDefault().post(new MessageEvent(true));
                final Snackbar snackbar = Snackbar.make(view, context.getString(R.string.snackbar_add_to_cart_message), Snackbar.LENGTH_SHORT);
                snackbar.setAction(context.getString(R.string.snackbar_button_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
                // The button label switches to the adding text until the holder is bound again.
                buttonAddToCart.setText(context.getString(R.string.name_button_add_to_cart_adding));
            }
        };
    }

    /**
     * Tints the cart icon with the theme's button title color; Color.parseColor throws if that
     * string is not a valid color. Padding is 16 dp horizontally and a third of that vertically:
     * at density 3 this gives 48 px and 16 px.
     */
    private void setCustomizedImageToAddCartButton() {
        Drawable cartIcon = ContextCompat.getDrawable(context, R.drawable.ic_add_shopping_cart_black_24dp);
        cartIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonTitleColor()), PorterDuff.Mode.SRC_ATOP));
        buttonAddToCart.setCompoundDrawablesWithIntrinsicBounds(cartIcon, null, null, null);
        float pixelsInDisplayDpi = context.getResources().getDisplayMetrics().density;
        int horizontalSize = (int) (16 * pixelsInDisplayDpi);
        int verticalSize = horizontalSize / 3;
        buttonAddToCart.setPadding(horizontalSize, verticalSize, horizontalSize, verticalSize);
    }

    public AutoResizeTextView getTitle() {
        return title;
    }

    public TextView getPrice() {
        return price;
    }

    public ImageView getImage() {
        return image;
    }

    /**
     * Called on every bind so both the product and the default label match the current row.
     */
    public void setButtonAddToCart(Product product) {
        this.product = product;
        buttonAddToCart.setText(context.getString(R.string.view_holder_product_button_add_to_cart));
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }
}
