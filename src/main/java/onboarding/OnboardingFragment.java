/*
 * Shows one onboarding page: an image and a text whose resource ids travel in the fragment
 * arguments. newInstance stores both ids under fixed keys, onCreateView inflates and keeps the
 * binding, and onViewCreated first resizes the views for the screen height and then sets the image
 * and text. The binding field is assigned in onCreateView, so onViewCreated and the resize step
 * depend on that call having run first.
 */
package onboarding;

import app.binding.OnboardingBinding;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvatro.android.Malvinas.R;

import utils.ImageUtils;

public final class OnboardingFragment extends Fragment {
    public static final Companion companion = new Companion();
    private OnboardingBinding binding;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The keys written here must match the ones read back in onViewCreated, or Bundle.getInt
         * returns 0 instead of a resource id.
         */
        public final OnboardingFragment newInstance(int imageRes, int textRes) {
            OnboardingFragment fragment = new OnboardingFragment();
            Bundle args = new Bundle();
            args.putInt("arg_image_res", imageRes);
            args.putInt("arg_text_res", textRes);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnboardingBinding inflatedBinding = OnboardingBinding.inflate(inflater, container, false);
        this.binding = inflatedBinding;
        return inflatedBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustLayoutForScreen();
        Bundle imageArgs = getArguments();
        // Falls back to the logo and the first onboarding string only when there are no arguments
        // at all; arguments without these keys yield 0.
        int imageRes = imageArgs != null ? imageArgs.getInt("arg_image_res") : R.drawable.ic_wesafe_logo_vertical;
        Bundle textArgs = getArguments();
        int textRes = textArgs != null ? textArgs.getInt("arg_text_res") : R.string.onboarding_1;
        this.binding.imageView.setImageResource(imageRes);
        this.binding.textView.setText(textRes);
    }

    // Shrinks the image and text on shorter screens; taller screens keep the layout's sizes.
    private final void adjustLayoutForScreen() {
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        Log.d("WeSafeOnboarding", "screenHeight: " + screenHeight);
        // Example: a height of 1000 skips this block and gets 150 by 150 and 15sp text, 1500 gets
        // 200 by 200 and 17sp, and 1801 or more (or a negative value) returns unchanged.
        if (screenHeight < 0 || screenHeight >= 1280) {
            if (1280 <= screenHeight && screenHeight < 1801) {
                ImageUtils.setSize(this.binding.imageView, 200.0f, 200.0f);
                this.binding.textView.setTextSize(17.0f);
                return;
            }
            return;
        }
        ImageUtils.setSize(this.binding.imageView, 150.0f, 150.0f);
        this.binding.textView.setTextSize(15.0f);
    }
}
