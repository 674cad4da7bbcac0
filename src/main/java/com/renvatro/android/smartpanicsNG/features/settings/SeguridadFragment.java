package com.renvatro.android.smartpanicsNG.features.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

/** The security settings screen; the password it keeps guards alarms and settings. */
public class SeguridadFragment extends Fragment {

    public static boolean isPasswordSet(Context context) {
        return !RenvaTroApplication.instance.getStore().string(SettingsStore.SECURITY_PASSWORD, "").isEmpty();
    }
}
