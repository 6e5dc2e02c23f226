/*
 * A borderless text button with a transparent background, Roboto-Regular text and a text colour
 * from the app's theme settings. Each constructor applies these after super, overriding XML values
 * for font, background and text colour.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ru.lantelor.online_store_andorid.Model.App.App;

public class FlatButton extends Button {

    public FlatButton(Context context) {
        super(context);
        setCustomFont(context);
        // A transparent colour replaces any background drawable, including the platform button
        // background.
        this.setBackgroundColor(Color.TRANSPARENT);
        // The colour is read once from the settings at construction. A malformed string makes
        // Color.parseColor throw.
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getFlatButtonTitleColor()));
    }

    /**
     * A failed font load is printed, and the button keeps its default typeface.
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
