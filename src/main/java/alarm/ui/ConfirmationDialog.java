/*
 * Shows a title-less dialog built from dialog_confirmation and reports the choice to an
 * AlarmCallback as a Boolean. Each button dismisses the dialog before calling back, and create
 * returns the same dialog typed as a plain Dialog.
 */
package alarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;

/** A yes/no prompt: accept reports true; cancel, when offered, reports false. */
public class ConfirmationDialog extends Dialog {

    public ConfirmationDialog(Context context, String title, String message, boolean showCancel,
                              String acceptLabel, AlarmCallback callback) {
        super(context);
        // Android needs window features requested before setContentView, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation);
        TextView tvTitle = findViewById(R.id.tvConfirmTitle);
        // A null title removes the title view from the layout; an empty string still shows an
        // empty title line.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) findViewById(R.id.tvConfirmMessage)).setText(message);
        Button accept = findViewById(R.id.btnConfirmAccept);
        accept.setText(acceptLabel);
        accept.setOnClickListener(v -> {
            dismiss();
            callback.onComplete(true);
        });
        Button cancel = findViewById(R.id.btnConfirmCancel);
        // Without cancel, the button is hidden and gets no listener, so accept is the only button
        // that reports; closing the dialog any other way reports nothing.
        if (showCancel) {
            cancel.setOnClickListener(v -> {
                dismiss();
                callback.onComplete(false);
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
    }

    public static Dialog create(Context context, String title, String message, boolean showCancel,
                                String acceptLabel, AlarmCallback callback) {
        return new ConfirmationDialog(context, title, message, showCancel, acceptLabel, callback);
    }
}
