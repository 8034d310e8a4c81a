/*
 * Keeps a pile's cards in a Vector and can add or take at any position. faceUpCount is public, and
 * GameModel keeps it in step with the moves.
 */
package net.rendatia.solitaire.model;

import java.util.Vector;

/**
 * One pile of cards. Card 0 is the bottom one, and the last faceUpCount cards are face up.
 */
public class ColumnModel {
	public final int index;
	public int faceUpCount = 0;
	private Vector cards = new Vector();

	public ColumnModel(int index) {
		this.index = index;
	}

	public int size() {
		return cards.size();
	}

	public boolean isEmpty() {
		return cards.isEmpty();
	}

	public Card cardAt(int i) {
		return (Card) cards.elementAt(i);
	}

	public Card topCard() {
		// Indexes -1 on an empty pile, so the Vector throws; canMove checks isEmpty before calling
		// it.
		return cardAt(cards.size() - 1);
	}

	public void addCard(Card card) {
		cards.addElement(card);
	}

	/**
	 * Later cards shift down one place, so removing at the same index again and again takes a run
	 * out in order, as GameModel.move does.
	 */
	public Card removeCard(int i) {
		Card card = cardAt(i);
		cards.removeElementAt(i);
		return card;
	}
}
