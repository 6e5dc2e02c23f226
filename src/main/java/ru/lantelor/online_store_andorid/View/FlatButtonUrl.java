/*
 * A link-style button: transparent background, 12sp Roboto-Regular text, no forced capitals, and
 * the flat-button title colour from the theme settings. Each constructor applies these after
 * super, so they override the same properties in the layout XML. The colour is read from the
 * settings once per view and is not updated later.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import ru.lantelor.online_store_andorid.Model.App.App;

public class FlatButtonUrl extends Button {

    public FlatButtonUrl(Context context) {
        super(context);
        setCustomFont(context);
        // The size is given in scaled pixels, so it follows the user's font-size preference.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // Button text is capitalised by default, and this keeps the text as written.
        this.setAllCaps(false);
        // Color.parseColor throws on a malformed colour string, which aborts construction.
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
        // A solid transparent colour replaces the default button background drawable.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public FlatButtonUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.setAllCaps(false);
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public FlatButtonUrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.setAllCaps(false);
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * If the asset cannot be loaded, the exception is only printed, and the default typeface
     * stays.
     */
    private void setCustomFont(Context context) {
        Typeface t;
        try{
            t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            setTypeface(t);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
