/*
 * Defines what the grid needs for each item. A subclass must load an item into the view it is
 * given, may replace how an empty view is built, and may react to clicks on a slot.
 */
package com.bravara.material.view.ninegridimageview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** Supplies and fills the image views of a NineGridImageView. */
public abstract class NineGridImageViewAdapter<T> {

    public abstract void onDisplayImage(Context context, SimpleDraweeView imageView, T t);

    /**
     * Called once per slot per adapter. The default crops images to fill the square cell and shows
     * a solid colour until the image arrives.
     */
    public SimpleDraweeView generateImageView(Context context) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFEEEEEE));
        return imageView;
    }

    /**
     * The default does nothing, so clicks are ignored unless a subclass overrides this.
     */
    public void onItemImageClick(Context context, int index, List<T> list) {
    }
}
