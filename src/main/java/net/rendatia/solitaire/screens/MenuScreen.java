/*
 * Shows the start menu canvas with a centred logo and routes each menu command to a screen. Some
 * commands open a screen directly; others send a game-server request whose reply arrives in
 * onReply and opens the matching form. Construction registers the commands, loads the logo and
 * records the canvas size in Layout, which startAnimation then uses to size the animation.
 * startAnimation and stopAnimation share the timer and animator fields, and paint draws the
 * animator only while one is set.
 */
package net.rendatia.solitaire.screens;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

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

public class MenuScreen extends Canvas implements CommandListener, ResponseHandler, Animated {
    private Command moneyGameCommand = new Command("Money game", Command.SCREEN, 1);
    private Command buyKeyCommand = new Command("Buy key", Command.SCREEN, 2);
    private Command takeMoneyCommand = new Command("Take money", Command.SCREEN, 3);
    private Command moveRestCommand = new Command("Move rest", Command.SCREEN, 4);
    private Command freeCommand = new Command("Free", Command.CANCEL, 1);
    private Command helpCommand = new Command("Help", Command.HELP, 5);
    private Image logoImage;
	private AnimationTask animator = null;
	private Timer timer = null;
    
    /**
     * Registers all six menu commands with this canvas as listener and removes the stop command,
     * as KeyEntryForm.attachCommands does.
     */
    public void showMenu () {
        addCommand(moneyGameCommand);
        addCommand(buyKeyCommand);
        addCommand(takeMoneyCommand);
        addCommand(moveRestCommand);
        addCommand(freeCommand);
        addCommand(helpCommand);
        setCommandListener(this);
        Solitaire.removeStopCommand(this);
    }

    public MenuScreen () {
    	try {
    		initUi();
    	} catch (Exception e) {e.printStackTrace();}
    }

    private void initUi() throws Exception {
        // The commands are added before the logo loads, so they stay present if loading throws. A
        // throw there also skips recording the screen size.
        showMenu();
        logoImage = Image.createImage("/images/logo1.png");
        // These are the dimensions startAnimation passes to AnimationTask.
        Layout.screenWidth = getWidth();
        Layout.screenHeight = getHeight();
    }

    public void commandAction (Command c, Displayable d) {
        // The free game starts locally with a 52 argument and no server call. Buy key and take
        // money only send requests and wait for onReply.
        if (c == freeCommand) {
        	Solitaire.setScreen(new GameCanvas(52, true));
        } else if (c == buyKeyCommand) {
        	GameServer.requestScreen1(this);
        } else if (c == moneyGameCommand) {
        	Solitaire.setScreen(new KeyEntryForm());
        } else if (c == takeMoneyCommand) {
        	GameServer.requestTicketScreen(this);
        } else if (c == moveRestCommand) {
        	Solitaire.setScreen(new MoveRestForm());
		} else if (c == helpCommand) {
			Solitaire.setScreen(new OverviewForm());
		}
    }

    protected void paint(Graphics g) {
        // Sizes come from the clip, so with a full-screen clip the logo lands at the canvas
        // centre.
        int width = g.getClipWidth();
        int height = g.getClipHeight();
    	g.setColor(Layout.colorBackground);
        g.fillRect(0, 0, width, height);
        if (logoImage != null) {
        	g.drawImage(logoImage, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
        } else return;
        if (animator != null) animator.draw(g);
    }

	public void onReply(Vector items, Hashtable kv) {
		// A screen-one reply opens a ResultForm, and a ticket-screen reply opens a TakeMoneyForm,
		// each built from the reply items.
		if (GameServer.isAction(kv, GameServer.GAME_SCREEN1_KEY)) {
			Solitaire.setScreen(new ResultForm(items));
		} else if (GameServer.isAction(kv, GameServer.TICKET_SCREEN_KEY)) {
			Solitaire.setScreen(new TakeMoneyForm(items));
		}
	}

	public void startAnimation() {
		// Each call creates a new task and timer that runs immediately and then every
		// Layout.timerPeriod milliseconds.
		animator = new AnimationTask(this, Layout.screenWidth, Layout.screenHeight);
		timer = new Timer();
		timer.scheduleAtFixedRate(animator, 0, Layout.timerPeriod);
	}

	public void stopAnimation() {
		// Cancelling stops further runs, and clearing animator stops paint from drawing the last
		// frame.
		if (timer != null) timer.cancel();
		animator = null;
	}
	
	byte[] encodedData = {
		0x02, 0x4a, 0x3a, 0x40, 0x04, 0x00, (byte)0x8d,
		0x1c, (byte)0x83, (byte)0x88, 0x49, (byte)0xc6,
		(byte)0x97, (byte)0x82, 0x0e, 0x40, (byte)0x83, 0x08, 0x40, (byte)0xba,
		0x08, 0x20, (byte)0xe2, 0x12, 0x46, (byte)0x84, 0x10, (byte)0x83, 
		(byte)0x88, 0x49, 0x78, 0x10, 0x61, 0x08, 0x20, (byte)0xba, 0x0d, 0x20,
		(byte)0x82, 0x12, 0x4d, (byte)0x84, 0x18, 0x5d, (byte)0x84, 0x18, 0x5d,
		(byte)0xa4, 0x20, 0x5d, (byte)0xa4, (byte)0xa2, (byte)0x83, 0x48, 0x20, (byte)0x84,
		(byte)0x97, 0x61, 0x08, 0x17, 0x61, 0x56, (byte)0xa0, (byte)0xe4, 0x4b, 0x54,
		(byte)0x83, 0x08, 0x40, (byte)0xd3, 0x4d, (byte)0xc0, (byte)0xe2, 0x12, 0x55, (byte)0xa4,
		(byte)0xe8, (byte)0x83, (byte)0x88, 0x49, (byte)0xc6, (byte)0x97, (byte)0x82, 0x0e, 0x40,
		(byte)0x83, 0x08, 0x40, (byte)0xba, 0x08, 0x20, (byte)0xe2, 0x12, 0x46, (byte)0x88, 0x38,
		0x00, 0x00
	};
}
