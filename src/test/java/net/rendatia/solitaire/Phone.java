/*
 * Drives the running MIDlet from JUnit. The static block starts MicroEmulator once per JVM, and
 * each method goes through MIDletBridge's display to read the current screen, fire a command or
 * press a key. command and key call settle, so the next read sees the effects of the event.
 * waitFor polls for screens that appear later, such as those raised by a server reply. game reads
 * GameCanvas's private board field by reflection.
 */
package net.rendatia.solitaire;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import net.rendatia.solitaire.model.GameModel;
import net.rendatia.solitaire.screens.GameBoard;
import net.rendatia.solitaire.screens.GameCanvas;
import net.rendatia.solitaire.screens.MenuScreen;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet from the project's JAD in MicroEmulator's headless host, once for all tests, and
 * works its screens as the phone's user would: commands by their labels, keys by game action.
 */
public final class Phone {
	/**
	 * In milliseconds, for both waitFor and settle.
	 */
	private static final long TIMEOUT = 10000;

	static {
		// Set before the emulator starts, so that AWT runs without a display.
		System.setProperty("java.awt.headless", "true");
		// Runs when Phone's class is initialised, so the first test to use Phone starts the
		// MIDlet. The record store is kept in memory, and the MIDlet's classes load through the
		// system class loader, so tests share its static fields such as HttpClient.httpMethod.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
		        Solitaire.class.getName(), "--propertiesjad", "Solitaire.jad" });
	}

	private Phone() {
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * Waits until the current screen is of the given type, and returns it.
	 */
	public static <T> T waitFor(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT;
		// Polls every 20 ms; after 10 s it fails, naming the screen actually shown.
		while (!type.isInstance(current())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + type.getSimpleName() + " but the phone shows " + current());
			}
			Thread.sleep(20);
		}
		return type.cast(current());
	}

	/**
	 * Starts each test on a fresh menu.
	 */
	public static void toMenu() throws InterruptedException {
		// Sets a new MenuScreen directly, so a test does not depend on where the previous test
		// left the phone.
		Solitaire.setScreen(new MenuScreen());
		waitFor(MenuScreen.class);
	}

	/** The game under a game screen. */
	public static GameModel game(GameCanvas canvas) throws Exception {
		// board is private, so access has to be granted before its game can be read.
		Field board = GameCanvas.class.getDeclaredField("board");
		board.setAccessible(true);
		return ((GameBoard) board.get(canvas)).game;
	}

	/** Fires a menu command on a fresh menu and waits for the screen it opens. */
	public static <T> T open(String menuCommand, Class<T> type) throws InterruptedException {
		toMenu();
		command(menuCommand);
		return waitFor(type);
	}

	public static List<String> commands() {
		List<String> labels = new ArrayList<String>();
		// Reads the commands of the current screen from the emulator's UI, in the order they are
		// held there.
		Vector ui = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < ui.size(); i++) {
			labels.add(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
		}
		return labels;
	}

	public static void command(String label) {
		Vector ui = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < ui.size(); i++) {
			Command c = ((CommandUI) ui.elementAt(i)).getCommand();
			// The first command whose label matches exactly wins; with no match it fails and lists
			// the labels on show.
			if (c.getLabel().equals(label)) {
				// Delivered through the display as if the user had pressed it, with the current
				// screen as its source.
				display().commandAction(c, current());
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current() + ": " + commands());
	}

	public static void key(int gameAction) {
		// Turns the game action into this device's key code, so the current screen must be a
		// Canvas or the cast throws.
		display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
		settle();
	}

	/**
	 * Waits until the display's event queue has handled what was put on it before.
	 */
	public static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so the opened latch shows they were
		// handled; a timeout returns without failing.
		Solitaire.getDisplay().callSerially(done::countDown);
		try {
			done.await(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
