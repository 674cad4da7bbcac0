package utils;

import android.net.Uri;

import com.renvatro.android.smartpanicsNG.application.AppSession;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.ServerConfig;

/** The server's address, the paths the code calls without naming them, and the auth query parameters. */
public final class ServiceUrls {
    public static final String LOGIN = "/rest/login";
    public static final String TERMS = "/rest/terms";
    public static final String MODULES = "/rest/modules";
    public static final String MAILS = "/rest/mails";
    public static final String GEOFENCES = "/rest/geofences";
    public static final String BANNERS = "/rest/banners";
    public static final String CREDENTIAL_SYNC = "/rest/credentials";
    public static final String ADDRESS = "/rest/address";
    public static final String UPLOADED_FILE = "/rest/upload/file/";

    private ServiceUrls() {
    }

    /** host:port of the configured server, or null when none is configured. */
    public static String getBaseUrl() {
        ServerConfig config = RenvaTroApplication.getServerConfig();
        String host = config.getHost();
        return host == null ? null : host + ":" + config.getPort();
    }

    /** The session token as query parameters; first: the URL has no "?" yet. */
    public static String getAuthParams(Boolean first) {
        return (Boolean.TRUE.equals(first) ? "?" : "&") + "token=" + Uri.encode(AppSession.getToken());
    }
}
