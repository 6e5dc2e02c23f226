/*
 * Holds the header text view of a section row in the contacts list, looked up once by id when the
 * holder is built.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderHeaderSection extends RecyclerView.ViewHolder {

    private TextView headerTitle;
    private View dividerHeaderContactTop;

    public ViewHolderHeaderSection(View itemView) {
        super(itemView);
        headerTitle = itemView.findViewById(R.id.header_section);
    }

    /**
     * Returns the view found by header_section, so binding code can set its text.
     */
    public TextView getHeaderTitle() {
        return headerTitle;
    }

    public View getDividerHeaderContactTop() {
        return dividerHeaderContactTop;
    }
}
