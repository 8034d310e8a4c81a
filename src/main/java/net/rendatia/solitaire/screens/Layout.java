/*
 * Holds the shared screen size, colors, bets, labels and error texts, and derives all card
 * geometry from screenWidth. Widths above 128 use larger gaps. Every size method recomputes from
 * the current static fields, so changing screenWidth or screenHeight changes every later layout.
 */
package net.rendatia.solitaire.screens;

public class Layout {
	public static final String[] betLabels = new String[] { "52", "104" };
	public static final int[] bets = new int[] { 52, 104 };
	public static final String[] rankNames = new String[] { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q",
	        "K" };
	public static final String[] errorMessages = new String[] { "", "Internal server error", "Entered key is not yet activated",
	        "Bet is too high for your balance", "Results already saved",
	        "It's impossible to transfer money only from key with positive balance", "Sorry, this bet is currently unavailable",
	        "Please fill all the fields", "Error 8", "Your version expired, please download new version." };

	public static int screenWidth = 128;
	public static int screenHeight = 128;
	public static int colorCount = 4096;

	public static final int rowGapFactor = 7;
	public static int cardUnit = 0;

	public static final int colorWhite = 0xFFFFFF;
	public static final int colorGrey = 0xbbbbbb;
	public static final int colorBackground = 0xdfdfeb;
	public static final int colorDarkGrey = 0xb3b3b3;
	public static final int colorDim = 0x646464;
	public static final int colorRed = 0xFF0000;
	public static final int colorBlue = 0x0000FF;
	public static final int colorPanel = 0xdfdfeb;
	public static final int colorAccent = 0xFF0000;
	public static final int colorBlack = 0x000000;
	public static final int colorLight = 0xFFFFFF;

	public static final int textOffsetX = 20;
	public static final int textOffsetY = 20;
	public static final int textSpacing = 20;

	public static final int timerPeriod = 100;

	public static int pileGap() {
		return screenWidth > 128 ? 4 : 2;
	}

	public static int rowGap() {
		return screenWidth > 128 ? 7 : 4;
	}

	public static int cardWidth() {
		// Seven cards and eight gaps fill the width: a 128-pixel screen gives (128 - 16) / 7 = 16,
		// and a 176-pixel screen gives (176 - 32) / 7 = 20.
		return (screenWidth - (8 * pileGap())) / 7;
	}

	public static int cardHeight() {
		// Height is one and a half times the width using integer math, so a width of 16 gives 24.
		return 3 * cardWidth() / 2;
	}

	public static int cornerRadius() {
		return cardWidth() / 3 + 2;
	}

	public static int cornerArc() {
		return cornerRadius();
	}

	public static int marginX() {
		return pileGap() / 2;
	}

	public static int marginY() {
		return pileGap() / 2;
	}

	public static int balanceOffset() {
		return cardHeight() / 10;
	}

	public static int stackOffset() {
		return 8 * cardHeight() / 10;
	}

	public static int rowStackOffset() {
		// The lower row starts below the top row's card plus a gap: with card height 24 on a
		// 128-pixel screen, 19 + 24 + 4 = 47.
		return stackOffset() + cardHeight() + rowGap();
	}

	public static int faceOffset() {
		// Face-up cards in the lower piles advance by a third of the card height, which is 8
		// pixels at height 24.
		return cardHeight() / 3;
	}

	public static int faceDownOffset() {
		return screenWidth > 128 ? 2 : 1;
	}
}
