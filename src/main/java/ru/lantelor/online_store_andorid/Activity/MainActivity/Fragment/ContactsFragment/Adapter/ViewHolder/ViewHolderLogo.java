/*
 * Keeps the logo image view of a contacts list row, found once by id in the constructor, so
 * binding code can set the image without searching the view tree again.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class ViewHolderLogo extends RecyclerView.ViewHolder {

    private ImageView logoImageView;

    public ViewHolderLogo(View itemView) {
        super(itemView);
        logoImageView = itemView.findViewById(R.id.logoImageView);
    }

    public ImageView getLogoImageView() {
        return logoImageView;
    }
}
