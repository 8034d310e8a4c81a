/*
 * Loads resource images, returning an image it is given unchanged and null when loading fails;
 * drawImageAt draws with a top-left anchor.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLoader {
	public static Image loadImage(String url, Image img) {
		if (img != null) return img;
		try {
			return Image.createImage(url);
		} catch (Exception e) { return null; }
	}
	public static void drawImageAt(Graphics g, Image i, int x, int y) {
		g.drawImage(i, x, y, Graphics.TOP|Graphics.LEFT);
	}
}
