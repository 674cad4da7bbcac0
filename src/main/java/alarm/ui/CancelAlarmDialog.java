/*
 * Shows a full-screen countdown before an alarm goes out, and lets the user end it early by
 * long-pressing one of two buttons. The constructor sets the layout, reads the delay and calls
 * setupViews. setupViews starts a Timer whose background thread posts a message each second to
 * CountdownHandler, so updateTimer runs on the thread that built the dialog. Long-pressing
 * buttonCancel sends the alarm through confirmSend and sendAlarm. Long-pressing buttonFireNow, or
 * letting the countdown run out, calls listener.onComplete with the alarm type and dismisses. The
 * sent flag and timer.cancel() keep a tick already queued from calling onComplete after a send.
 */
package alarm.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.settings.SeguridadFragment;
import com.renvatro.android.smartpanicsNG.service.impl.AlarmBackgroundService;

import utils.SecurityCheck;
import alarm.AlarmSender;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CancelAlarmDialog extends Dialog {
    private Timer timer;
    private Handler handler;
    private TextView timerLabel;
    /**
     * Time left in milliseconds. It starts at the configured delay and drops by 1000 on each tick,
     * so it reaches -1000 on the tick that shows 0.
     */
    private int countdownMillis;
    /**
     * Set by sendAlarm so that a tick still queued in the handler after timer.cancel() does not
     * also call onComplete.
     */
    private boolean sent = false;
    protected ImageView logo;
    protected View header;
    private FragmentActivity activity;
    private String alarmType;
    private String alarmDetail;
    /**
     * Cleared by a long press. Because the long-press listeners return false, Android also
     * delivers a click on release, and this flag makes that click show no snackbar;
     * showSnackbar(String,int) sets it back to true on every call.
     */
    private boolean showSnackbar = true;

    /**
     * Receives onComplete(alarmType) when the countdown ends or buttonFireNow cuts it short; when
     * null, those paths only dismiss.
     */
    AlarmCallback listener;


    public CancelAlarmDialog(FragmentActivity activity, String alarmType, String alarmDetail, AlarmCallback listener) {
        super(activity, R.style.CustomDialogTheme);

        // The content view must be set before setupViews, because its findViewById lookups would
        // find nothing otherwise.
        setContentView(R.layout.cancel_sos_alarm);

        this.activity = activity;
        this.alarmType = alarmType;
        this.alarmDetail = alarmDetail;
        this.listener = listener;

        // Lets the screen lock while this dialog keeps it on and hides the status bar; the width
        // and height set below make the window fill the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Read before setupViews starts the timer, because the first tick runs with no delay.
        countdownMillis = RenvaTroApplication.settings.getAlarmDelayMillis();

        setupViews();
    }


    private void confirmSend() {
        // Confirmation is asked only when the setting is the string "true", confirm mode is 1 and
        // a security password is set. Otherwise the alarm goes out at once. Cancelling the confirmation
        // leaves the countdown running.
        if (RenvaTroApplication.settings.getConfirmEnabled() != null && RenvaTroApplication.settings.getConfirmEnabled().equals("true") && RenvaTroApplication.instance.getConfirmMode() == 1 && SeguridadFragment.isPasswordSet(activity)) {

            // Only a successful check sends the alarm. The timer keeps ticking meanwhile, so the
            // countdown can still end first.
            SecurityCheck.verify(activity, new SecurityCheck.Callback() {

                @Override
                public void onCancel() {
                    // do nothing
                }

                @Override
                public void onSuccess() {
                        sendAlarm();
                }
            });

        } else {
            sendAlarm();
        }
    }


    /**
     * Maps the five known type strings, matched exactly and case-sensitively, to their configured
     * header colours. Any other string gets greenRenvaTro, and a null type throws
     * NullPointerException.
     */
    private int colorForType(String type)
    {
        if (type.equals("SOS"))
        {
            return RenvaTroApplication.alarmConfig.getSosColor();
        }
        else if (type.equals("ASSISTANCE"))
        {
            return RenvaTroApplication.alarmConfig.getAssistanceColor();
        }
        else if (type.equals("FIRE"))
        {
            return RenvaTroApplication.alarmConfig.getFireColor();
        }
        else if (type.equals("ON MY WAY"))
        {
            return RenvaTroApplication.alarmConfig.getOnMyWayColor();
        }
        else if (type.equals("I AM HERE"))
        {
            return RenvaTroApplication.alarmConfig.getIAmHereColor();
        }

        return ContextCompat.getColor(getContext(), R.color.greenRenvaTro);
    }


    /**
     * Sends the alarm, after the optional password check, instead of cancelling it. Returning
     * false lets the click listener run on release, and clearing showSnackbar turns that click
     * into a silent no-op.
     */
    private boolean onCancelLongPress(View view)
    {
        showSnackbar = false;
        Vibrator vibratorCampana = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibratorCampana.vibrate(500);

        confirmSend();

        return false;
    }

    /**
     * A short tap only shows the alert_keep_btn_press text for 1500 ms and changes nothing else.
     */
    private void onCancelClick(View view)
    {
        showSnackbar(activity.getString(R.string.alert_keep_btn_press), 1500);
    }

    /**
     * Ends the countdown at once through cancelCountdown, which reports the type to the listener.
     * It handles the false return and the snackbar flag the same way as onCancelLongPress.
     */
    private boolean onFireNowLongPress(View view)
    {
        showSnackbar = false;
        Vibrator vibratorCampana = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibratorCampana.vibrate(500);
        cancelCountdown();
        return false;
    }

    private void onFireNowClick(View view)
    {
        showSnackbar(activity.getString(R.string.alert_keep_btn_press), 1500);
    }


    /**
     * Static and holding a WeakReference, so a queued message does not keep a closed dialog in
     * memory; such a message is dropped. Built on the constructing thread, it runs updateTimer
     * there rather than on the Timer thread.
     */
    static class CountdownHandler extends Handler
    {
        WeakReference<CancelAlarmDialog> dialogRef;

        public CountdownHandler(CancelAlarmDialog dialog)
        {
            dialogRef = new WeakReference<>(dialog);
        }

        public void handleMessage(Message msg)
        {
            CancelAlarmDialog dialog = dialogRef.get();
            if (dialog != null) dialog.updateTimer();
        }
    }


    /**
     * Shows the whole seconds left, then subtracts one second. With a 3000 ms delay the label
     * reads 3, 2, 1, 0, and the fourth tick leaves -1000, which completes. The exact -1000 test
     * relies on the delay being a multiple of 1000.
     */
    private void updateTimer()
    {
        timerLabel.setText(String.valueOf(countdownMillis / 1000));
        countdownMillis -= 1000;

        if (countdownMillis == -1000 && !sent)
        {
            // Stops further ticks before notifying. Later queued ticks move the counter below
            // -1000, so onComplete runs only once from here.
            timer.cancel();

            if (listener != null) {
                listener.onComplete(alarmType);
            }

            // Any exception from dismiss is logged and ignored; the listener has already been told
            // by then.
            try {
                dismiss();
            } catch (Exception e) {
                Log.d("CancelAlarmDialog", "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * The snackbar is built on every call but shown only when the flag allows. A Handler on the
     * current thread dismisses it after duration ms, because LENGTH_INDEFINITE never hides it by
     * itself.
     */
    private void showSnackbar(String message, int duration) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.vieContentPage), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackground(ContextCompat.getDrawable(findViewById(R.id.vieContentPage).getContext(), R.drawable.background_snackbar));
        if (showSnackbar) {
            snackbar.show();
            new Handler().postDelayed(() -> {
                snackbar.dismiss();
            }, duration);
        }
        // Resetting here makes each suppression cover exactly one call.
        showSnackbar = true;
    }


    /**
     * Wires both buttons, colours and titles the header by type, then starts the countdown; called
     * from the constructor.
     */
    @SuppressLint("HandlerLeak")
    protected void setupViews()
    {
        CardView cancelButton = (CardView)findViewById(R.id.buttonCancel);
        cancelButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View view)
            {
                return onCancelLongPress(view);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onCancelClick(view);
            }
        });

        CardView fireNowButton = (CardView)findViewById(R.id.buttonFireNow);
        fireNowButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View view)
            {
                return onFireNowLongPress(view);
            }
        });

        fireNowButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onFireNowClick(view);
            }
        });

        timerLabel = (TextView)findViewById(R.id.labelTimer);

        TextView alarmTitle = (TextView)findViewById(R.id.act_event_estaqui_txt_title);
        LinearLayout llBackTitle = (LinearLayout)findViewById(R.id.llBackTitle);
        llBackTitle.setBackgroundColor(colorForType(alarmType));

        // Only SOS, FIRE and ASSISTANCE get a title. An empty configured label falls back to the
        // string resource, and other types keep the layout's text.
        if (alarmType.equals("SOS"))
        {
            if (RenvaTroApplication.alarmConfig.getSosLabel().equals(""))
            {
                alarmTitle.setText(R.string.panic);
            }
            else
            {
                alarmTitle.setText(RenvaTroApplication.alarmConfig.getSosLabel());
            }
        }

        else if (alarmType.equals("FIRE"))
        {
            if (RenvaTroApplication.alarmConfig.getFireLabel().equals(""))
            {
                alarmTitle.setText(R.string.fire);
            }
            else
            {
                alarmTitle.setText(RenvaTroApplication.alarmConfig.getFireLabel());
            }
        }

        else if (alarmType.equals("ASSISTANCE"))
        {
            if (RenvaTroApplication.alarmConfig.getAssistanceLabel().equals(""))
            {
                alarmTitle.setText(R.string.assistance);
            }
            else
            {
                alarmTitle.setText(RenvaTroApplication.alarmConfig.getAssistanceLabel());
            }
        }

        // The handler must exist before the timer starts, because the first task runs immediately
        // and posts to it.
        handler = new CountdownHandler(this);

        timer = new Timer();
        // Runs first at 0 ms and then every 1000 ms. The task only posts a message, so the label
        // changes on the handler's thread.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Stops the countdown without sending: it cancels the timer, reports the type to the listener
     * and closes, ignoring any exception from dismiss.
     */
    public void cancelCountdown()
    {
        timer.cancel();

        if (listener != null) {
            listener.onComplete(alarmType);
        }

        try {
            dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * For FIRE and ASSISTANCE, a non-empty configured label is sent as the alarm name; every other
     * case sends alarmType itself. It then stops AlarmBackgroundService, stops the timer, marks
     * the alarm sent and closes. The listener is not called here.
     */
    public void sendAlarm()
    {
        if (alarmType.equals("FIRE") && !RenvaTroApplication.alarmConfig.getFireLabel().equals(""))
            new AlarmSender().sendAlarm(RenvaTroApplication.alarmConfig.getFireLabel(), alarmDetail, "");
        else if (alarmType.equals("ASSISTANCE") && !RenvaTroApplication.alarmConfig.getAssistanceLabel().equals(""))
            new AlarmSender().sendAlarm(RenvaTroApplication.alarmConfig.getAssistanceLabel(), alarmDetail, "");
        else
            new AlarmSender().sendAlarm(alarmType, alarmDetail, "");
        AlarmBackgroundService.stop(activity);

        timer.cancel();
        sent = true;

        try {
            dismiss();
        } catch (Exception e) {

        }
    }



    /**
     * Empty, so the back key cannot close the dialog; only the two long presses or the countdown
     * end it.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * For the background, the default bitmap is set first and a custom one replaces it; when
     * neither exists, the drawable named app_background is looked up by name. The logo uses the
     * loaded bitmap, or else the drawable named logo. Nothing is set unless vieContentPage, header
     * and logo are all found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RelativeLayout vieContentPage = (RelativeLayout) findViewById(R.id.vieContentPage);
        ImageView imageView = (ImageView) findViewById(R.id.backgroundLayout);
        logo = (ImageView) findViewById(R.id.logo);
        header = findViewById(R.id.header);

        if (vieContentPage != null && header != null && logo != null)
        {
            BitmapDrawable defaultBackground = RenvaTroApplication.instance.getDefaultBackground();
            BitmapDrawable customBackground = RenvaTroApplication.instance.getCustomBackground();
            if (defaultBackground != null)
                imageView.setImageBitmap(defaultBackground.getBitmap());
            if (customBackground != null)
                imageView.setImageBitmap(customBackground.getBitmap());
            if (defaultBackground == null && customBackground == null) {
                int resID = activity.getResources().getIdentifier("app_background", "drawable", activity.getPackageName());
                imageView.setImageResource(resID);
            }

            Bitmap loadedBitmap = RenvaTroApplication.instance.getLogoBitmap();
            if (loadedBitmap != null)
                logo.setImageBitmap(loadedBitmap);
            else {
                int resLogo = activity.getResources().getIdentifier("logo", "drawable", activity.getPackageName());
                logo.setImageResource(resLogo);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
