/*
 * Shows a button's icon in the app widget through Glide's widget target. Glide calls onLoadStarted
 * with the placeholder, onResourceReady with the loaded bitmap, or onLoadFailed with the error
 * drawable. The placeholder and error drawables are turned into bitmaps and sent down the same
 * onResourceReady path, which updates the widget.
 */
package com.renvatro.android.smartpanicsNG.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.AppWidgetTarget;

/** Puts a button's icon into the widget: the placeholder while it loads, the loaded image, or the error icon. */
public class WidgetImageTarget extends AppWidgetTarget {

    public WidgetImageTarget(Context context, int viewId, RemoteViews remoteViews, int[] widgetIds) {
        super(context, viewId, remoteViews, widgetIds);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        show(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        show(errorDrawable);
    }

    private void show(@Nullable Drawable drawable) {
        // A null placeholder or error drawable leaves the widget's current image unchanged.
        if (drawable == null) return;
        // Drawables without an intrinsic size report -1, so they are drawn into a 1×1 bitmap,
        // because createBitmap rejects zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        onResourceReady(bitmap, null);
    }
}
