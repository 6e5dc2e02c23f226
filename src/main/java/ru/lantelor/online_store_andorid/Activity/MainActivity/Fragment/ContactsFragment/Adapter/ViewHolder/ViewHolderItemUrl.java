/*
 * Holds a link row of the contacts list: a button and a divider view, both found by id once in the
 * constructor. The getters hand them to binding code, which can then set text and clicks and show
 * or hide the divider.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderItemUrl extends RecyclerView.ViewHolder {

    private Button textViewContactUrl;
    private View dividerContactDeveloperItem;

    public ViewHolderItemUrl(View view) {
        super(view);
        textViewContactUrl = view.findViewById(R.id.text_view_contact_url);
        dividerContactDeveloperItem = view.findViewById(R.id.divider_contact_developer_item);
    }

    public Button getTextViewContactUrl() {
        return textViewContactUrl;
    }

    public View getDividerContactDeveloperItem() {
        return dividerContactDeveloperItem;
    }
}
