/*
 * Shows a non-cancelable password dialog and reports the outcome to a Callback. onSuccess runs
 * when the typed text equals the stored security password, and onCancel runs on a wrong entry or
 * the cancel button. The stored password is read once, when the dialog is built, with an empty
 * default.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

/** Asks for the security password before a guarded action goes on. */
public final class SecurityCheck {
    public interface Callback {
        void onCancel();

        void onSuccess();
    }

    private SecurityCheck() {
    }

    public static void verify(Activity activity, Callback callback) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password is read before the dialog is shown, so a password changed while the dialog
        // is open is not seen.
        String password = RenvaTroApplication.instance.getStore().string(SettingsStore.SECURITY_PASSWORD, "");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.security_password)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    // The comparison is exact and case-sensitive. A wrong entry still ends in
                    // onCancel after a toast, so callers handle failure and cancellation alike.
                    if (input.getText().toString().equals(password)) {
                        callback.onSuccess();
                    } else {
                        Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_LONG).show();
                        callback.onCancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
