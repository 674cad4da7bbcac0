package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a view by id below a root view (never the root itself), as the view bindings need: the
 * name the bindings use for androidx's ViewBindings.findChildViewById.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
