/*
 * A RatingBar whose star colours are set once at construction from the app's theme settings. Every
 * constructor calls setStartColor after super. Filled stars get the theme colour, while partial
 * and empty stars get gray.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.RatingBar;

import ru.lantelor.online_store_andorid.Model.App.App;

public class CustomRaringBar extends RatingBar {
    public CustomRaringBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStartColor();
    }

    public CustomRaringBar(Context context) {
        super(context);
        setStartColor();
    }

    public CustomRaringBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStartColor();
    }

    public CustomRaringBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setStartColor();
    }

    /**
     * The theme colour is read once, so a later settings change does not recolour existing bars. A
     * malformed colour string makes Color.parseColor throw.
     */
    private void setStartColor(){
        int color = Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getRatingStarsColor());

        // The cast expects the progress drawable to be a LayerDrawable with at least three layers.
        // Other drawables fail here.
        LayerDrawable stars = (LayerDrawable) this.getProgressDrawable();
        // SRC_ATOP keeps each layer's alpha and replaces its colour, so the star shape stays and
        // only its fill changes.
        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP); // for filled stars
        stars.getDrawable(1).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP); // for half filled stars
        stars.getDrawable(0).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP); // for empty stars
    }
}
