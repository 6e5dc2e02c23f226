/*
 * Binds products into grid cards for ProductListFragment. The card layout is chosen once, when the
 * adapter is built, from the catalog's show-image setting. The fragment swaps the whole list with
 * setProductList, or empties it with clear and then notifies on its own. Each bind resets the
 * holder's add-to-cart button to the current product, formats the price and loads the image.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment;

import android.content.Context;
import android.text.TextUtils;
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
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;

public class RecyclerProductsListAdapter extends RecyclerView.Adapter<ViewHolderProduct> {
    private List<Product> productList;
    /**
     * Read only in the constructor. A value of 1 selects the image layout and image loading, and
     * any other value uses the no-image layout. A changed setting therefore needs a new adapter,
     * which the fragment builds in setupRecyclerView.
     */
    private int isImageVisible;
    private Context context;
    private Product product;

    public RecyclerProductsListAdapter(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();
        this.isImageVisible = App.getInstance().getSettings().getCatalogSettings().getShowProductImage();
    }

    public void setProductList(List<Product> productList) {
        // Keeps the given list itself rather than a copy, so clear() later empties that same list.
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderProduct onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowItem;
        if (isImageVisible == 1) {
            rowItem = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_holder_product, viewGroup, false);
        } else {
            rowItem = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_holder_product_no_image, viewGroup, false);
        }

        return new ViewHolderProduct(rowItem, context);
    }

    @Override
    public void onBindViewHolder(ViewHolderProduct viewHolderProduct, int i) {
        product = productList.get(i);
        viewHolderProduct.setButtonAddToCart(product);
        String fontPath = "fonts/Roboto-Bold.ttf";
        CurrencyHelper.addRubleSymbolToSting(product.getProductPrice(), context, viewHolderProduct.getPrice(), fontPath);
        viewHolderProduct.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        viewHolderProduct.getTitle().setText(product.getProductName());
        float textSize = context.getResources().getDisplayMetrics().scaledDensity * 10;
        viewHolderProduct.getTitle().setMinTextSize(textSize);
        String strUrl = product.getProductImage();
        // Images load only in the image layout. A null or empty URL loads just the placeholder,
        // and otherwise the image is fit-centered with the placeholder shown while loading and on
        // error.
        if (isImageVisible == 1) {
            if (strUrl != null && strUrl.length() > 0) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.transform(new FitCenter());
                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);
                if (App.getInstance().getSettings().getCatalogSettings().getProductImageAspect() == 0) {
                    Glide.with(context).load(product.getProductImage()).apply(requestOptions).into(viewHolderProduct.getImage());
                } else {
                    Glide.with(context).load(product.getProductImage()).apply(requestOptions).into(viewHolderProduct.getImage());
                }
            } else {
                Glide.with(context)
                        .load(R.drawable.placeholder)
                        .into(viewHolderProduct.getImage());
            }
        }
        viewHolderProduct.getRatingBar().setRating((float) product.getRating());
    }

    public Product getItem(int position) {
        return productList.get(position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Does not notify the view, so callers must call notifyDataSetChanged, as
     * onConfigurationChanged does.
     */
    public void clear(){
        productList.clear();
    }

}
