/*
 * A Timer runs the task, and it only advances frame and asks for a repaint. The canvas's paint
 * must call draw, which reads the same frame on the painting thread. width and height are fixed at
 * construction, so they must match the canvas they describe.
 */
package net.jalvovia;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A "connecting" indicator on a canvas: each run advances one frame and repaints the canvas, whose
 * paint calls draw.
 */
public class AnimationTask extends TimerTask {

  private static final int DOTS = 5;

  private Canvas canvas;
  private int width, height;
  private int frame = 0;

  public AnimationTask(Canvas canvas, int width, int height) {
    this.canvas = canvas;
    this.width = width;
    this.height = height;
  }

  public void run() {
    // Wraps 4 back to 0, so the filled dot walks from left to right and then restarts; the first
    // frame drawn after one run is 1.
    frame = (frame + 1) % DOTS;
    canvas.repaint();
  }

  /**
   * A row of dots near the bottom of width x height, the current frame's dot filled.
   */
  public void draw(Graphics g) {
    int size = 6;
    // Dots sit 2 * size apart, so the row spans 60 pixels and is centred: on a 240-wide canvas x
    // is 90, and the dots start at 90, 102, 114, 126 and 138.
    int x = (width - DOTS * 2 * size) / 2;
    int y = height - 3 * size;
    g.setColor(0x00000000);
    for (int i = 0; i < DOTS; i++) {
      if (i == frame)
        g.fillArc(x + i * 2 * size, y, size, size, 0, 360);
      else
        g.drawArc(x + i * 2 * size, y, size, size, 0, 360);
    }
  }
}
