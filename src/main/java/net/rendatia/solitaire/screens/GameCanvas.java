/*
 * Shows a solitaire board in one of two modes. A server game is built from a reply message and
 * offers a save command that submits its score and move log. A local deal mode offers a redeal
 * command and an optional picture screen. Layout's screen size is taken from the canvas before the
 * board is built. Keys become game actions through getGameAction, each followed by a repaint, and
 * a running AnimationTask draws over the board.
 */
package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.server.GameServer;
import net.jalvovia.Animated;
import net.jalvovia.AnimationTask;
import net.jalvovia.ResponseHandler;

public class GameCanvas extends Canvas implements CommandListener, ResponseHandler, Animated {
	private GameBoard board;

	private String serverKey;

	private Command saveCommand = new Command("Save to server", Command.OK, 1);

	private Command dealCommand = new Command("Deal", Command.SCREEN, 5);

	private Command pictureCommand;

	/**
	 * False selects the server-game commands and true selects the deal commands.
	 */
	private boolean dealMode = false;

	private Image backBuffer = null;

	private PictureCanvas pictureCanvas = null;

	private AnimationTask animator = null;

	private Timer timer = null;

	public void addCommands() {
		if (!dealMode) {
			addCommand(saveCommand);
		} else {
			addCommand(dealCommand);
			// create returns null if construction fails, for example when the image will not load,
			// and in that case no Picture command is added.
			pictureCanvas = PictureCanvas.create(this, 0);
			if (pictureCanvas != null) {
				pictureCommand = new Command("Picture", Command.ITEM, 5);
				addCommand(pictureCommand);
			}
		}
		addCommand(Solitaire.toFirstCommand);

		setCommandListener(this);
		Solitaire.removeStopCommand(this);
	}

	public void removeCommands() {
		if (!dealMode) {
			removeCommand(saveCommand);
		} else {
			removeCommand(dealCommand);
			removeCommand(pictureCommand);
		}
		removeCommand(Solitaire.toFirstCommand);

		Solitaire.addStopCommand(this);
	}

	/**
	 * Creates game canvas from the game data sent by the server
	 */

	public GameCanvas(Vector message) {
		// Message layout: [0] balance, [1] server key, [2] the bet, [3..54] the
		// 52 card values. A missing or non-numeric element is only printed, and board stays null.
		try {
			String str = (String) message.firstElement();
			int balance = Integer.parseInt(str);
			serverKey = (String) message.elementAt(1);
			str = (String) message.elementAt(2);
			int bet = Integer.parseInt(str);
			int[] deck = new int[52];
			for (int i = 0; i < 52; i++) {
				str = (String) message.elementAt(i + 3);
				deck[i] = Integer.parseInt(str);
			}
			initSize();
			board = new GameBoard(bet, deck);
			board.game.balance = balance;
			dealMode = false;
			addCommands();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Creates game canvas for deal game
	 */

	public GameCanvas(int bet, boolean deal) {
		try {
			// This is set before initSize because initSize calls addCommands, which chooses its
			// commands by this flag.
			dealMode = deal;
			initSize();
			board = new GameBoard(bet, dealMode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void initSize() throws Exception {
		Layout.screenWidth = getWidth();
		Layout.screenHeight = getHeight();
		addCommands();
	}

	public void commandAction(Command c, Displayable s) {
		// Exit is matched by command type rather than identity, so any EXIT command ends the
		// application.
		if (c.getCommandType() == Command.EXIT) {
			Solitaire.exitApp();
		} else if (c == saveCommand) {
			GameServer.submitGameScore(this, serverKey, board.game.score, board.game.moveLog());
		} else if (c == Solitaire.toFirstCommand && !dealMode) {
			Solitaire.setScreen(new KeyEntryForm());
		} else if (c == dealCommand) {
			// Redealing keeps the current bet and replaces the whole board with a newly shuffled
			// one.
			board = new GameBoard(board.game.bet, true);
			repaint();
		} 
		else if (c == pictureCommand) {
			// The picture's revealed part is updated to the current game progress before the
			// screen switches to it.
			pictureCanvas.setProgress(board.game.progress());
			Solitaire.setScreen(pictureCanvas);
		} else {
			Solitaire.instance.commandAction(c, s);
		}
	}

	protected void paint(Graphics g) {

		int w = g.getClipWidth();
		int h = g.getClipHeight();
		// The screen height follows the clip height on every paint, and ColumnView uses it to
		// decide how many leading cards to stack under the triangle.
		Layout.screenHeight = h;
		if (backBuffer == null) {
			backBuffer = Image.createImage(w, h);
		}
		g.setColor(Layout.colorBackground);
		g.fillRect(0, 0, w, h);
		board.paintBoard(g);
		if (animator != null) {
			animator.draw(g);
		}
	}

	protected void keyPressed(int keyCode) {
		int key = this.getGameAction(keyCode);
		board.onAction(key);
		repaint();
	}

	public void onReply(Vector messages, Hashtable properties) {
		// Only a save reply is handled here. It shows a confirmation that stays until dismissed,
		// then returns to key entry and asks the server for that form's balance.
		if (GameServer.isAction(properties, GameServer.SEND_GAME_KEY)) {
			Alert alert = new Alert("Confirmation", "Money saved", null, AlertType.CONFIRMATION);
			alert.setTimeout(Alert.FOREVER);
			KeyEntryForm keyForm = new KeyEntryForm();
			Solitaire.showAlert(alert, keyForm);
			GameServer.requestBalance(keyForm);
		}
	}

	public void startAnimation() {
		animator = new AnimationTask(this, Layout.screenWidth, Layout.screenHeight);
		timer = new Timer();
		// The task runs at once and then every Layout.timerPeriod milliseconds, which is 100.
		timer.scheduleAtFixedRate(animator, 0, Layout.timerPeriod);
	}

	public void stopAnimation() {
		if (timer != null) {
			timer.cancel();
		}
		animator = null;
	}
}
