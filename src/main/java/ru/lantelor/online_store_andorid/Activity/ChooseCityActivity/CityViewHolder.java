/*
 * Holds one city row, looking up its name text and check mark image once per holder so
 * CitiesAdapter can set them on each bind without searching the view again.
 */
package ru.lantelor.online_store_andorid.Activity.ChooseCityActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.lantelor.online_store_andorid.R;

public class CityViewHolder extends RecyclerView.ViewHolder {

    private TextView textViewCityName;
    private ImageView imageViewCheckedState;

    public CityViewHolder(@NonNull View itemView) {

        super(itemView);
        // Both ids must exist in the row layout; otherwise the getters return null.
        textViewCityName = itemView.findViewById(R.id.text_view_city_name);
        imageViewCheckedState = itemView.findViewById(R.id.image_view_checked_state);
    }

    public TextView getTextViewCityName() {
        return textViewCityName;
    }

    public ImageView getImageViewCheckedState() {
        return imageViewCheckedState;
    }
}
