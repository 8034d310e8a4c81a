/*
 * Plays the free game through Phone: each test opens it from a fresh menu and then uses keys and
 * soft commands. The main test deals again until a row stack shows an ace. It walks the cursor
 * there and then onto suit stack 2, and expects that one card to add 5 to the starting -52.
 */
package net.rendatia.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import net.rendatia.solitaire.model.GameModel;
import net.rendatia.solitaire.screens.GameCanvas;
import net.rendatia.solitaire.screens.MenuScreen;
import net.rendatia.solitaire.screens.PictureCanvas;

public class FreeGameTest {
	private GameCanvas canvas;

	@Before
	public void free() throws InterruptedException {
		canvas = Phone.open("Free", GameCanvas.class);
	}

	private GameModel game() throws Exception {
		return Phone.game(canvas);
	}

	private static void keys(int action, int times) {
		for (int i = 0; i < times; i++) {
			Phone.key(action);
		}
	}

	/** The first row stack (0 to 6) whose top card is an ace, or -1. */
	private int rowWithAce() throws Exception {
		for (int k = 0; k < 7; k++) {
			if (game().column(GameModel.FIRST_ROW + k).topCard().rank == 0) {
				return k;
			}
		}
		return -1;
	}

	@Test
	public void theKeysPlayTheFreeGame() throws Exception {
		// Before any move currentBalance is balance - bet + score, here -52.
		assertEquals(-52, game().currentBalance());

		// The cursor starts on the deck, so the first FIRE turns three cards and leaves 21.
		Phone.key(Canvas.FIRE);
		assertEquals(21, game().column(0).size());
		Phone.key(Canvas.RIGHT);
		Phone.key(Canvas.FIRE);
		assertTrue(game().hasSelection(1));
		// Firing again on the selected waste cancels the selection.
		Phone.key(Canvas.FIRE);

		// Each Deal gives a new shuffle; the loop stops at the first deal with an ace on top of a
		// row stack, or after 100 tries.
		for (int i = 0; i < 100 && rowWithAce() < 0; i++) {
			Phone.command("Deal");
		}
		int k = rowWithAce();
		// Five LEFTs reach pile 0 from anywhere in the top row, DOWN goes to pile 6, and k RIGHTs
		// reach the ace's stack.
		keys(Canvas.LEFT, 5);
		Phone.key(Canvas.DOWN);
		keys(Canvas.RIGHT, k);
		Phone.key(Canvas.FIRE);
		// A freshly dealt stack has one face-up card, so UP leaves it at once. Five LEFTs and two
		// RIGHTs then reach pile 2 from wherever it lands.
		Phone.key(Canvas.UP);
		keys(Canvas.LEFT, 5);
		keys(Canvas.RIGHT, 2);
		Phone.key(Canvas.FIRE);
		assertEquals(1, game().column(2).size());
		assertEquals(-47, game().currentBalance());
	}

	@Test
	public void dealStartsANewShuffleOnTheSameScreen() throws Exception {
		GameModel first = game();
		Phone.key(Canvas.FIRE);
		Phone.command("Deal");
		// Deal keeps the same GameCanvas but puts a new model under it, so the deck is back to 24
		// cards and the balance to -52.
		assertSame(canvas, Phone.current());
		assertNotSame(first, game());
		assertEquals(24, game().column(0).size());
		assertEquals(-52, game().currentBalance());
	}

	@Test
	public void pictureShowsTheProgressAndReturns() throws Exception {
		// Picture opens a PictureCanvas, and its Back returns to this very canvas, not to a new
		// one.
		Phone.command("Picture");
		Phone.waitFor(PictureCanvas.class);
		Phone.command("Back");
		assertSame(canvas, Phone.waitFor(GameCanvas.class));
		Phone.command("To First");
		Phone.waitFor(MenuScreen.class);
	}
}
