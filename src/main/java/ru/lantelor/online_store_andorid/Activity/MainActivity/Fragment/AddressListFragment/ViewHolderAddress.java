/*
 * Holds one address row's views, looked up once when the holder is created so that every bind
 * reuses them: the address text and the phone button.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderAddress extends RecyclerView.ViewHolder {

    private TextView textViewAddress;
    private Button transparentButtonPhone;

    /**
     * Both lookups assume item_address contains these two ids.
     */
    public ViewHolderAddress(View itemView) {
        super(itemView);

        textViewAddress = itemView.findViewById(R.id.text_view_address);
        transparentButtonPhone = itemView.findViewById(R.id.transparent_button_address);
    }

    public TextView getTextViewAddress() {
        return textViewAddress;
    }

    public Button getTransparentButtonPhone() {
        return transparentButtonPhone;
    }
}
