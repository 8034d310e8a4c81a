/*
 * Shows a bundled image revealed from the top in proportion to a progress value. A Back command
 * returns to the screen given at creation. create hides construction failures, such as the image
 * failing to load, by returning null, so callers must check the result.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.solitaire.Solitaire;

public class PictureCanvas extends Canvas implements CommandListener {
	private Displayable returnScreen = null;
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private int progress = 0;
	private Image picture = null;

	public static PictureCanvas create(Displayable returnScreen, int progress) {
		PictureCanvas o = null;

		try {
			o = new PictureCanvas(returnScreen, progress);
		} catch (Exception ex) {

		}

		return o;
	}

	protected PictureCanvas(Displayable returnScreen, int progress) throws Exception {
		this.returnScreen = returnScreen;
		this.progress = progress;
		init();
	}

	private void init() throws Exception {
		setCommandListener(this);
		addCommand(backCommand);
		picture = Image.createImage("/images/img1.png");
	}

	public void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			Solitaire.setScreen(returnScreen);
		}
	}

	protected void paint(Graphics g) {
		// Progress is measured in thousandths of the image height: with height 200 and progress
		// 250, rows 0 to 49 show the image and the rest is covered with the panel color.
		int targetH = picture.getHeight() * progress / 1000;
		g.setColor(Layout.colorPanel);
		g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
		g.drawImage(picture, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.fillRect(0, targetH, picture.getWidth(), picture.getHeight() - targetH);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
