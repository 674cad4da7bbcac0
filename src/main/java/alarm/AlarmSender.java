package alarm;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

import logging.EventLogger;
import requests.AlarmHandler;
import requests.RequestDispatcher;
import utils.ServiceUrls;

/** Sends an alarm packet to the server's alarm handler, and writes lines to the app's log. */
public class AlarmSender {
    /** Sends the alarm name with its code; extra travels as the packet's detail. */
    public void sendAlarm(String name, String code, String extra) {
        RenvaTroApplication app = RenvaTroApplication.getInstance();
        log("Send alarm: " + name);
        Long handlerId = RequestDispatcher.getInstance()
                .register(new AlarmHandler("/handler/SmartPanicsAlarmHandler" + ServiceUrls.getAuthParams(true)));
        app.sendAlarm(name, code, extra, handlerId, app.getMessageCounter());
    }

    public void log(String text) {
        new EventLogger().logInfo(text);
    }
}
