/*
 * Starts from a fresh MenuScreen and checks its six commands as a set, so their order does not
 * matter. It also checks that Help leads to an OverviewForm whose To First returns to the menu.
 */
package net.rendatia.solitaire;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import net.rendatia.solitaire.screens.MenuScreen;
import net.rendatia.solitaire.screens.OverviewForm;

public class SolitaireTest {
	@Before
	public void menu() throws InterruptedException {
		Phone.toMenu();
	}

	@Test
	public void startShowsTheMenuAndHelpReturnsToIt() throws InterruptedException {
		assertEquals(new HashSet<String>(Arrays.asList("Money game", "Buy key", "Take money", "Move rest", "Free", "Help")),
		        new HashSet<String>(Phone.commands()));

		Phone.command("Help");
		Phone.waitFor(OverviewForm.class);
		Phone.command("To First");
		Phone.waitFor(MenuScreen.class);
	}
}
