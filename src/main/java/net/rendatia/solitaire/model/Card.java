/*
 * Splits a deck value from 0 to 51 into its suit and rank: value 27 gives suit 2 and rank 1, a red
 * card.
 */
package net.rendatia.solitaire.model;

/**
 * One card of the deck. A deck value v is suit v / 13 and rank v % 13; suits 1 and 2 are red.
 */
public class Card {
	public final int suit;
	public final int rank;

	public Card(int value) {
		suit = value / 13;
		rank = value % 13;
	}

	public boolean isRed() {
		return suit == 1 || suit == 2;
	}
}
