/*
 * Binds an order's shopping cart items to rows holding an image, a title and a price. The fragment
 * supplies the list through setCurrentOrderList, which triggers a full refresh. For each position,
 * onBindViewHolder loads the product image with Glide, or a placeholder when there is no URL, and
 * formats the price through CurrencyHelper.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.OrderDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class OrderProductAdater extends RecyclerView.Adapter<ViewHolderOrderProduct> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    private List <ShoppingCartItem> currentOrderList = new ArrayList<>();
    private Context context;
    private int isImageVisible;


    public OrderProductAdater(Context context){
        this.context = context;
    }

    public void setCurrentOrderList(List <ShoppingCartItem> currentOrderList){
        // Keeps a reference to the given list, not a copy, so clear() empties the caller's list
        // too.
        this.currentOrderList = currentOrderList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderOrderProduct onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_order_product, parent, false);
        return new ViewHolderOrderProduct(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderOrderProduct holder, final int position) {

        final ShoppingCartItem shoppingCartItem = currentOrderList.get(position);
        final Product product = shoppingCartItem.getProduct();
        String imageUrl = product.getProductImage();

        // A null or zero-length image URL falls through to the placeholder drawable, so a recycled
        // row never keeps an earlier product's picture.
        if (imageUrl != null && imageUrl.length() > 0){
            RequestOptions requestOptions = new RequestOptions();
            // FitCenter is applied first and CenterCrop second, so the image ends up filling the
            // view and cropped to it.
            requestOptions.transform(new MultiTransformation(new FitCenter(), new CenterCrop()));
            Glide.with(context).load(product.getProductImage()).apply(requestOptions).into(holder.getImageViewProduct());
        } else {
            Glide.with(context).load(R.drawable.placeholder).into(holder.getImageViewProduct());
        }
        setPrice(shoppingCartItem, holder.getTextViewPrice());
        holder.getTextViewTitle().setText(product.getProductName());
    }


    private void setPrice(ShoppingCartItem shoppingCartItem, CustomTextView textView){


        //Обрабатываем цену

        int itemCount = shoppingCartItem.getItemCount();

        // A count of 0 uses the price-only overload; any other count, such as 3, uses the overload
        // that also receives the count together with the unit price.
        if (itemCount == 0){

            CurrencyHelper.addRubleSymbolToSting(shoppingCartItem.getProductPrice(), context, textView, "fonts/Roboto-Light.ttf");

        } else {
            CurrencyHelper.addRubleSymbolToSting(itemCount, shoppingCartItem.getProductPrice(), context, textView, "fonts/Roboto-Light.ttf");
        }
    }

    /**
     * Used by the fragment's click handler; a position outside the list throws
     * IndexOutOfBoundsException, per the List contract.
     */
    public ShoppingCartItem getItem(int pos) {
        return currentOrderList.get(pos);
    }

    @Override
    public int getItemCount() {
        return currentOrderList.size();
    }

    public void clear(){
        currentOrderList.clear();
    }

}
