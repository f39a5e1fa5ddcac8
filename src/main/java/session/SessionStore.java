package session;

import android.content.Context;

import com.zenvator.doctor.prefs.UserPreferencesSource;

/**
 * The login state kept in the user preferences: logged in while the user code and password are
 * stored (as the start screen reads them). Logging out clears the session with the password.
 */
public class SessionStore {

    private final UserPreferencesSource prefs;

    public SessionStore(Context context) {
        prefs = new UserPreferencesSource(context);
    }

    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            prefs.clearSession(true);
        }
    }
}
