/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): a plain Button. A click
 * signs in the account set on Session (Session.setAccount), opens it as the active session and
 * calls the status callback as opened; with no account it reports a FacebookException to the
 * OnErrorListener.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

public class LoginButton extends Button {
    private OnErrorListener onErrorListener;
    private Session.StatusCallback statusCallback;

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        this.statusCallback = callback;
    }

    private void signIn() {
        Session session;
        try {
            session = Session.openActiveSession();
        } catch (FacebookException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(e);
            }
            return;
        }
        if (statusCallback != null) {
            statusCallback.call(session, SessionState.OPENED, null);
        }
    }
}
