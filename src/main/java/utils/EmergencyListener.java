package utils;

/** What the home screen's alarm buttons, quick-access items and notification list report to their activity. */
public interface EmergencyListener {
    void onPanicButton();

    void onFireButton();

    void onAssistanceButton();

    void onOnMyWayButton();

    /** Quick-access item 0-5. */
    void onMenuItemSelected(int index);

    void onNotificationsChanged();
}
