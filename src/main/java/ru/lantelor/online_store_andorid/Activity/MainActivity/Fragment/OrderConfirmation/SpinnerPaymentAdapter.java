package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.OrderConfirmation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.PaymentType;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

/**
 * Spinner adapter over the payment types from the settings. Positions match the list one to one,
 * and each row shows the type's name.
 */
public class SpinnerPaymentAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<PaymentType> paymentTypes = new ArrayList<>();

    public SpinnerPaymentAdapter(Context context) {
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Устанавливаем список типов оплаты и обновляем спиннер
     *
     * @param paymentTypes {@link List} типов оплаты из настроек
     */
    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        // Kept by reference, so the spinner positions are the indexes of the caller's list.
        this.paymentTypes = paymentTypes;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return paymentTypes.size();
    }

    public Object getItem(int position) {
        return paymentTypes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The closed spinner and its drop-down use the same row layout.
        if (view == null) {
            view = lInflater.inflate(R.layout.item_spinner_order_type, parent, false);
        }

        CustomTextView textViewName = (CustomTextView) view.findViewById(R.id.text_view_spinner_order_type);
        textViewName.setText(paymentTypes.get(position).getName());

        return view;
    }

}
