/*
 * Shows the pairing screen for one button type, chosen by an int passed through newInstance and
 * read back in onCreateView, with 1 as the default. onCreateView inflates the binding, registers
 * pandaReceiver with the activity's LocalBroadcastManager for the "PANIC_BUTTON_CLIKED" action,
 * and then fills the explanation text. onDestroyView unregisters that receiver. The binding must
 * be set before any getBinding call, which throws until then.
 */
package app.bluetooth;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.binding.PairBtFragmentBinding;

import com.renvatro.android.Malvinas.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothFragment extends Fragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String TAG = BluetoothFragment.class.getSimpleName();
    public PairBtFragmentBinding binding;
    /**
     * Button type from the "bluetooth_btn" argument: 3 and 4 get a named text, and 1 keeps the
     * layout's text.
     */
    private int bluetoothButton;
    private final BroadcastReceiver pandaReceiver = new PandaReceiver();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores button under "bluetooth_btn", the key onCreateView reads; a fragment built
         * without this factory falls back to 1.
         */
        public final BluetoothFragment newInstance(int button) {
            Bundle bundle = new Bundle();
            BluetoothFragment bluetoothFragment = new BluetoothFragment();
            bundle.putInt("bluetooth_btn", button);
            bluetoothFragment.setArguments(bundle);
            return bluetoothFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Maps the button to a display name and formats it into bt_link_explain. For example, 4 gives
     * "K-Beacon", while 2 or any other unlisted value gives an empty name that is still written. A
     * value of 1 skips the write and leaves the text from the layout.
     */
    private final void updateBluetoothText() {
        String buttonName;
        int button = this.bluetoothButton;
        if (button == 3) {
            buttonName = "Garnet";
        } else if (button != 4) {
            buttonName = "";
        } else {
            buttonName = "K-Beacon";
        }
        if (button != 1) {
            getBinding().textViewPresioneUnaVez.setText(getString(R.string.bt_link_explain, buttonName));
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while binding is null, so the trailing return is
     * never reached.
     */
    public final PairBtFragmentBinding getBinding() {
        PairBtFragmentBinding pairBtFragmentBinding = this.binding;
        if (pairBtFragmentBinding != null) {
            return pairBtFragmentBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(PairBtFragmentBinding pairBtFragmentBinding) {
        Intrinsics.checkNotNullParameter(pairBtFragmentBinding, "<set-?>");
        this.binding = pairBtFragmentBinding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Log.d(TAG, "onCreate");
        PairBtFragmentBinding inflated = PairBtFragmentBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        setBinding(inflated);
        FragmentActivity activity = getActivity();
        // Without an attached activity, no receiver is registered here.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(this.pandaReceiver, new IntentFilter("PANIC_BUTTON_CLIKED"));
        }
        Bundle arguments = getArguments();
        // Missing arguments and a missing key both give 1.
        this.bluetoothButton = arguments != null ? arguments.getInt("bluetooth_btn", 1) : 1;
        // Must run after setBinding, because it writes to textViewPresioneUnaVez.
        updateBluetoothText();
        RelativeLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // The receiver registered with this view goes with it.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(this.pandaReceiver);
        super.onDestroyView();
    }
}
