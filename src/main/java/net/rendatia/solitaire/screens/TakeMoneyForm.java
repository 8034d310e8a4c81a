package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.server.GameServer;
import net.jalvovia.ResponseHandler;

/**
 * Lists label/value pairs from the reply, then a key field prefilled from GameServer.getData, and
 * sends key and purse through clearPin.
 */
public class TakeMoneyForm extends Form implements CommandListener, ResponseHandler {
	private TextField keyField, purseField;

	private Command takeCommand;

	public TakeMoneyForm(Vector info) {
		super(info.elementAt(0).toString());
		takeCommand = new Command("Take money", Command.OK, 1);
		keyField = new TextField("Key", GameServer.getData(), 20, TextField.ANY);
		purseField = new TextField("", "", 20, TextField.ANY);

		try {
			populate(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populate(Vector info) throws Exception {
		String label, value;
		for (int i = 1; i < info.size(); i = i + 2) {
			label = (String) info.elementAt(i);

			value = (String) info.elementAt(i + 1);
			// A value starting with Z in either case is hidden, and the purse field is inserted
			// right after its label instead.
			StringItem item = new StringItem(label, value.toUpperCase().startsWith("Z") ? "" : value);
			System.out.println("str " + label + " Str1 " + value);
			append(item);
			// The same purseField instance is appended each time. Form.append throws
			// IllegalStateException for an item already in a form, so only one such value per
			// reply can be placed.
			if (value.toUpperCase().startsWith("Z")) {
				append(purseField);
			}
		}
		info.removeAllElements();
		append(keyField);

		show();
	}

	public void commandAction(Command c, Displayable s) {
		if (c == takeCommand) {
			try {
				GameServer.clearPin(this, keyField.getString(), purseField != null ? purseField.getString() : "");

			} catch (Exception e) {
				// The exception message becomes the alert text, and dismissing the alert leaves
				// this form for a new MenuScreen.
				Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				Solitaire.showAlert(alert, new MenuScreen());
			}
		} else {
			Solitaire.instance.commandAction(c, s);
		}
	}

	public void onReply(Vector messages, Hashtable properties) {
		if (GameServer.isAction(properties, GameServer.CLEAR_PIN_KEY)) {
			Alert alert = new Alert("Confirmation", "Money will be transfered", null, AlertType.CONFIRMATION);
			alert.setTimeout(Alert.FOREVER);
			Solitaire.showAlert(alert, new MenuScreen());
		}
	}

	public void show() {
		addCommand(Solitaire.toFirstCommand);
		addCommand(takeCommand);

		setTicker(null);

		Solitaire.removeStopCommand(this);
		setCommandListener(this);
	}

	public void hide() {
		removeCommand(Solitaire.toFirstCommand);
		removeCommand(takeCommand);
		Solitaire.addStopCommand(this);
	}
}
