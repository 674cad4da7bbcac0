/*
 * Shows the app's version name followed by a fixed "-980" suffix, plus a close button that pops
 * the parent back stack. The view is inflated in onCreateView and wired in onViewCreated, and no
 * state is kept between them.
 */
package app.terms;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvatro.android.Malvinas.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VersionFragment extends Fragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Log tag, set once from the class's simple name in the static block.
     */
    private static final String TAG;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        String simpleName = VersionFragment.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "VersionFragment::class.java.simpleName");
        TAG = simpleName;
    }

    /**
     * Pops the parent fragment manager's back stack; the pop is queued rather than immediate.
     */
    private static final void onCloseClick(VersionFragment versionFragment, View view) {
        Intrinsics.checkNotNullParameter(versionFragment, "this$0");
        versionFragment.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Both views are looked up by id and cast. A missing id gives null and a
        // NullPointerException on use, and a view of another type throws ClassCastException.
        TextView textView = (TextView) view.findViewById(R.id.tvVersion);
        ImageView imageView = (ImageView) view.findViewById(R.id.btnCerrar);
        try {
            // Looks up this app's own package. If the lookup throws NameNotFoundException, the
            // stack trace is printed and tvVersion keeps its layout text, while the close button
            // is still wired below.
            textView.setText(requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName + "-980");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VersionFragment.onCloseClick(VersionFragment.this, view);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Log.d(TAG, "onCreate");
        View inflated = layoutInflater.inflate(R.layout.fragment_version, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflater.inflate(R.layou…ersion, container, false)");
        return inflated;
    }
}
