/*
 * Draws a divider drawable under each visible RecyclerView row and reserves the divider's height
 * as top spacing for every row except the first. The constructor loads the drawable once.
 * RecyclerView then calls getItemOffsets for each item during layout and onDraw before painting
 * the rows.
 */
package ru.lantelor.online_store_andorid.Model.Utils.RecylcerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both the spacing and the drawing read their height from this one drawable.
     */
    private Drawable divider;

    public ItemDecoration(Context context, int drawableResource) {
        divider = context.getResources().getDrawable(drawableResource);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position 0 keeps the zero offsets left by super, so the first row sits flush at
        // the top.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }

        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        // The divider spans the list's content width. For example, width 1080 with 16 padding on
        // each side gives 16 to 1064.
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider begins below the child's bottom margin. A child bottom of 200 with
            // margin 8 and a 2-pixel drawable gives bounds 208 to 210.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }
    }
}
