/*
 * Binds Product objects to item_product_relation cards through ViewHolderProductRelation. The name
 * is set as text, the price is written with the ruble sign through CurrencyHelper in the bold
 * price font, and the image is loaded by Glide. Because the list is never null, getItemCount works
 * before any data arrives, and getItem maps a tapped position to its product.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductRelations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;

/**
 * Binds the related products of the product screen to small cards with image, name and price.
 */
public class ProductRelationsListAdapter extends RecyclerView.Adapter<ViewHolderProductRelation> {
    /**
     * Never null: the constructor and setProductList both fall back to an empty list.
     */
    private List<Product> productList;
    private Context context;

    public ProductRelationsListAdapter(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();
    }

    /**
     * The product screen passes the answer before checking it, so a null list shows no cards.
     */
    public void setProductList(List<Product> productList) {
        if (productList == null) {
            this.productList = new ArrayList<>();
        } else {
            // The caller's list is kept rather than copied, so later changes to it show after the
            // next notify.
            this.productList = productList;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderProductRelation onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product_relation, viewGroup, false);
        return new ViewHolderProductRelation(rowItem);
    }

    @Override
    public void onBindViewHolder(ViewHolderProductRelation viewHolder, int i) {
        Product product = productList.get(i);
        viewHolder.getTitle().setText(product.getProductName());
        CurrencyHelper.addRubleSymbolToSting(product.getProductPrice(), context, viewHolder.getPrice(), CurrencyHelper.FONT_FOR_PRICE_BOLD);

        String strUrl = product.getProductImage();
        // Every bind loads the URL or the placeholder, so a recycled card never keeps the previous
        // product's image.
        if (strUrl != null && strUrl.length() > 0) {
            // The error drawable means a URL that fails to load shows the same placeholder as one
            // still loading.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new FitCenter());
            requestOptions.placeholder(R.drawable.placeholder);
            requestOptions.error(R.drawable.placeholder);
            Glide.with(context).load(strUrl).apply(requestOptions).into(viewHolder.getImage());
        } else {
            // Loading the drawable through Glide, not setting it directly, also replaces any Glide
            // request still pending on this recycled ImageView.
            Glide.with(context)
                    .load(R.drawable.placeholder)
                    .into(viewHolder.getImage());
        }
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Product getItem(int position) {
        return productList.get(position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }
}
