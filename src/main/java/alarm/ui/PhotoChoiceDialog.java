package alarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.renvatro.android.Malvinas.R;

/** Asks where the profile photo comes from: reports 0 for the gallery, 1 for the camera. */
public class PhotoChoiceDialog extends Dialog {

    public PhotoChoiceDialog(Context context, AlarmCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_choice);
        findViewById(R.id.btnGallery).setOnClickListener(v -> {
            dismiss();
            callback.onComplete(0);
        });
        findViewById(R.id.btnCamera).setOnClickListener(v -> {
            dismiss();
            callback.onComplete(1);
        });
    }
}
