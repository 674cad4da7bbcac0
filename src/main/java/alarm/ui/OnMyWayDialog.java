package alarm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

import java.util.Locale;

/**
 * The running on-my-way trip: counts down the time left (ON_MY_WAY_ALARM_TIME, in ms) and raises the
 * alarm through the callback when it runs out or on "send alarm now"; "I arrived" ends the trip;
 * "take picture" asks the home screen for the trip photo.
 */
public class OnMyWayDialog extends Dialog {
    public static final String ACTION = "com.renvatro.android.Malvinas.ON_MY_WAY_ALARM_BROADCAST";

    private final AlarmCallback callback;
    private final TextView tvTime;
    private CountDownTimer timer;

    public OnMyWayDialog(Activity activity, AlarmCallback callback) {
        super(activity);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_on_my_way);
        tvTime = findViewById(R.id.tvOnMyWayTime);
        findViewById(R.id.btnOnMyWayPicture).setOnClickListener(v -> {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).takeOnMyWayPicture();
            }
        });
        findViewById(R.id.btnOnMyWayAlarm).setOnClickListener(v -> raiseAlarm());
        findViewById(R.id.btnOnMyWayArrived).setOnClickListener(v -> activity.sendBroadcast(
                new Intent(ACTION).setPackage(activity.getPackageName()).putExtra("ON_MY_WAY_ALARM_TIME", "")));
    }

    private void raiseAlarm() {
        stopTimer();
        callback.onComplete(null);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Milliseconds left as text; anything that is not a number is shown as it is. */
    public void setTime(String ms) {
        stopTimer();
        long millis;
        try {
            millis = Long.parseLong(ms);
        } catch (NumberFormatException e) {
            tvTime.setText(ms);
            return;
        }
        showRemaining(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                showRemaining(left);
            }

            @Override
            public void onFinish() {
                showRemaining(0);
                raiseAlarm();
            }
        }.start();
    }

    private void showRemaining(long millis) {
        long seconds = (millis + 999) / 1000;
        tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setTrackingDestination(boolean tracking) {
        findViewById(R.id.tvOnMyWayDestination).setVisibility(tracking ? View.VISIBLE : View.GONE);
    }

    /** Shows the trip photo that ON_MY_WAY_IMAGE_BROADCAST names in PHOTO_PATH. */
    public void onImageReceived(Intent intent) {
        String path = intent.getStringExtra("PHOTO_PATH");
        if (path == null) {
            return;
        }
        ImageView photo = findViewById(R.id.ivOnMyWayPhoto);
        photo.setImageBitmap(BitmapFactory.decodeFile(path));
        photo.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        stopTimer();
        super.dismiss();
    }
}
