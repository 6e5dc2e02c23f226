/*
 * Wraps the address row of the contacts list and keeps the map button, found by id at
 * construction, so a caller can bind it and handle clicks.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderItemOurAddress extends RecyclerView.ViewHolder {

    private Button customButton;

    public ViewHolderItemOurAddress(View view) {
        super(view);
        customButton = view.findViewById(R.id.button_address_map);
    }

    public Button getFlatButton() {
        return customButton;
    }
}
