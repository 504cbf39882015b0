/*
 * Shows a list of items as square image cells that it places by hand. setImagesData asks the
 * adapter for one view per slot, reusing views it made earlier, adds them as children and has the
 * adapter load each item. onMeasure then gives every child the same cell size, and onLayout reuses
 * that size to place them. The adapter must be set before the data, because data given with no
 * adapter hides the grid. Clicks go back to the adapter with the slot index and the current list.
 */
package com.bravara.material.view.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a 3-column grid of square cells (a single image gets one larger cell).
 * Hidden while it has no images.
 */
public class NineGridImageView<T> extends ViewGroup {

    /**
     * Items past this count are never shown.
     */
    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    /**
     * Views made by the current adapter, kept across data changes. Slot i always reuses entry i,
     * so the cache only grows, up to MAX entries.
     */
    private final List<SimpleDraweeView> imageViews = new ArrayList<>();
    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private List<T> data;
    /**
     * Side of one square cell in px. onMeasure sets it and onLayout reads it, so layout depends on
     * a measure pass having run first.
     */
    private int cell;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in px, used between cells both across and down; for example, density 2 gives a gap
        // of 8px.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /** A new adapter drops the views and data of the previous one. */
    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
        // Cleared so views built by the old adapter are not reused; the null data then empties and
        // hides the grid.
        imageViews.clear();
        setImagesData(null);
    }

    public void setImagesData(List<T> list) {
        data = list;
        removeAllViews();
        if (list == null || list.isEmpty() || adapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < Math.min(list.size(), MAX); i++) {
            // A view is created only the first time a slot is reached; later calls take it from
            // the cache.
            if (i == imageViews.size()) {
                SimpleDraweeView imageView = adapter.generateImageView(getContext());
                // The listener reads the data field at click time, so a reused view reports its
                // slot in the latest list, not in the list it was created for.
                final int index = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null && data != null) adapter.onItemImageClick(getContext(), index, data);
                    }
                });
                imageViews.add(imageView);
            }
            SimpleDraweeView imageView = imageViews.get(i);
            addView(imageView, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int n = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (n > 0) {
            // A single image gets two thirds of the inner width; otherwise three cells plus two
            // gaps fill it. For example, inner 300, gap 4 and five images give cell (300-8)/3 =
            // 97, rows (5+2)/3 = 2 and height 2*97 + 4 = 198, plus padding.
            cell = n == 1 ? inner * 2 / 3 : (inner - (COLUMNS - 1) * gap) / COLUMNS;
            int rows = (n + COLUMNS - 1) / COLUMNS;
            height += rows * cell + (rows - 1) * gap;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < n; i++) getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Slot i sits in column i % 3 and row i / 3. With cell 97 and gap 4, slot 4 lands at
            // 101,101 from the padded corner.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
