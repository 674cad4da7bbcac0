package utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Small helpers for sizing images and preparing the loading overlay.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Sets the view's size in dp. */
    public static void setSize(ImageView imageView, float widthDp, float heightDp) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = toPx(imageView, widthDp);
        params.height = toPx(imageView, heightDp);
        imageView.setLayoutParams(params);
    }

    /** Shows the loading overlay and lets it take the touches meant for the views beneath it. */
    public static void setupLoadingView(RelativeLayout loadingView) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setClickable(true);
    }

    private static int toPx(View view, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics()));
    }
}
