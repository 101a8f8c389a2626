/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): the states that a
 * Session reports.
 */
package com.facebook;

public enum SessionState {
    OPENED
}
