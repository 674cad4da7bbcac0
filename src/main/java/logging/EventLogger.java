/*
 * Appends every error, info and event line both to Logcat and to app.log in the app's files
 * directory, each file line stamped with the local time, its level and the current user name. The
 * user name lives in a static field, so setUser on any instance changes the lines of all
 * instances. Writes are static and synchronized, so lines from different threads do not interleave
 * inside the file.
 */
package logging;

import android.content.Context;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's one log: lines appended to files/app.log in the app's files dir, and to Logcat. */
public class EventLogger {
    private static final String TAG = "EventLogger";
    /**
     * Volatile so a name set on one thread shows up in lines written on another; setUser stores
     * null as an empty string.
     */
    private static volatile String user = "";

    public void logError(String text) {
        Log.e(TAG, text);
        write("ERROR", text);
    }

    public void setUser(String name) {
        user = name == null ? "" : name;
    }

    /** One event: type, date (yyyyMMdd), time (HHmmss), text, location, extra. */
    public void logEvent(String type, String date, String time, String text, String location, String extra) {
        String line = type + " " + date + " " + time + " " + text + " " + location + " " + extra;
        Log.i(TAG, line);
        write("EVENT", line);
    }

    public void logInfo(String text) {
        Log.i(TAG, text);
        write("INFO", text);
    }

    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), "app.log");
    }

    private static synchronized void write(String level, String text) {
        RenvaTroApplication app = RenvaTroApplication.instance;
        // Before the application instance exists, lines go to Logcat only.
        if (app == null) return;
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The file is opened in append mode and closed after each line, so it grows across runs
        // and no handle stays open between calls.
        try (Writer out = new FileWriter(getLogFile(app), true)) {
            out.write(stamp + " " + level + " [" + user + "] " + text + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not writable", e);
        }
    }
}
