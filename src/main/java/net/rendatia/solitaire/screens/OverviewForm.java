/*
 * Builds a fixed help form of text items explaining the solitaire goal, the controls, the deck
 * limit and how points relate to money. The items appear in the order the constructor appends
 * them. The only command returns to the first screen and is handled by the application's main
 * listener.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import net.rendatia.solitaire.Solitaire;

public class OverviewForm extends Form {
	/**
	 * A non-empty label is shown as a heading before its text. Most texts end with a newline, so
	 * the items read as separate paragraphs.
	 */
	StringItem
		overviewTitle = new StringItem("Solitaire overview", "\n"),	
		objectText = new StringItem("", "The object of Solitaire is to use all the cards in the deck to build up the four suit stacks in ascending order, "+
				"beginning with the aces.\n"),
		playHeading = new StringItem("To play Solitaire.", ""),
		openText = new StringItem("", "Click <open> to start gaming.\n"),
		freePlayText = new StringItem("", "Then click  <free>  to  play for free or  <options> and <money game> to play for real money.\n"),
		blankLine = new StringItem("", "\n"),
		acesText = new StringItem("", "Click any aces on the seven stacks, then click the space at the upper right of the screen to move them, and then make" +
				" any other plays available on the board.\n"),
		faceUpText = new StringItem("", "The card that is face up on the deck is always available for play.\n"),
		turnDeckText = new StringItem("", "When you have made all available plays on the board, click the deck to begin turning over cards.\n"),
		deckTurnTip = new StringItem("", "• Click the deck to turn over the cards before you turn over any stack cards. "+
				"This will give you an opportunity to see other play options that could increase your chances of winning.\n"),
		buildTip = new StringItem("", "• You will be building row stacks and suit stacks.\n"),
		rowStacksHeading = new StringItem("• Row stacks.", "Cards are stacked in descending order, alternating between red cards and black cards. For example, "+
				"you can play the two of the hearts on the three of clubs.\n"),
		suitStacksHeading = new StringItem("• Suit stacks.", "Cards are stacked in the four areas at the upper right of the screen in ascending order, beginning with aces. For "+
				"example, you can play the two of the hearts on the ace of the hearts.\n"),
		rowPurposeText = new StringItem("", "• You build row stacks to free up cards that you need to build the suit stacks.\n"),
		moveTipText = new StringItem("", "• To move a card or a stack of cards, from one row stack to another, click "+
				"the card or stack to move and then click the upper card on the stack where the chosen card or stack should be moved to.\n"),
		suitMoveTip = new StringItem("", "• Act in the same way to move a card from either the deck or a row stack to a suit stack.\n"),
		turnOverTip = new StringItem("", "• After moving a card from a row stack to a suit stack or a different row stack, "+
				"click the next card to turn it over.\n"),
		openRowTip = new StringItem("", "• When a row stack is open (no cards in the row), you can move a king (along with any cards "+
				"that might be in its stack) to the open row stack.\n"),
		deckLimitText = new StringItem("", "You can only go through the deck three times.\n"),
		scoreHeading = new StringItem("Score.", ""),
		scoreText = new StringItem("", "You start the game with a debt of 52 or 104 points, which represents your wager. "+
				"You win 5 points for every card you play on a suit stack. The object of the game is to earn more "+
				"money than you waged. 52 points cost $1.\n"),
		keyValueText = new StringItem("", "For instance if the key value you bought is $10, "+
				"the amount of 520 points is available for gaming.\n"),
		openStartText = new StringItem("", "Click <open> to start gaming.\n"),
		contactText = new StringItem("", "If you still have questions fill free to email help@cardgame.example.\n");

	/**
	 * The form title repeats the overview heading text.
	 */
	public OverviewForm() {
		super("Solitaire overview");
		try {
			// Append order is display order: goal first, then play steps, row and suit stack
			// rules, tips, the deck limit and scoring.
			append(objectText);
			append(playHeading);
			append(openText);
			append(freePlayText);
			// An empty line separates the opening instructions from the play steps.
			append(blankLine);
			append(acesText);
			append(faceUpText);
			append(turnDeckText);
			append(deckTurnTip);
			append(buildTip);
			append(rowStacksHeading);
			append(suitStacksHeading);
			append(rowPurposeText);
			append(moveTipText);
			append(suitMoveTip);
			append(turnOverTip);
			append(openRowTip);
			append(deckLimitText);
			// The score heading has no text of its own, so its explanation follows as the next
			// items.
			append(scoreHeading);
			append(scoreText);
			append(keyValueText);
			append(openStartText);
			append(contactText);
			// Only the back-to-first command is offered, and it is handled by the same main
			// listener KeyEntryForm forwards its other commands to.
			addCommand(Solitaire.toFirstCommand);
			setCommandListener(Solitaire.instance);
		} catch (Exception e) {/* ignore */}
	}
}
