/*
 * Adapter for the sales list. It holds the list handed in by setContactItemList and inflates one
 * item layout per holder. Each row is filled with the title, a comma-joined date and time, and an
 * image loaded by Glide, or the placeholder when no URL is given. SalesFragment reads rows back
 * through getItem when one is clicked.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Helper.DateHelper;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.R;

public class SalesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Sale> salesList;
    private Context context;

    public SalesListAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount returns 0 before the first load.
        this.salesList = new ArrayList<>();
    }

    public void setContactItemList(List<Sale> contactItemList) {
        // Stores the caller's list reference rather than a copy.
        this.salesList = contactItemList;
        notifyDataSetChanged();
    }

    public Sale getItem(int position) {
        return salesList.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_sales, parent, false);

        return new ViewHolderSales(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is created as ViewHolderSales, so this cast holds for all positions.
        configureViewHolderSectionDate((ViewHolderSales) holder, salesList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return salesList.size();
    }

    private void configureViewHolderSectionDate(ViewHolderSales viewHolder, Sale item) {
        viewHolder.getTextViewTitle().setText(item.getTitle());
        String dateStr = DateHelper.getDateAndTimeString(item.getCreatedAt())
                + ", " + DateHelper.getTimeStringFromDate(item.getCreatedAt());
        viewHolder.getTextViewDate().setText(dateStr);
        String urlImage =  item.getImage();
        // The placeholder covers null and empty URLs, so a recycled row always gets a new image
        // request and its old picture is replaced.
        if (urlImage != null && urlImage.length() > 0) {
             Glide.with(context)
                    .load(urlImage)
                    .into(viewHolder.getImageViewIcon());
        } else {
            Glide.with(context)
                    .load(R.drawable.placeholder)
                    .into(viewHolder.getImageViewIcon());
        }
    }
}
