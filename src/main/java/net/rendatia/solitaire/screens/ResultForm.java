/*
 * Shows a server result as a form: element 0 is the title and the following elements are label and
 * value pairs. OK asks the server for the second info screen, with this form as the handler, and
 * the matching reply opens an InfoForm. Other commands go to the application's handler.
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

public class ResultForm extends Form implements CommandListener, ResponseHandler {
	Command okCommand = new Command("OK", Command.OK, 2);

	public ResultForm(Vector info) {
		super(info.elementAt(0).toString());
		try {
			populate(info);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void populate(Vector info) throws Exception {
		setCommandListener(this);

		// Pairs start at index 1, so a title with two pairs makes five elements. The vector is
		// emptied afterwards, which also empties it for the caller.
		for (int i = 1; i < info.size(); i = i + 2) {
			String label = (String) info.elementAt(i);

			String value = (String) info.elementAt(i + 1);
			StringItem item = new StringItem(label, value);
			append(item);
		}

		info.removeAllElements();

		show();
	}

	public void show() {
		addCommand(okCommand);
		addCommand(Solitaire.toFirstCommand);

		setTicker(null);
		setCommandListener(this);
		Solitaire.removeStopCommand(this);
	}

	public void hide() {
		removeCommand(okCommand);
		removeCommand(Solitaire.toFirstCommand);

		Solitaire.addStopCommand(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == okCommand) {
			GameServer.requestScreen2(this);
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
