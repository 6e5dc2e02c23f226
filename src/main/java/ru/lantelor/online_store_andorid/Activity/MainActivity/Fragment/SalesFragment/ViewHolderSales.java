/*
 * Holds the title, icon and date views of one sales row, found once when the holder is created so
 * that binding only sets values.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderSales extends RecyclerView.ViewHolder {

    private TextView textViewTitle;
    private ImageView imageViewIcon;
    private TextView textViewDate;

    public ViewHolderSales(View itemView) {
        super(itemView);

        textViewTitle = itemView.findViewById(R.id.text_view_sales_title);
        imageViewIcon = itemView.findViewById(R.id.image_view_sales_icon);
        // Uses the same id as the date view in the detail layout; each lookup is scoped to its own
        // inflated view.
        textViewDate = itemView.findViewById(R.id.text_view_sale_date);
    }

    public ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public TextView getTextViewDate() {
        return textViewDate;
    }
}
