package alarm.ui;

/** Told when an alarm dialog or a contact row is done: an alarm type to go on with, or null when data changed. */
public interface AlarmCallback {
    void onComplete(Object result);
}
