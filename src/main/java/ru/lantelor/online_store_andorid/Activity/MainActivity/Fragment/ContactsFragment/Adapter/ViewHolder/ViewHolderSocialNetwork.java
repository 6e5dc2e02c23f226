/*
 * Caches the views of a social network row: a logo image, a value text, a bottom divider and the
 * row container, each found by id once in the constructor.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;

public class ViewHolderSocialNetwork extends RecyclerView.ViewHolder {

    private ImageView logo;
    private TextView value;
    private View divider_item_bottom;
    private LinearLayout linearLayoutContact;

    public ViewHolderSocialNetwork(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.image_view_logo_sn);
        value = itemView.findViewById(R.id.button_contact);
        // Tints the value text once, when the holder is built, using the flat button title color
        // from the app's theme settings. Those settings must already be loaded, and
        // Color.parseColor throws IllegalArgumentException if the string is not a recognised color
        // such as #RRGGBB.
        value.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
        divider_item_bottom = itemView.findViewById(R.id.divider_contact_bottom);
        linearLayoutContact = itemView.findViewById(R.id.linear_layout_item_contact);
    }

    public LinearLayout getLinearLayoutContact() {
        return linearLayoutContact;
    }

    public View getDividerBottom() {
        return divider_item_bottom;
    }

    public ImageView getLogo() {
        return logo;
    }

    public TextView getValue() {
        return value;
    }
}
