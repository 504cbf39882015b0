/*
 * Draws a thin divider between the rows of a RecyclerView. getItemOffsets reserves one pixel under
 * every item except the last, and onDraw paints that pixel row across the list width. Both methods
 * go through isLast, so the reserved space and the drawn line always agree.
 */
package com.bravara.material.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A 1px grey line under each row of a vertical list, except the last (every caller's list is vertical). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        paint.setColor(0xFFE0E0E0);
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the item count from the state; with 10 items, only
        // position 9 counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets no extra space, so nothing is left below it.
        int size = isLast(view, parent, state) ? 0 : 1;
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the line under a child that is moving in an animation. The
            // line spans only the area inside the parent's left and right padding.
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
        }
    }
}
