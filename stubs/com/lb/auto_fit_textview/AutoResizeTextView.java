// Stand-in for the auto_fit_textview library (com.lb, not served by any registry): a TextView
// whose text shrinks from its android:textSize, in steps of one pixel, until it fits the view's
// width, its maximum number of lines and (unless the height wraps the content) its height, but
// never below the size given to setMinTextSize.
package com.lb.auto_fit_textview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
    private float maxTextSize;
    /**
     * Equal to the starting size until setMinTextSize is called, so the text does not shrink.
     */
    private float minTextSize;
    private boolean needsResize;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    /**
     * @param minTextSize the smallest text size in pixels
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view of fixed size is not laid out again for new text by itself.
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) needsResize = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || needsResize) resizeText();
    }

    private void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) return;
        needsResize = false;
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        boolean limitHeight = getLayoutParams() != null && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT;
        float size = maxTextSize;
        while (size > minTextSize && !fits(size, width, height, limitHeight)) {
            size -= 1;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }

    @SuppressWarnings("deprecation")
    private boolean fits(float size, int width, int height, boolean limitHeight) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int maxLines = getMaxLines();
        if (maxLines > 0 && layout.getLineCount() > maxLines) return false;
        return !limitHeight || layout.getHeight() <= height;
    }
}
