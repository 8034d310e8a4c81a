/*
 * Holds a game model, dealt from a given or freshly shuffled deck, and thirteen ColumnView piles
 * that each wrap game.column(i). layoutPiles places them using Layout sizes, so Layout.screenWidth
 * must already be set when a board is built. Key actions go straight to the model. paintBoard
 * draws every pile with the model's cursor, selection and recycle state, then draws the balance
 * text.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.rendatia.solitaire.model.GameModel;
import net.rendatia.solitaire.util.Deck;

public class GameBoard {
	public int balanceX = 50;
	public GameModel game;
	public final static int MODE_IDLE = 0;
	public final static int MODE_PLAY = 1;
	int spacing = 2;
	/**
	 * Piles 0 and 1 sit at the top left, 2 to 5 form the rest of the top row, and 6 to 12 are the
	 * seven lower piles, which fan downward.
	 */
	private ColumnView[] piles = new ColumnView[13];

	public GameBoard(int bet, int[] deck) {
		game = new GameModel(bet);
		game.deal(deck);
		initPiles();
	}

	public GameBoard(int bet, boolean deal) {
		game = new GameModel(bet);
		int[] deck = Deck.createShuffledDeck();
		game.deal(deck);
		initPiles();
	}

	private void initPiles() {
		for (int i = 0; i < 13; i++) {
			piles[i] = new ColumnView(game.column(i));
		}
		layoutPiles();
	}

	public void layoutPiles() {
		int gap = Layout.pileGap();
		int cw = Layout.cardWidth();
		piles[0].offsetX = gap;
		piles[0].offsetY = Layout.stackOffset();
		piles[1].offsetX = gap * 2 + cw;
		piles[1].offsetY = Layout.stackOffset();
		piles[1].faceUpStepX = cw / 2;
		int i;
		for (i = 0; i < 4; i++) {
			// With width 128, gap 2 and card width 16, piles 2 to 5 land at x 56, 74, 92 and 110,
			// so the last one ends at 126.
			piles[2 + i].offsetX = gap * 4 + cw * 3 + gap * i + cw * i;
			piles[2 + i].offsetY = Layout.stackOffset();
		}
		for (i = 0; i < 7; i++) {
			piles[6 + i].offsetX = gap + (gap + cw) * i;
			piles[6 + i].offsetY = Layout.rowStackOffset();
			piles[6 + i].faceUpStepY = Layout.faceOffset();
			piles[6 + i].faceDownStepY = Layout.faceDownOffset();
		}
	}

	public void onAction(int key) {
		switch (key) {
		case Canvas.UP:
			game.moveUp();
			break;
		case Canvas.LEFT:
			game.moveLeft();
			break;
		case Canvas.RIGHT:
			game.moveRight();
			break;
		case Canvas.DOWN:
			game.moveDown();
			break;
		case Canvas.FIRE:
			game.select();
			break;
		}
	}

	public void paintBoard(Graphics g) {
		for (int i = 0; i < 13; i++) {
			piles[i].drawColumn(g, game.hasCursor(i), game.hasSelection(i), game.cursorDepth(), game.selectionDepth(),
			        game.canRecycle());
		}
		g.setColor(0, 0, 0);
		g.drawString("Balance: " + game.currentBalance(), balanceX, Layout.balanceOffset(), Graphics.TOP | Graphics.HCENTER);
	}
}
