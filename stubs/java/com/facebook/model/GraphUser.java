/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): a user of the graph.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();
}
