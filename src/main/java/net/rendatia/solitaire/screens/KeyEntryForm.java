/*
 * Collects a key and a bet choice. When Start is chosen, it saves the key and asks the game server
 * for that bet, then handles the reply in onReply. A game-type reply replaces the screen with a
 * game canvas built from the reply items. A balance reply shows the first item as the balance.
 * attachCommands and detachCommands undo each other by swapping this form's commands with the
 * application's stop command.
 */
package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.server.GameServer;
import net.jalvovia.ResponseHandler;

public class KeyEntryForm extends Form implements CommandListener, ResponseHandler {
    /**
     * Prefilled with the last data saved through GameServer, up to 20 characters.
     */
    private TextField keyField = new TextField("Key", GameServer.getData(), 20, TextField.ANY);
    private ChoiceGroup betChoice = new ChoiceGroup("Bet", ChoiceGroup.EXCLUSIVE, Layout.betLabels, null);
    private Command startCommand = new Command("Start", Command.OK, 1);
    private StringItem promptItem = new StringItem("", "Please enter your key number");
    private StringItem balanceItem = new StringItem("Balance", "");
    
    public KeyEntryForm() {
        super("Enter key");
        try {
        	buildForm();
        } catch (Exception e) {e.printStackTrace();}
    }
    
    public void attachCommands() {
        Solitaire.removeStopCommand(this);
    	addCommand(startCommand);
        addCommand(Solitaire.toFirstCommand);
        setCommandListener(this);
    }
    
    public void detachCommands() {
		removeCommand(startCommand);
		removeCommand(Solitaire.toFirstCommand);
        Solitaire.addStopCommand(this);
    }

    /**
     * The prompt, key field and bet choice are appended in display order before the commands are
     * attached.
     */
    private void buildForm() throws Exception {
        append(promptItem);
        append(keyField);
        append(betChoice);
        attachCommands();
    }
    
    public void commandAction (Command c, Displayable d) {
    	// Read before the command is checked, so every command needs a selection. The index maps
    	// into Layout.bets, which must be at least as long as betLabels.
    	int betSize = Layout.bets[betChoice.getSelectedIndex()];
    	if (c == startCommand) {
            GameServer.saveData(keyField.getString());
    		// The reply comes back through onReply on this form.
    		GameServer.requestBet(this, betSize);
		} else Solitaire.instance.commandAction(c, this);
    }

	public void onReply(Vector items, Hashtable kv) {
		if (GameServer.isAction(kv, GameServer.GAME_TYPE_KEY)) {
			Solitaire.setScreen(new GameCanvas(items));
		} else if (GameServer.isAction(kv, GameServer.BALANCE_KEY)) {
			balanceItem.setLabel("Balance");
			balanceItem.setText((String)items.firstElement());
			// The balance item is appended only if it is not already the last item, so repeated
			// balance replies update one line rather than adding new ones.
			if (get(size()-1) != balanceItem) append(balanceItem);
		}
	}
}
