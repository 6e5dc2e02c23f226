/*
 * A TextView that takes its typeface from bundled asset fonts. When inflated from XML, an integer
 * attribute selects one of eight fonts. The code-only and default-style constructors always use
 * Roboto-Regular. Each attribute-driven load is guarded separately. If it fails, the stack trace
 * is printed and the view keeps its current typeface.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.lantelor.online_store_andorid.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * This is the inflation constructor, the only one that honours the font attribute.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No default style attribute or resource is passed, so only layout and style values are
        // seen. An absent attribute falls back to the default below.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            // Index 0 of the CustomTextView styleable holds the font code. The default of 3 gives
            // Roboto-Regular, the same font the other constructors use.
            int i = attributes.getInteger(0,3);

            // Codes 0 to 7 each pick an asset font. Any other code matches nothing, and the
            // typeface from super stays.
            switch (i) {
                case 0:
                    // A load failure is printed and otherwise swallowed, so the view keeps its
                    // earlier typeface.
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Eleventh-Square.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/MJ-Alghifari-Regular.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try{
                        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/Uni-Sans.ttf");
                        setFace(t);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        } finally {
            // The recycle is in finally so the TypedArray returns to its pool even if a case
            // throws.
            attributes.recycle();
        }
    }

    /**
     * This constructor ignores the attribute and applies Roboto-Regular.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * This private helper forwards the chosen typeface to setTypeface.
     */
    private void setFace(Typeface t){
        setTypeface(t);
    }
}
