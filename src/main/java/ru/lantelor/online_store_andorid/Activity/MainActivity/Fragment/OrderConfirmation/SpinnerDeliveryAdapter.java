package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.OrderConfirmation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Settings.DeliveryType;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

/**
 * Spinner adapter over the delivery types from the settings. Positions match the list one to one,
 * and each row shows the type's title.
 */
public class SpinnerDeliveryAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    private List<DeliveryType> deliveryTypes = new ArrayList<>();

    public SpinnerDeliveryAdapter(Context context) {
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Устанавливаем список типов доставки и обновляем спиннер
     *
     * @param deliveryTypes {@link List} типов доставки из настроек
     */
    public void setDeliveryTypes(List<DeliveryType> deliveryTypes) {
        // Kept by reference, so the spinner positions are the indexes of the caller's list.
        this.deliveryTypes = deliveryTypes;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return deliveryTypes.size();
    }

    public Object getItem(int position) {
        return deliveryTypes.get(position);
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

        CustomTextView textViewTitle = (CustomTextView) view.findViewById(R.id.text_view_spinner_order_type);
        textViewTitle.setText(deliveryTypes.get(position).getTitle());

        return view;
    }

}
