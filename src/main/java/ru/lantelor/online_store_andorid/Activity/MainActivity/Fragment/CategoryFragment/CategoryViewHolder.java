/*
 * Holds one category card's title and image views, looked up once per inflated item so the adapter
 * can rebind them without repeated searches.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.auto_fit_textview.AutoResizeTextView;

import ru.lantelor.online_store_andorid.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Auto-resizing text view; the adapter sets its minimum text size and end ellipsis on every
     * bind.
     */
    private AutoResizeTextView textViewTitleCategory;

    private ImageView imageViewCategory;


    public CategoryViewHolder(View itemView) {
        super(itemView);
        textViewTitleCategory = itemView.findViewById(R.id.title_category);
        imageViewCategory =itemView.findViewById(R.id.image_view_category);
    }


    public AutoResizeTextView getTitle() {
        return textViewTitleCategory;
    }

    public ImageView getImageViewCategory() {
        return imageViewCategory;
    }
}
