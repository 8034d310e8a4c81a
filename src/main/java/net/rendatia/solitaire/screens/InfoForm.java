/*
 * Builds a form from a server reply. Element 0 is the title, element 1 is stored through
 * GameServer.saveData, and the remaining elements are read as label and value pairs shown as text
 * items. The Play command opens key entry and any other command goes to the application's handler.
 * A screen-2 reply opens a new InfoForm.
 */
package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.server.GameServer;
import net.jalvovia.ResponseHandler;

public class InfoForm extends Form implements CommandListener, ResponseHandler {
	Command playCommand = new Command("Play", Command.CANCEL, 1);

	public InfoForm(Vector info) {
		super(info.elementAt(0).toString());
		try {
			populate(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populate(Vector info) throws Exception {
		setCommandListener(this);

		GameServer.saveData(info.elementAt(1).toString());

		// Elements are read two at a time, so an odd remainder leaves a final label whose
		// elementAt(i + 1) throws. The constructor only prints that exception, and the items
		// already appended stay on the form.
		for (int i = 2; i < info.size(); i = i + 2) {
			String label = (String) info.elementAt(i);

			String value = (String) info.elementAt(i + 1);
			StringItem item = new StringItem(label, value);

			append(item);
		}

		info.removeAllElements();
		show();
	}

	public void show() {
		addCommand(playCommand);
		addCommand(Solitaire.toFirstCommand);

		setTicker(null);
		setCommandListener(this);
		Solitaire.removeStopCommand(this);
	}

	public void hide() {
		removeCommand(playCommand);
		removeCommand(Solitaire.toFirstCommand);

		Solitaire.addStopCommand(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == playCommand) {
			Solitaire.setScreen(new KeyEntryForm());
		} else {
			Solitaire.instance.commandAction(c, s);
		}
	}

	public void onReply(Vector messages, Hashtable properties) {
		if (GameServer.isAction(properties, GameServer.GAME_SCREEN2_KEY)) {
			Solitaire.setScreen(new InfoForm(messages));
		}
	}
}
