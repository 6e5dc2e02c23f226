/*
 * Caches the views of one contact row so binding code can set a title, a button-style value, a
 * bottom divider and the row container without repeated lookups. The constructor finds all four by
 * id once, from the inflated item view.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderContacts extends RecyclerView.ViewHolder {

    private TextView title;
    private Button value;
    private View divider_item_bottom;
    private LinearLayout linearLayoutContact;

    /**
     * The item view must come from a layout that holds these four ids; otherwise findViewById
     * returns null and the matching getter hands out null.
     */
    public ViewHolderContacts(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text_view_contact);
        value = itemView.findViewById(R.id.button_contact);
        divider_item_bottom = itemView.findViewById(R.id.divider_contact_bottom);
        linearLayoutContact = itemView.findViewById(R.id.linear_layout_item_contact);
    }

    public LinearLayout getLinearLayoutContact() {
        return linearLayoutContact;
    }

    public View getDividerBottom() {
        return divider_item_bottom;
    }

    public TextView getTitle() {
        return title;
    }

    public Button getValue() {
        return value;
    }
}
