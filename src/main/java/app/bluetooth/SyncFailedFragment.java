/*
 * Fragment that only inflates fragment_sync_failed and logs its creation; it reads no arguments
 * and has no state or listeners of its own.
 */
package app.bluetooth;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvatro.android.Malvinas.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SyncFailedFragment extends Fragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String TAG = SyncFailedFragment.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with an empty argument Bundle, and no key is read back from it.
         */
        public final SyncFailedFragment newInstance() {
            Bundle bundle = new Bundle();
            SyncFailedFragment syncFailedFragment = new SyncFailedFragment();
            syncFailedFragment.setArguments(bundle);
            return syncFailedFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Log.d(TAG, "onCreate");
        // The inflated root is returned unattached because attachToRoot is false; casting it to
        // ViewGroup throws ClassCastException if the layout root is a plain View.
        return (ViewGroup) layoutInflater.inflate(R.layout.fragment_sync_failed, viewGroup, false);
    }
}
