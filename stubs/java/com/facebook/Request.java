/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): the /me request answers
 * the signed-in account's id, on the main thread, with no network.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    private final Session session;
    private final GraphUserCallback callback;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        final String id = session.getUserId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = id == null ? null : new GraphUser() {
                    @Override
                    public String getId() {
                        return id;
                    }

                    @Override
                    public String toString() {
                        return "{\"id\":\"" + id + "\"}";
                    }
                };
                callback.onCompleted(user, new Response(user));
            }
        });
    }
}
