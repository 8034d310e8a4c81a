/*
 * Tests GameModel's rules through the cursor methods and select only, as the keys would use them.
 * deal puts chosen values at chosen deck positions, so known cards land on top of row stacks.
 * point walks the cursor to a pile from anywhere, and play selects cards on one pile and then
 * fires on another. Sizes, face-up counts, score and the log then show whether a move was taken.
 */
package net.rendatia.solitaire.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.rendatia.solitaire.util.Deck;

/**
 * The rules, played with the keypad's moves. Row stack k's top card is deck[k * (k + 3) / 2]: 0,
 * 2, 5, 9 for piles 6 to 9; the deck's top card is deck[51].
 */
public class GameModelTest {

	/** An ordered deck with each value given after its position swapped in there. */
	private static GameModel deal(int... positionsAndValues) {
		int[] deck = Deck.createOrderedDeck();
		for (int i = 0; i < positionsAndValues.length; i += 2) {
			int p = positionsAndValues[i], v = positionsAndValues[i + 1];
			// The card that already holds v takes position p's old value, so every value still
			// appears once.
			for (int j = 0; j < deck.length; j++) {
				if (deck[j] == v) {
					deck[j] = deck[p];
				}
			}
			deck[p] = v;
		}
		// Bet 52 with balance 0, so currentBalance starts at -52.
		GameModel game = new GameModel(52);
		game.deal(deck);
		return game;
	}

	private static void point(GameModel game, int pile) {
		int target = pile;
		// Fourteen UPs leave any row stack for the top row even from the deepest of 13 face-up
		// cards. Six LEFTs then reach pile 0, and DOWN goes from there to pile 6.
		for (int i = 0; i < 14; i++) {
			game.moveUp();
		}
		for (int i = 0; i < 6; i++) {
			game.moveLeft();
		}
		if (pile >= GameModel.FIRST_ROW) {
			game.moveDown();
			pile -= GameModel.FIRST_ROW;
		}
		for (int i = 0; i < pile; i++) {
			game.moveRight();
		}
		// Fails here if the walk missed, before select can act on the wrong pile.
		assertEquals(target, game.selectedColumn().index);
	}

	/** Selects depth + 1 cards of one pile and fires on another. */
	private static void play(GameModel game, int from, int depth, int to) {
		point(game, from);
		// Each UP goes one card deeper into the face-up run, so depth 1 takes the top two.
		for (int i = 0; i < depth; i++) {
			game.moveUp();
		}
		game.select();
		assertTrue(game.hasSelection(from));
		point(game, to);
		game.select();
		// The second fire always clears the selection, even for a refused move.
		assertFalse(game.hasSelection(from));
	}

	@Test
	public void rowStacksTakeOneRankLowerOfTheOtherColourAndKingsOnEmptyStacks() {
		// pile 6: ace of suit 0, 7: black king, 8: red queen, 9: black queen
		GameModel game = deal(0, 0, 2, 12, 5, 24, 9, 50);

		// A black queen on a black king is refused, so both piles keep their sizes.
		play(game, 9, 0, 7);
		assertEquals(2, game.column(7).size());
		assertEquals(4, game.column(9).size());

		// The red queen fits the black king. Pile 8's remaining top stays face down, with a count
		// of 0, until it is fired on.
		play(game, 8, 0, 7);
		assertEquals(3, game.column(7).size());
		assertEquals(2, game.column(7).faceUpCount);
		assertEquals(0, game.column(8).faceUpCount);

		// The ace goes to suit stack 2 and empties pile 6; the queen is then refused on the empty
		// stack.
		play(game, 6, 0, 2);
		assertTrue(game.column(6).isEmpty());
		play(game, 9, 0, 6);
		assertTrue(game.column(6).isEmpty());

		// Depth 1 moves the king and queen together onto the empty stack, which takes only a king.
		play(game, 7, 1, 6);
		assertEquals(2, game.column(6).size());
		assertEquals(12, game.column(6).cardAt(0).rank);
		assertEquals(2, game.column(6).faceUpCount);
		assertEquals(1, game.column(7).size());
		// Refused moves leave no entry, so only the three accepted moves appear.
		assertEquals("8.7.1,6.2.1,7.6.2", game.moveLog());
	}

	@Test
	public void suitStacksTakeAnAceThenTheSameSuitOneHigherAndScore() {
		// pile 6: ace of suit 0, 7: two of suit 0, 8: two of suit 1
		GameModel game = deal(0, 0, 2, 1, 5, 14);

		// A two before the ace is refused.
		play(game, 7, 0, 2);
		assertTrue(game.column(2).isEmpty());
		play(game, 6, 0, 2);
		// A card of suit 1 on the ace of suit 0 is refused.
		play(game, 8, 0, 2);
		assertEquals(1, game.column(2).size());
		play(game, 7, 0, 2);
		assertEquals(2, game.column(2).size());

		// Two cards on suit stacks: score 10, balance -52 + 10 = -42, progress 2000 / 52 = 38.
		assertEquals(10, game.score);
		assertEquals(-42, game.currentBalance());
		assertEquals(38, game.progress());

		// A suit stack cannot start a selection.
		point(game, 2);
		game.select();
		assertFalse(game.hasSelection(2));
	}

	@Test
	public void fireOnAFaceDownTopCardTurnsItOver() {
		// pile 7: an ace over one face-down card
		GameModel game = deal(2, 13);
		// Pile 7 has two cards; once its ace leaves, its top is face down with a count of 0.
		play(game, 7, 0, 2);
		assertEquals(0, game.column(7).faceUpCount);

		// Firing turns that card over instead of selecting it.
		point(game, 7);
		game.select();
		assertEquals(1, game.column(7).faceUpCount);
		assertFalse(game.hasSelection(7));
	}

	@Test
	public void theDeckTurnsThreeCardsAndRecyclesTwice() {
		GameModel game = deal();
		point(game, 0);
		// The cursor is already on the deck, so select turns three cards.
		game.select();
		assertEquals(21, game.column(0).size());
		assertEquals(3, game.column(1).faceUpCount);
		// The third card taken, deck[49], ends on top of the waste, and the test expects value 49
		// there.
		assertEquals(49, value(game.column(1).cardAt(2)));

		// Each pass fires until the 24-card deck is empty. The next fire recycles in passes 0 and
		// 1 and does nothing in pass 2.
		for (int pass = 0; pass < 3; pass++) {
			assertEquals(pass < 2, game.canRecycle());
			while (!game.column(0).isEmpty()) {
				game.select();
			}
			assertEquals(24, game.column(1).size());
			game.select();
		}
		assertEquals(0, game.column(0).size());
		assertEquals(24, game.column(1).size());

		game = deal();
		// Eight fires empty the deck and the ninth recycles it, which puts deck[51] back on top at
		// index 23.
		for (int i = 0; i < 9; i++) {
			game.select();
		}
		assertEquals(51, value(game.column(0).cardAt(23)));
	}

	private static int value(Card card) {
		return card.suit * 13 + card.rank;
	}
}
