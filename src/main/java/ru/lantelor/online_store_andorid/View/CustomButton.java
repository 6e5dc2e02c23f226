/*
 * A Button whose font, background colour, text colour and horizontal padding are all set in code
 * when the view is built. Every constructor runs the same four steps after super, so these values
 * replace whatever the layout XML specified. The two colours are read from the application-wide
 * theme settings at construction time. A later change to those settings does not reach buttons
 * that already exist.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ru.lantelor.online_store_andorid.Model.App.App;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        setCustomFont(context);
        // Color.parseColor accepts strings such as "#FF6600". A malformed or unknown colour string
        // throws IllegalArgumentException and aborts construction. Setting a solid colour replaces
        // any background drawable from XML.
        this.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonBackgroundColor()));
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonTitleColor()));
        // This runs after super, so XML padding is overwritten.
        setPaddings();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
        this.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonBackgroundColor()));
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonTitleColor()));
        setPaddings();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
        this.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonBackgroundColor()));
        this.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonTitleColor()));
        setPaddings();
    }

    /**
     * The values are raw pixels, not dp: 12 on the left, 10 on the right, and none above or below.
     */
    private void setPaddings(){
        this.setPadding(12,
                0,
                10,
                0);
    }

    /**
     * A font that fails to load is only logged, and the button keeps its default typeface.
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
