/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): the error that sign-in
 * reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
