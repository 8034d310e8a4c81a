/*
 * Called on the request's thread, and only after ResponseAware.onResponse has returned true.
 */
package net.jalvovia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Takes a server reply: the fields that follow its status character, and the request's parameters.
 */
public interface ResponseHandler {

  void onReply(Vector items, Hashtable params);
}
