/*
 * Draws card faces, card backs and empty-slot markers as static helpers that other screens call
 * while painting, with every size taken from Layout. Suit, mark and back images load lazily
 * through ImageLoader into static fields. Once an image loads it is reused; after a failed load it
 * is tried again on the next draw. The drawing routines fill their shape first and end with
 * drawOutline, so the dim border sits on top. paint itself draws nothing.
 */
package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.solitaire.model.Card;

public class CardPainter extends BaseCanvas {
	/**
	 * One slot per suit, indexed by card.suit, so a suit must be 0 to 3.
	 */
	private static final Image[] suitImages = new Image[4];
	private static final Image[] suitSmallImages = new Image[4];
	private static Image oMarkImage = null;
	private static Image xMarkImage = null;
	private static Image backImage = null;

	private static Image suitImage(Card card) {
		int m = card.suit;
		// Storing the result back into the slot makes later calls return the cached image instead
		// of reloading.
		return (suitImages[m] = ImageLoader.loadImage("/images/suits/"+m+".png", suitImages[m]));
	}
	private static Image suitSmallImage(Card card) {
		int m = card.suit;
		// Same as suitImage, but the file name adds an "s" for the small variant.
		return (suitSmallImages[m] = ImageLoader.loadImage("/images/suits/"+m+"s.png", suitSmallImages[m]));
	}

	public void paint(Graphics g) {}
	
	/**
	 * Draws at (0, 0), so the caller must translate the Graphics to the slot first. Mark type 1
	 * adds the o image, 2 adds the x image, and any other value leaves only the background and the
	 * outline.
	 */
	public static void drawSlotMark(Graphics g, int markType) {
		g.setColor(Layout.colorBackground);
        g.fillRoundRect(0, 0, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.cornerArc());
		if (markType > 0) {
			if (markType == 1) {
				oMarkImage = ImageLoader.loadImage("/images/o.png", oMarkImage);
				g.drawImage(oMarkImage, Layout.cardWidth()/2, Layout.cardHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
			} else if (markType == 2) {
				xMarkImage = ImageLoader.loadImage("/images/x.png", xMarkImage);
				g.drawImage(xMarkImage, Layout.cardWidth()/2, Layout.cardHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
			}
		}
		drawOutline(g, 0, 0);
	}

	public static String cardLabel(Card card) {
		// The rank indexes Layout.rankNames directly, so it must lie within that array.
		return Layout.rankNames[card.rank];
	}

	public static void drawCard(Graphics g, Card card, int x, int y, boolean isFanned, boolean isSelected) {
		try {
			// A selected card gets a grey face instead of a white one.
			g.setColor(isSelected?Layout.colorGrey:Layout.colorWhite);
	        g.fillRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.cornerArc());
			// The colour is set before drawString, so the rank label is drawn in red or black.
			g.setColor(card.isRed()?Layout.colorRed:Layout.colorBlack);
			Image cardSuitImage = suitImage(card);
			Image cardSuitSmallImage = suitSmallImage(card);
			if (isFanned) {
				g.drawString(cardLabel(card), x+2, y+2, Graphics.LEFT|Graphics.TOP);
				g.drawImage(cardSuitImage, x+1, y+Layout.cardHeight()-1, Graphics.LEFT|Graphics.BOTTOM);
			} else {
				g.drawString(cardLabel(card), x+2, y+2, Graphics.LEFT|Graphics.TOP);
				// A rank of 9 uses the small suit image in the top-right corner; every other rank
				// uses the full-size one.
				g.drawImage(
					card.rank == 9 ? cardSuitSmallImage : cardSuitImage,
					x + Layout.cardWidth()-1, y+3, Graphics.RIGHT|Graphics.TOP
				);
			}
	        drawOutline(g, x, y);
		} catch (Exception e) {}
	}

    private static void drawOutline(Graphics g, int x, int y) {
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(Layout.colorDim);
        g.drawRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.cornerArc());
    }

	public static void drawBack(Graphics g, int x, int y) {
        // The back bitmap is used only at a 20 by 30 card size. Other sizes get a plain dark-grey
        // fill, and if the bitmap fails to load, only the outline is drawn.
        if (Layout.cardWidth() == 20 && Layout.cardHeight() == 30) {
        	backImage = ImageLoader.loadImage("/images/back.png", backImage);
    		if (backImage != null) g.drawImage(backImage, x, y, Graphics.TOP|Graphics.LEFT);
        } else {
        	g.setColor(Layout.colorDarkGrey);
            g.fillRoundRect(x, y, Layout.cardWidth(), Layout.cardHeight(), Layout.cornerRadius(), Layout.cornerArc());
        }
        drawOutline(g, x, y);
	}
}
