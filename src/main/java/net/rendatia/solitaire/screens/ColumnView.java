package net.rendatia.solitaire.screens;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rendatia.solitaire.model.ColumnModel;

/**
 * Draws one pile. faceDownStepX and faceDownStepY are the x and y advance per face-down card, and
 * faceUpStepX and faceUpStepY are those per face-up card. The last model.faceUpCount cards are
 * drawn face up.
 */
public class ColumnView extends BaseCanvas {
	public static final int highlightColor = Layout.colorRed;
	public static final int selectColor = Layout.colorBlue;

	public int faceDownStepX = 0;
	public int faceDownStepY = 0;
	public int faceUpStepX = 0;
	public int faceUpStepY = 0;

	public static Image triangleImage = null;

	public ColumnModel model=null ;

	public ColumnView( ColumnModel m) {
		model=m ;
	}

	public void paint(Graphics g) {
	}

	private void drawTriangle(Graphics g) {
		triangleImage = ImageLoader.loadImage("/images/tri.png", triangleImage);
		g.drawImage(triangleImage, 0, -1, Graphics.BOTTOM | Graphics.LEFT);
	}

	private void drawSelection(Graphics g, int x, int y) {
		g.setColor(highlightColor);
		int mx = Layout.marginX();
		int my = Layout.marginY();
		g.fillRoundRect(x - mx, y - my, Layout.cardWidth() + 2 * mx, Layout.cardHeight() + 2 * my, Layout.cornerRadius(),
		        Layout.cornerArc());
	}

	// Number of cards that fit before the offsets reach the given height
	private int findCardIndexAt(int y) {
		int count = model.size();
		int faceUp = model.faceUpCount;

		int sum = 0;
		int i;
		// Example with 5 face-down and 10 face-up cards, faceDownStepY 1, faceUpStepY 8, card height
		// 24 and y 50: the limit is 34, the face-down sums reach 5, the face-up sums go 13, 21, 29,
		// 37, so 8 is returned.
		for (i = 0; i < count; i++) {
			sum += ((i < count - faceUp) ? faceDownStepY : faceUpStepY);
			if (sum > y - 2 * Layout.cardHeight() / 3) {
				break;
			}
		}

		return i;
	}

	public void drawColumn(Graphics g, boolean highlightLast, boolean selectLast, int highlightIndex, int selectIndex,
	        boolean canRecycle) {
		g.translate(offsetX, offsetY);
		// An empty model or a faceUpCount outside 0..size draws only the slot mark. Pile 0 gets
		// mark 1 or 2 depending on canRecycle, and other piles get 0.
		if (model.isEmpty() || (model.faceUpCount > model.size()) || model.faceUpCount < 0) {
			if (selectLast) {
				drawSelection(g, 0, 0);
			}
			int mark = 0;
			if (model.index == 0) {
				mark = canRecycle ? 1 : 2;
			}
			CardPainter.drawSlotMark(g, mark);
		} else {
			int step = 0;
			int halfStep = 0;
			int dx = 0;
			int dy = 0;

			// set when the first card is drawn face down, so it still takes its own offset
			boolean needTriangle = false;

			int count = model.size();
			int faceUp = model.faceUpCount;
			int stackedCount = 0;
			int stepX = 0;
			int stepY = 0;
			if (faceUpStepY > 0) {
				// stackedCount counts the leading cards that do not fit above the screen bottom. They
				// are stacked without advancing, and the triangle marks them.
				stackedCount = count - findCardIndexAt(Layout.screenHeight - g.getTranslateY());
				if (stackedCount > 0) {
					drawTriangle(g);
				}
			}

			int x = 0;
			int y = 0;
			for (int j = 0; j < count; j++) {

				int innerStep = 0;

				// selectIndex and highlightIndex count back from the last card, with 0 being the
				// top one. Only piles with a face-up step lift a card.
				if ((selectLast && (j == count - 1 - selectIndex) && faceUpStepY != 0)
				        || (highlightLast && j == count - 1 - highlightIndex && faceUpStepY != 0)) {
					// Lifts the card by half a card inside the stacked part and by a fifth
					// elsewhere. A card whose top is below two thirds of a card above the screen
					// bottom is moved up to that line instead.
					innerStep = -(j < stackedCount ? Layout.cardHeight() / 2 : Layout.cardHeight() / 5);
					if (g.getTranslateY() + y > Layout.screenHeight - 2 * Layout.cardHeight() / 3) {
						innerStep = Layout.screenHeight - 2 * Layout.cardHeight() / 3 - g.getTranslateY() - y;
					}
				}
				g.translate(0, innerStep);
				if ((j == count - 1 - selectIndex) && selectLast) {
					drawSelection(g, x, y);
				}

				if (j < count - faceUp) // <=> faceUp < count - j
				{
					// Piles with no face-down advance draw only the topmost face-down card,
					// because the others would be covered exactly.
					if (faceDownStepX != 0 || faceDownStepY != 0 || (j == count - faceUp - 1)) {
						CardPainter.drawBack(g, x, y);
						stepX = faceDownStepX;
						stepY = faceDownStepY;
						if (j == 0) {
							needTriangle = true;
						}
					}
				} else if (j >= count - faceUp) {
					CardPainter.drawCard(g, model.cardAt(j), x, y, faceUpStepX != 0, ((j == count - 1 - highlightIndex) && highlightLast));
					stepX = faceUpStepX;
					stepY = faceUpStepY;
				}

				g.translate(0, -innerStep);
				if (j >= stackedCount || needTriangle) {
					needTriangle = false;
					x += stepX;
					y += stepY;
				}
			}
		}

		g.translate(-offsetX, -offsetY);
	}

	public void removeCardAt(int i) {
		if (i >= model.size() - model.faceUpCount) {
			model.faceUpCount--;
		}
		model.removeCard(i);
	}

}
