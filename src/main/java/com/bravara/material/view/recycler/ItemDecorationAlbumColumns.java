/*
 * Gives each grid item left and right insets that add up to the same total in every column, so all
 * columns stay equally wide. It also adds spacing above the first row and below every row.
 */
package com.bravara.material.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing around the items of a grid with the given number of columns, edges included. */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int columns;

    public ItemDecorationAlbumColumns(int spacingPx, int columns) {
        this.spacing = spacingPx;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, leave the rect unchanged.
        if (position < 0) return;
        int column = position % columns;
        // For example, spacing 12 with 3 columns gives column 0 insets of 12 and 4, column 1
        // insets of 8 and 8, and column 2 insets of 4 and 12. Each pair of neighbouring insets
        // adds to 12, and every column loses 16; integer division can drop a pixel.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        outRect.top = position < columns ? spacing : 0;
        outRect.bottom = spacing;
    }
}
