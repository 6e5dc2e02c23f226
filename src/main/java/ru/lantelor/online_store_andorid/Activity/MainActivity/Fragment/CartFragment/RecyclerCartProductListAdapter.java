/*
 * Binds cart items to rows that show either the product card, with quantity buttons, or an undo
 * bar. The choice depends on whether the item is in itemsPendingRemoval. pendingRemoval marks an
 * item, rebinds its row as the undo bar and posts a Runnable that, after PENDING_REMOVAL_TIMEOUT,
 * removes the item from the list and from the App cart. The undo button cancels that Runnable
 * through pendingRunnables. Every quantity change and every completed removal posts
 * MessageEvent(true) so the hosting fragment refreshes the total.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;

public class RecyclerCartProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In milliseconds: a swiped row shows its undo bar for 3 seconds before it is deleted.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // length of deleted cell delay

    /**
     * new Handler() binds to the Looper of the thread that constructs the adapter; the delayed
     * removals run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Lookups and removals use ShoppingCartItem's equals and hashCode.
     */
    private HashMap<ShoppingCartItem, Runnable> pendingRunnables; // map from list item to the deletion event runnables
    private Context context;
    /**
     * Starts empty so getItemCount works before setCartList is called.
     */
    private List<ShoppingCartItem> shoppingList;
    private List<ShoppingCartItem> itemsPendingRemoval; // list of list items Queued for deletion


    public RecyclerCartProductListAdapter(Context context) {
        pendingRunnables = new HashMap<>();

        this.context = context;
        shoppingList = new ArrayList<>();
        itemsPendingRemoval = new ArrayList<>();
    }

    public void setCartList(List<ShoppingCartItem> shoppingList) {
        // The caller's list object is kept, not copied, so remove() below changes the caller's
        // list as well.
        this.shoppingList = shoppingList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shoppingList.size();
    }

    public Object getItem(int position) {
        return shoppingList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_in_cart, parent, false);
        return new ViewHolderProductInCart(view);
    }

    private void changeArrowsDrawableColor() {
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_right_orange_900_18dp);
        Drawable leftDrawable = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_left_orange_900_18dp);

        // Color.parseColor throws IllegalArgumentException if the configured stepper colour cannot
        // be parsed.
        rightDrawable.setColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getStepperColor()), PorterDuff.Mode.MULTIPLY);
        leftDrawable.setColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getStepperColor()), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderProductInCart defaultViewHolder = (ViewHolderProductInCart) viewHolder;

        changeArrowsDrawableColor();

        final ShoppingCartItem shoppingCartItem = shoppingList.get(position);

        // Holders are recycled, so each branch sets the visibility of both layouts.
        if (itemsPendingRemoval.contains(shoppingCartItem)) {
            defaultViewHolder.getLayoutProduct().setVisibility(View.GONE);
            defaultViewHolder.getLayoutItemUndo().setVisibility(View.VISIBLE);
            showUndoRemoveView(defaultViewHolder, shoppingCartItem);
        } else {
            defaultViewHolder.getLayoutProduct().setVisibility(View.VISIBLE);
            defaultViewHolder.getLayoutItemUndo().setVisibility(View.GONE);
            showNormalView(defaultViewHolder, shoppingCartItem);
        }
    }

    private void showNormalView(final ViewHolderProductInCart viewHolderProductInCart,
                                final ShoppingCartItem shoppingCartItem) {
        String productName = shoppingCartItem.getProduct().getProductName();
        viewHolderProductInCart.getProductName().setText(productName);

        CurrencyHelper.addRubleSymbolToSting(shoppingCartItem.getCountProductInCart(),
                shoppingCartItem.getProduct().getProductPrice(), context,
                viewHolderProductInCart.getProductPrice(), "fonts/Roboto-Light.ttf");

        viewHolderProductInCart.getEditTextCount().setText(String.valueOf(shoppingCartItem.getCountProductInCart()));
        // Not focusable, so the count cannot be typed; only the plus and minus buttons change it.
        viewHolderProductInCart.getEditTextCount().setFocusable(false);

        // Listeners are rebound on every bind so that they capture this row's item and not the one
        // from a recycled holder.
        viewHolderProductInCart.getImageButtonAdd().setOnClickListener(onButtonAddItem(viewHolderProductInCart.getProductPrice(),
                shoppingCartItem, viewHolderProductInCart.getEditTextCount()));

        viewHolderProductInCart.getImageButtonRemove().setOnClickListener(onButtonRemoveItem(viewHolderProductInCart, shoppingCartItem));

        String productImagePath = shoppingCartItem.getProduct().getProductImage();

        // A null or empty path loads the placeholder directly; a path that fails to load also
        // falls back to the placeholder through the error option.
        if (productImagePath != null && productImagePath.length() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new FitCenter());
            requestOptions.error(R.drawable.placeholder);

            Glide.with(context).load(productImagePath).apply(requestOptions).into(viewHolderProductInCart.getProductImage());
        } else {
            Glide.with(context).load(R.drawable.placeholder).into(viewHolderProductInCart.getProductImage());
        }
        // Clears any undo listener left from an earlier item that this recycled holder showed in
        // the undo state.
        viewHolderProductInCart.getUndoRemoveButton().setOnClickListener(null);
    }

    private View.OnClickListener onButtonRemoveItem(final ViewHolderProductInCart viewHolderProductInCart,
                                                    final ShoppingCartItem shoppingCartItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int countProduct = shoppingCartItem.getCountProductInCart();

                // At zero nothing changes and no event is posted.
                if (countProduct > 0) {
                    countProduct--;
                    // The cart is decremented before the row is updated; the local countProduct
                    // mirrors the new count for the display.
                    App.getInstance().getShoppingCart().decreaseProduct(shoppingCartItem.getProduct());
                    // Going from 1 to 0 drops the row at once, with no undo delay.
                    if (countProduct == 0) {
                        remove(shoppingCartItem);
                    } else {
                        viewHolderProductInCart.getEditTextCount().setText(String.valueOf(countProduct));
                        CurrencyHelper.addRubleSymbolToSting(countProduct, shoppingCartItem.getProduct().getProductPrice(),
                                context, viewHolderProductInCart.getProductPrice(), "fonts/Roboto-Light.ttf");
                    }

                    // The fragment reacts by recomputing the total, or by showing the empty layout
                    // once the list is empty.
                    EventBus.getDefault().post(new MessageEvent(true));
                }
            }
        };
    }

    private View.OnClickListener onButtonAddItem(final TextView priceInProductInCart,
                                                 final ShoppingCartItem shoppingCartItem,
                                                 final EditText editTextCount) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countProduct is the count shown in the field. The price line instead reads the
                // item's count after addProduct has run.
                int countProduct = shoppingCartItem.getCountProductInCart();
                countProduct++;

                // The cart is updated first, so the following getCountProductInCart already
                // returns the new count for the price line.
                App.getInstance().getShoppingCart().addProduct(shoppingCartItem.getProduct());
                editTextCount.setText(String.valueOf(countProduct));
                CurrencyHelper.addRubleSymbolToSting(shoppingCartItem.getCountProductInCart(),
                        shoppingCartItem.getProduct().getProductPrice(), context, priceInProductInCart,
                        "fonts/Roboto-Light.ttf");

                EventBus.getDefault().post(new MessageEvent(true));
            }
        };
    }

    private void showUndoRemoveView(final ViewHolderProductInCart viewHolderProductInCart,
                                    final ShoppingCartItem shoppingCartItem) {
        viewHolderProductInCart.getUndoRemoveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mapping is taken out and its callback cancelled before the item leaves the
                // pending list; a null entry is ignored.
                Runnable pendingRemovalRunnable = pendingRunnables.get(shoppingCartItem);
                pendingRunnables.remove(shoppingCartItem);
                if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                itemsPendingRemoval.remove(shoppingCartItem);
                // The row is looked up by item, not by a stored position, because earlier removals
                // can shift positions.
                notifyItemChanged(shoppingList.indexOf(shoppingCartItem));
            }
        });
    }

    /**
     * Marks the item at the swiped position and rebinds that row, so onBindViewHolder shows its
     * undo bar.
     */
    public void pendingRemoval(int position) {
        final ShoppingCartItem item = shoppingList.get(position);
        // Ignores a repeated swipe on an item that is already pending, so no second Runnable is
        // scheduled.
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
            notifyItemChanged(position);
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs after the timeout unless undo cancelled it. For example, a swipe at 0 s
                    // followed by undo at 2 s keeps the row. With no undo, at 3 s the row leaves
                    // the list, then the item leaves the App cart, then the event is posted.
                    remove(item);
                    App.getInstance().getShoppingCart().removeProduct(item);
                    EventBus.getDefault().post(new MessageEvent(true));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    private void remove(ShoppingCartItem shoppingCartItem) {
        // The index is looked up at removal time because positions can change while the Runnable
        // is waiting.
        int position = shoppingList.indexOf(shoppingCartItem);
        if (position >= 0) {
            shoppingList.remove(shoppingCartItem);
            notifyItemRemoved(position);

            // Clears the pending mark so a later bind of the same item shows the product card.
            if (itemsPendingRemoval.contains(shoppingCartItem)) {
                itemsPendingRemoval.remove(shoppingCartItem);
            }
        } else {
            // An item no longer in the list triggers a full refresh instead of a row-removal
            // animation.
            notifyDataSetChanged();
        }
    }

}
