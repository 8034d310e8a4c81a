/*
 * Holds the whole game: thirteen ColumnModels, a cursor with its depth for where the keys point,
 * the selection made by a first fire, and a move log. Key handlers call the move methods and
 * select. select turns the deck, turns a face-down card, starts a selection, or on a second fire
 * tries move. move checks canMove and then updates the face-up counts, the score and the log. deal
 * must run once on the empty piles before play.
 */
package net.rendatia.solitaire.model;

/**
 * Klondike with Vegas scoring, played from the keypad. Pile 0 is the deck, 1 the turned cards, 2 to
 * 5 the suit stacks and 6 to 12 the row stacks. The cursor walks the top row (piles 0 to 5) and
 * the lower row (6 to 12); on a row stack its depth counts back from the top card into the face-up
 * run.
 */
public class GameModel {
	public static final int DECK = 0;
	public static final int WASTE = 1;
	public static final int FIRST_SUIT = 2;
	public static final int FIRST_ROW = 6;
	public static final int TURN_COUNT = 3;
	public static final int DECK_PASSES = 3;
	public static final int SUIT_SCORE = 5;

	/**
	 * All in points: currentBalance is balance minus bet plus score, so a bet of 52 with nothing
	 * else gives -52.
	 */
	public int bet;
	public int balance = 0;
	public int score = 0;

	private ColumnModel[] columns = new ColumnModel[13];
	private int cursor = DECK;
	private int depth = 0;
	/**
	 * -1 means nothing is selected. Otherwise it is the pile picked by the first fire, and
	 * selectedDepth + 1 is the number of top cards taken.
	 */
	private int selected = -1;
	private int selectedDepth = 0;
	/**
	 * canRecycle allows two recycles, so the deck is played through three times.
	 */
	private int recycles = 0;
	private StringBuffer log = new StringBuffer();

	public GameModel(int bet) {
		this.bet = bet;
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ColumnModel(i);
		}
	}

	/**
	 * Row stack k gets k + 1 cards, its last one face up; the other 24 go to the deck face down.
	 */
	public void deal(int[] deck) {
		// Takes the first 28 values for the row stacks (1 + 2 + ... + 7) and the rest for the
		// deck; the last value added becomes the deck's top card.
		int next = 0;
		for (int k = 0; k < 7; k++) {
			for (int j = 0; j <= k; j++) {
				columns[FIRST_ROW + k].addCard(new Card(deck[next++]));
			}
			columns[FIRST_ROW + k].faceUpCount = 1;
		}
		while (next < deck.length) {
			columns[DECK].addCard(new Card(deck[next++]));
		}
	}

	public ColumnModel column(int i) {
		return columns[i];
	}

	public ColumnModel selectedColumn() {
		return columns[cursor];
	}

	public boolean hasCursor(int pile) {
		return cursor == pile;
	}

	public int cursorDepth() {
		return depth;
	}

	public boolean hasSelection(int pile) {
		return selected == pile;
	}

	public int selectionDepth() {
		return selectedDepth;
	}

	public boolean canRecycle() {
		return recycles < DECK_PASSES - 1;
	}

	public int currentBalance() {
		return balance - bet + score;
	}

	/**
	 * The share of the deck on the suit stacks, in thousandths.
	 */
	public int progress() {
		int count = 0;
		for (int i = FIRST_SUIT; i < FIRST_ROW; i++) {
			count += columns[i].size();
		}
		// Integer division truncates: 2 cards give 2000 / 52 = 38.
		return count * 1000 / 52;
	}

	/**
	 * One entry per move or turn, separated by commas: d turns the deck, r recycles it, t and a pile
	 * turns that pile's top card, and from.to.count moves cards.
	 */
	public String moveLog() {
		return log.toString();
	}

	public void moveLeft() {
		// Stops at the left end of each row, so LEFT never jumps from pile 6 to pile 5.
		if (cursor != DECK && cursor != FIRST_ROW) {
			cursor--;
			depth = 0;
		}
	}

	public void moveRight() {
		// Stops at pile 5 and at pile 12, the right ends of the two rows.
		if (cursor != FIRST_ROW - 1 && cursor != columns.length - 1) {
			cursor++;
			depth = 0;
		}
	}

	/**
	 * Deeper into a row stack's face-up run, then up to the top-row pile above it.
	 */
	public void moveUp() {
		if (cursor < FIRST_ROW) {
			return;
		}
		// With one face-up card or none, faceUpCount - 1 is at most 0, so the cursor leaves the
		// stack at once.
		if (depth < columns[cursor].faceUpCount - 1) {
			depth++;
		} else {
			int k = cursor - FIRST_ROW;
			// Row stacks 6, 7 and 8 go up to piles 0, 1 and 1, and stacks 9 to 12 go up to suit
			// stacks 2 to 5: pile 10 (k = 4) gives pile 3.
			cursor = (k < 3) ? Math.min(k, WASTE) : k - 1;
			depth = 0;
		}
	}

	public void moveDown() {
		if (cursor < FIRST_ROW) {
			// Deck and waste drop to piles 6 and 7, and suit stacks 2 to 5 drop to piles 9 to 12:
			// pile 3 gives 10. Pile 8 is reached only sideways.
			cursor = (cursor < FIRST_SUIT) ? FIRST_ROW + cursor : FIRST_ROW + cursor + 1;
		} else if (depth > 0) {
			// Moves back toward the top card.
			depth--;
		}
	}

	public void select() {
		ColumnModel pile = columns[cursor];
		// A second fire anywhere ends the selection, whether or not the move is allowed; firing on
		// the selected pile itself just cancels it.
		if (selected >= 0) {
			if (selected != cursor) {
				// Counts selectedDepth + 1 cards from the top: depth 1 moves the top two.
				move(columns[selected], selectedDepth + 1, pile);
			}
			selected = -1;
			selectedDepth = 0;
		} else if (cursor == DECK) {
			turnDeck();
		} else if (pile.isEmpty() || (cursor >= FIRST_SUIT && cursor < FIRST_ROW)) {
			return;
		} else if (pile.faceUpCount == 0) {
			pile.faceUpCount = 1;
			record("t" + cursor);
		} else {
			selected = cursor;
			// The waste gives only its top card.
			selectedDepth = (cursor == WASTE) ? 0 : depth;
		}
	}

	private void turnDeck() {
		ColumnModel deck = columns[DECK];
		ColumnModel waste = columns[WASTE];
		if (!deck.isEmpty()) {
			// Turns at most three cards, fewer at the deck's end. Taking them one by one from the
			// top reverses them, so the third card taken ends on top of the waste.
			int n = Math.min(TURN_COUNT, deck.size());
			for (int i = 0; i < n; i++) {
				waste.addCard(deck.removeCard(deck.size() - 1));
			}
			// Sets the count rather than adding to it, so earlier waste cards no longer count as
			// face up.
			waste.faceUpCount = n;
			record("d");
		} else if (canRecycle() && !waste.isEmpty()) {
			while (!waste.isEmpty()) {
				// Moving cards back from the waste's top reverses the pile again, so the deck
				// returns to its order before the pass.
				deck.addCard(waste.removeCard(waste.size() - 1));
			}
			waste.faceUpCount = 0;
			recycles++;
			record("r");
		}
	}

	private boolean canMove(Card card, int count, ColumnModel to) {
		// Row stacks take only a king (rank 12) when empty. Otherwise they take a card one rank
		// lower and of the other colour on a face-up top, with a run of any length.
		if (to.index >= FIRST_ROW) {
			if (to.isEmpty()) {
				return card.rank == 12;
			}
			Card top = to.topCard();
			return to.faceUpCount > 0 && top.rank == card.rank + 1 && top.isRed() != card.isRed();
		}
		// Suit stacks take single cards only: an ace (rank 0) when empty, then the same suit one
		// rank higher. Piles 0 and 1 accept nothing.
		if (to.index >= FIRST_SUIT && count == 1) {
			if (to.isEmpty()) {
				return card.rank == 0;
			}
			return to.topCard().suit == card.suit && to.topCard().rank + 1 == card.rank;
		}
		return false;
	}

	private void move(ColumnModel from, int count, ColumnModel to) {
		// first is the lowest card of the run, and it must fit on the top card of to.
		int first = from.size() - count;
		if (!canMove(from.cardAt(first), count, to)) {
			return;
		}
		for (int i = 0; i < count; i++) {
			to.addCard(from.removeCard(first));
		}
		// The moved cards are all face up, so both counts shift by count. A row stack left at 0
		// keeps a face-down top until a fire turns it.
		to.faceUpCount += count;
		from.faceUpCount -= count;
		// The waste shows its next card once its last counted face-up card leaves; row stacks wait
		// for a fire instead.
		if (from.index == WASTE && from.faceUpCount == 0 && !from.isEmpty()) {
			from.faceUpCount = 1;
		}
		// canMove rejects piles 0 and 1, so this is a suit-stack move, and each card placed there
		// scores 5.
		if (to.index < FIRST_ROW) {
			score += SUIT_SCORE;
		}
		depth = 0;
		// For example 8.7.1 means one card from pile 8 to pile 7. A refused move returns before
		// this line and leaves no entry.
		record(from.index + "." + to.index + "." + count);
	}

	private void record(String entry) {
		if (log.length() > 0) {
			log.append(',');
		}
		log.append(entry);
	}
}
