/*
 * Binds Order objects to ViewHolderOrder rows. Each bind puts the order id into the
 * title_order_number format string, turns the creation date into text with DateHelper, and writes
 * the sum with the ruble sign through CurrencyHelper in the regular price font. getItem lets the
 * click handler turn a tapped position back into its order.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Helper.DateHelper;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.R;

/**
 * Lists the user's orders, each with its number, date and sum.
 */
public class RecyclerOrdersListAdapter extends RecyclerView.Adapter<ViewHolderOrder> {

    /**
     * Starts empty, so getItemCount is 0 and no rows are bound until setOrderList is called.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Needed for the number's format string and by CurrencyHelper for the price.
     */
    private Context context;

    public RecyclerOrdersListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list object is kept rather than copied; the provider passes the same growing
     * list after every loaded part.
     */
    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderOrder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        return new ViewHolderOrder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderOrder holder, int position) {
        Order order = orderList.get(position);

        // The format string from the resources gets the order id as its only argument.
        holder.getTextViewNumber().setText(String.format(context.getString(R.string.title_order_number), order.getOrderId()));
        holder.getTextViewDate().setText(DateHelper.getSmartDateAndTimeStringFromDate(order.getCreatedAt()));
        CurrencyHelper.addRubleSymbolToSting(order.getSumPrice(), context, holder.getTextViewPrice(), CurrencyHelper.FONT_FOR_PRICE_REGULAR);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Order getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
