/*
 * Collects a source key and a destination key and asks the server to move the remaining money
 * between them. The destination field is prefilled from GameServer.getData. The move command
 * passes both strings to GameServer.transferMoney, with this form as the reply handler. If that
 * call throws, an error asks the user to check the keys. A transfer reply shows a confirmation
 * that stays until dismissed, then opens the menu screen.
 */
package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.server.GameServer;
import net.jalvovia.ResponseHandler;

public class MoveRestForm extends Form implements CommandListener, ResponseHandler {
	private TextField keyFromField, keyToField;

	private Command moveCommand;

	public MoveRestForm() {
		super("Move rest");
		moveCommand = new Command("Move rest", Command.OK, 1);
		keyFromField = new TextField("Key from:", "", 20, TextField.ANY);
		keyToField = new TextField("Key to:", GameServer.getData(), 20, TextField.ANY);

		try {
			buildForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildForm() throws Exception {
		append(keyFromField);
		append(keyToField);
		show();
	}

	public void commandAction(Command c, Displayable s) {
		if (c == moveCommand) {
			try {
				GameServer.transferMoney(this, keyFromField.getString(), keyToField.getString());
			} catch (Exception e) {
				Solitaire.showError("Error", "Please verify entered key numbers");
			}
		} else {
			Solitaire.instance.commandAction(c, s);
		}
	}

	public void onReply(Vector messages, Hashtable properties) {
		// Replies tagged with any other action are ignored here.
		if (GameServer.isAction(properties, GameServer.TRANSFER_KEY)) {
			Alert alert = new Alert("Confirmation", "Money will be transfered", null, AlertType.CONFIRMATION);
			alert.setTimeout(Alert.FOREVER);
			Solitaire.showAlert(alert, new MenuScreen());
		}
	}

	public void show() {
		addCommand(Solitaire.toFirstCommand);
		addCommand(moveCommand);
		setTicker(null);
		setCommandListener(this);
		Solitaire.removeStopCommand(this);
	}

	/**
	 * Reverses show by removing this form's commands and putting the stop command back.
	 */
	public void hide() {
		removeCommand(Solitaire.toFirstCommand);
		removeCommand(moveCommand);

		Solitaire.addStopCommand(this);
	}
}
