/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here), with no network. The
 * account that sign-in gives is the one set with setAccount, by a test or the start, as a person
 * would type it into Facebook's own dialog; with none set, sign-in fails.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Session {
    private static String account;
    private static Session activeSession;

    private String userId;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public Session(Context context) {
    }

    /** The Facebook id that the next sign-in gives, or null for none. */
    public static void setAccount(String facebookId) {
        account = facebookId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Signs in the account that is set, as the active session. */
    public static Session openActiveSession() {
        if (account == null) {
            throw new FacebookException("No Facebook account to sign in");
        }
        Session session = new Session(null);
        session.userId = account;
        activeSession = session;
        return session;
    }

    String getUserId() {
        return userId;
    }

    public boolean isOpened() {
        return userId != null;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Signs out: the active session is closed and its token is gone. */
    public void closeAndClearTokenInformation() {
        if (activeSession != null) {
            activeSession.userId = null;
        }
        activeSession = null;
        userId = null;
    }
}
