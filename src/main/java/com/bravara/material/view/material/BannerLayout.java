/*
 * Shows a swipeable row of images loaded from URL strings, advancing every 3 seconds and wrapping
 * from the last page to the first. The advance Runnable reposts itself on the view's own message
 * queue. restart clears and reposts it whenever the URLs change or the view is attached, and
 * detaching removes it, so at most one is pending. Page dots are drawn after the children so they
 * sit on top, and the pager's page listener invalidates to move the highlighted dot. A click on a
 * page reports its position to the optional listener.
 */
package com.bravara.material.view.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one SimpleDraweeView page per URL in a ViewPager that advances every few seconds,
 * with page dots drawn at the bottom.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnBannerItemClickListener listener;

    /**
     * Steps on from whatever page is current, so after a manual swipe it continues from there. The
     * size check ends the loop if fewer than two URLs remain.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (urls.size() < 2) return;
            // Modulo wraps the last page back to page 0; with 3 pages, page 2 goes to 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /**
     * The URLs are copied and a new adapter is set, so the pager rebuilds every page and the timer
     * starts again.
     */
    public void setViewUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        pager.setAdapter(new Adapter());
        restart();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    private void restart() {
        removeCallbacks(advance);
        // With one image or none the timer never starts.
        if (urls.size() > 1) postDelayed(advance, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops posts from piling up for a view that is not on
        // screen.
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = urls.size();
        // Dots are drawn only for two or more pages.
        if (n < 2) return;
        float r = 3 * density, step = 12 * density;
        // The row of dots is centred: with 3 dots, 12 dp steps and a 360 dp width, the first dot
        // sits at (360 - 24) / 2 = 168 dp, then 180 and 192, all 10 dp above the bottom.
        float x = (getWidth() - (n - 1) * step) / 2, y = getHeight() - 10 * density;
        for (int i = 0; i < n; i++) {
            // The current page is opaque white and the others are half-transparent white.
            dotPaint.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + i * step, y, r, dotPaint);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView page = new SimpleDraweeView(getContext());
            page.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            page.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFEEEEEE));
            page.setImageURI(Uri.parse(urls.get(position)));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
