/*
 * Draws a row of equal-width tabs, each an icon over a title with an optional badge, and tracks
 * which tab is selected. setModels stores the models and gives each one a back reference, so badge
 * changes redraw the bar. When a ViewPager is attached, taps go to the pager and its page listener
 * selects the tab; without a pager, a tap selects directly. All layout is computed in onDraw from
 * the current width and the model count.
 */
package com.bravara.material.view.bottomNavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one cell per model with its icon and title, tinted with the model's color when
 * selected, and a pill badge. Kept in step with a ViewPager in both directions.
 */
public class NavigationTabBar extends View {

    private static final int INACTIVE = 0xFF9E9E9E;

    private final List<Model> models = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    private final float density;
    private ViewPager viewPager;
    /**
     * Index of the selected tab. It is not range-checked; an index with no model leaves every tab
     * grey.
     */
    private int index;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The models are copied into the bar's own list, so later changes to the passed list are not
     * seen. Each model is pointed at this bar so its badge setters can redraw it.
     */
    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        for (Model model : models) model.bar = this;
        invalidate();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<Model> getModels() {
        return models;
    }

    /**
     * Each call adds another page listener to the given pager. The tab is selected and the pager
     * jumps to index without a smooth scroll.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(index);
        viewPager.setCurrentItem(index, false);
    }

    /** The bar's height in px; 56dp until it is measured. */
    public float getBarHeight() {
        return getHeight() > 0 ? getHeight() : 56 * density;
    }

    private void select(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers; height defaults to 56 dp, matching getBarHeight
        // before layout.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming so ACTION_UP arrives; only UP
        // acts.
        if (models.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap's x picks the cell: for a 1000 px bar with 4 tabs, x = 620 gives 620 times 4
            // / 1000 = 2.48, which is tab 2. The clamp covers taps at or past the edges.
            int i = Math.max(0, Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth())));
            // the pager's page listener then selects the tab
            if (viewPager != null && viewPager.getCurrentItem() != i) viewPager.setCurrentItem(i);
            else select(i);
            // Reports the tap as a click to any registered OnClickListener.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) return;
        float cell = (float) getWidth() / models.size();
        float icon = 24 * density;
        paint.setTextSize(12 * density);
        float textHeight = paint.descent() - paint.ascent();
        // The icon, a 2 dp gap and one line of 12 dp text are stacked and centred vertically; top
        // is the icon's top edge.
        float top = (getHeight() - icon - 2 * density - textHeight) / 2;
        for (int i = 0; i < models.size(); i++) {
            Model m = models.get(i);
            float cx = cell * i + cell / 2;
            // Only the selected tab uses its model colour; the rest use a fixed grey.
            int color = i == index ? m.color : INACTIVE;
            if (m.icon != null) {
                m.icon.setBounds((int) (cx - icon / 2), (int) top, (int) (cx + icon / 2), (int) (top + icon));
                // SRC_IN repaints the icon's opaque pixels in the tab colour.
                m.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                m.icon.draw(canvas);
            }
            if (m.title != null) {
                // The text size is set again for each tab because the badge below switches it to 9
                // dp.
                paint.setTextSize(12 * density);
                paint.setColor(color);
                // The baseline sits one ascent below the gap; ascent is negative, so subtracting
                // it moves the baseline down.
                canvas.drawText(m.title, cx, top + icon + 2 * density - paint.ascent(), paint);
            }
            // A badge appears only after showBadge and only with a non-empty title.
            if (m.badgeShowing && m.badgeTitle != null && !m.badgeTitle.isEmpty()) {
                paint.setTextSize(9 * density);
                float h = 14 * density;
                // Badge width is the text plus 4 dp on each side but never less than its 14 dp
                // height, so a single digit gives a circle.
                float w = Math.max(h, paint.measureText(m.badgeTitle) + 8 * density);
                // The badge starts a quarter icon right of the tab centre and is pulled left so it
                // never passes the cell's right edge.
                float left = Math.min(cx + icon / 4, cell * (i + 1) - w);
                // Vertically it is centred on the icon's top edge but clamped so it never rises
                // above the view.
                badge.set(left, Math.max(0, top - h / 2), left + w, Math.max(0, top - h / 2) + h);
                paint.setColor(m.color);
                canvas.drawRoundRect(badge, h / 2, h / 2, paint);
                paint.setColor(Color.WHITE);
                // Subtracting half of ascent plus descent centres the text vertically on the
                // badge.
                canvas.drawText(m.badgeTitle, badge.centerX(), badge.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;
        private String badgeTitle;
        private boolean badgeShowing;
        private NavigationTabBar bar;

        Model(Drawable icon, int color, String title) {
            // mutate gives this model its own drawable state, so the colour filter set in onDraw
            // stays separate from other uses of the drawable.
            this.icon = icon == null ? null : icon.mutate();
            this.color = color;
            this.title = title;
        }

        public String getBadgeTitle() {
            return badgeTitle;
        }

        public boolean isBadgeShowing() {
            return badgeShowing;
        }

        public void showBadge() {
            badgeShowing = true;
            refresh();
        }

        public void hideBadge() {
            badgeShowing = false;
            refresh();
        }

        public void setBadgeTitle(String badgeTitle) {
            this.badgeTitle = badgeTitle;
            refresh();
        }

        /**
         * postInvalidate can be called from any thread. A model not yet passed to setModels has no
         * bar, so nothing is redrawn.
         */
        private void refresh() {
            if (bar != null) bar.postInvalidate();
        }

        /**
         * The Model constructor is package-private, so code outside the package builds models
         * through this Builder.
         */
        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(icon, color, title);
            }
        }
    }
}
