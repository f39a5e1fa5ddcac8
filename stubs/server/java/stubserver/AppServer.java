// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// Test-side helper: starts the server on a free loopback port and points the running app at it through the
// app's own host setting (the keys the debug screen writes and MobileMedicalApplication.initIPData() reads).
package stubserver;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.prefs.UserPreferencesSource;

public final class AppServer {
    private AppServer() {
    }

    /** Starts a new server (fresh state) and points the app at it. Call from a Robolectric test. */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer().start(0);
        pointAppAt(server.hostPort());
        return server;
    }

    /** Writes the host setting as the debug screen does, then lets the app read it back. */
    public static void pointAppAt(String hostPort) {
        MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        UserPreferencesSource prefs = app.loginPref;
        // The app's own single-host layout (its test environment): it keeps the URLs that add a "/" to
        // IP_PORT free of a leading "//", which the JDK's HTTP server refuses.
        prefs.putString(prefs.newIpPortKey, hostPort);
        prefs.putString(prefs.ipPortKey, hostPort + "xhplant/");
        prefs.putString(prefs.ipAuthKey, hostPort + "auth/");
        prefs.putString(prefs.userPortKey, hostPort + "passport/");
        prefs.putString(prefs.userSecurityPortKey, hostPort + "security/");
        // The phone module's IM service (ImRoutes) and its IM/file hosts, which the debug screen also sets.
        String host = hostPort.substring(0, hostPort.indexOf(':'));
        prefs.putString(prefs.imGetKey, "https://" + hostPort.substring(0, hostPort.length() - 1));
        prefs.putString(prefs.imIpKey, host);
        prefs.putString(prefs.imFtpKey, hostPort.substring(0, hostPort.length() - 1));
        app.initIPData();
        app.saveSid(app.getSid()); // rebuilds the *_ADDRESS fields from the new hosts
    }
}
