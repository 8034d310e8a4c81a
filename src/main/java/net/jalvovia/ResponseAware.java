/*
 * Called on the request's own thread with the error (null on success), the handler, the parameters
 * and the raw reply, status element included.
 */
package net.jalvovia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sees every finished request first: returns true when the response goes on to its handler.
 */
public interface ResponseAware {

  boolean onResponse(Exception e, ResponseHandler handler, Hashtable params, Vector response);
}
