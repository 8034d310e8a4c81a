/*
 * Runs one HTTP request per instance on a thread of its own: start launches it, HttpClient.request
 * makes the call, and the shared responseAware rules on the outcome. run keeps a fixed order:
 * start the animation, request, check for cancellation, stop the animation, then onResponse. Only
 * a true verdict reaches the handler.
 */
package net.jalvovia;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends one request on a thread of its own and hands the outcome to responseAware, then the reply
 * to its handler. A reply's handler may stop the very thread that runs it, so stop() only marks the
 * request cancelled: a stopped request hands nothing on.
 */
public class HttpThread implements Runnable {

  /**
   * Shared by every request, and run calls onResponse on it, so it must be set before any thread
   * starts.
   */
  public static ResponseAware responseAware;

  private Hashtable params;
  private ResponseHandler handler;
  private String url;
  private Thread thread = new Thread(this);
  private volatile boolean stopped = false;

  public HttpThread(Hashtable params, ResponseHandler handler, String url) {
    this.params = params;
    this.handler = handler;
    this.url = url;
  }

  public void start() {
    thread.start();
  }

  public boolean isAlive() {
    return thread.isAlive();
  }

  public void setPriority(int priority) {
    thread.setPriority(priority);
  }

  public void stop() {
    stopped = true;
  }

  public void run() {
    // Read once, so that both animation calls and onResponse go to the same object even if the
    // field changes during the request.
    ResponseAware aware = responseAware;
    if (aware instanceof Animated)
      ((Animated) aware).startAnimation();

    Exception error = null;
    Vector response = null;
    try {
      response = HttpClient.request(url, params);
    }
    catch (Exception ex) {
      error = ex;
    }

    // A cancelled request returns before stopAnimation, onResponse and the handler.
    if (stopped)
      return;
    if (aware instanceof Animated)
      ((Animated) aware).stopAnimation();
    // On true, response must be non-null and must hold at least the status element, because that
    // element is removed before the handler sees the rest.
    if (aware.onResponse(error, handler, params, response)) {
      // the items start after the leading status character
      response.removeElementAt(0);
      handler.onReply(response, params);
    }
  }
}
