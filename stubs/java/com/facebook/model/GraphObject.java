/*
 * Stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt here): an object of the graph.
 */
package com.facebook.model;

public interface GraphObject {
}
