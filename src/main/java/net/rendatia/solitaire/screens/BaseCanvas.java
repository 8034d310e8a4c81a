/*
 * Gives canvases a shared drawing offset that callers set directly.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas {
	public int offsetX = 0;
	public int offsetY = 0;
}
