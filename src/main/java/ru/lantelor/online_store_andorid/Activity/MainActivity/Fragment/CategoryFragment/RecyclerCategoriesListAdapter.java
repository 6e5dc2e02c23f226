/*
 * Feeds category cards into the RecyclerView. The fragment supplies the list through
 * setCategoryList, onBindViewHolder fills each card's title and image, and the fragment reads the
 * list back by position to handle taps. The list reference is shared with the caller, not copied.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.R;

public class RecyclerCategoriesListAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private List<Category> categoryList;
    private Context context;


    public RecyclerCategoriesListAdapter(Context context) {
        this.context = context;
        categoryList = new ArrayList<>();
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Keeps the given list object itself and redraws every item; clear later empties this same
     * object.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the category at the same position the fragment uses in selectCategory.
     */
    public Boolean getHasSubcategories(int position) {
        return categoryList.get(position).hasSubcategories();
    }

    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        Category currentCategory = categoryList.get(position);


        holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        holder.getTitle().setText(currentCategory.getTitle());
        // Sets the minimum text size to 10 sp converted to pixels; with scaledDensity 3 the title
        // never shrinks below 30 px.
        float fontSizeDip = 10;
        float fontSizePx = fontSizeDip * context.getResources().getDisplayMetrics().scaledDensity;
        holder.getTitle().setMinTextSize(fontSizePx);
        String image = currentCategory.getImage();

        // A catalog setting of 0 crops the image to fill the card; any other value fits the whole
        // image inside it.
        if (App.getInstance().getSettings().getCatalogSettings().getCategoryImageAspect() == 0) {
            holder.getImageViewCategory().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.getImageViewCategory().setScaleType(ImageView.ScaleType.FIT_CENTER);

        }
        // A null or empty image address loads the bundled placeholder instead, so a recycled card
        // never keeps a previous category's picture.
        if (image != null && image.length() > 0) {
            Glide.with(context).load(currentCategory.getImage()).into(holder.getImageViewCategory());

        } else {

            Glide.with(context).load(R.drawable.placeholder).into(holder.getImageViewCategory());
        }
    }


    public int getItemCount() {
        return categoryList.size();
    }

    public void clear() {
        categoryList.clear();
        notifyDataSetChanged();
    }

}
