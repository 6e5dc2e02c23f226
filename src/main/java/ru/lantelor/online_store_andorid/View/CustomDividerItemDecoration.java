/*
 * Draws a horizontal divider under each visible RecyclerView child except the last two. The
 * divider is either the theme's listDivider or a drawable resource passed in. Only onDraw is
 * overridden, so no extra space is reserved for the divider.
 */
package ru.lantelor.online_store_andorid.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is the single-attribute set used to look up the theme's list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    /**
     * Default divider will be used
     */
    public CustomDividerItemDecoration(Context context) {
        // The drawable is resolved through the context's theme. The TypedArray is recycled right
        // after, since only the drawable is kept.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public CustomDividerItemDecoration(Context context, int resId) {
        // ContextCompat resolves the resource against the context's theme.
        divider =  ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // the last two children get no divider
        final int childCount = parent.getChildCount()-2;
        // With 5 visible children the loop draws under indices 0 to 2. With 0 or 1 child the bound
        // is negative, and nothing is drawn.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }
}
