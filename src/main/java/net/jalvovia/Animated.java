/*
 * Lets HttpThread show, and then stop showing, that a request is waiting on whatever ResponseAware
 * is set.
 */
package net.jalvovia;

/**
 * Something that shows a request in progress.
 */
public interface Animated {

  void startAnimation();

  void stopAnimation();
}
