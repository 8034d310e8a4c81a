package net.rendatia.solitaire;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import net.jalvovia.HttpClient;
import net.rendatia.solitaire.model.GameModel;
import net.rendatia.solitaire.screens.GameCanvas;
import net.rendatia.solitaire.screens.InfoForm;
import net.rendatia.solitaire.screens.KeyEntryForm;
import net.rendatia.solitaire.screens.MoveRestForm;
import net.rendatia.solitaire.screens.ResultForm;
import net.rendatia.solitaire.screens.TakeMoneyForm;
import net.rendatia.solitaire.server.GameServer;
import net.rendatia.solitaire.util.PinCodec;
import stubs.SolMainStub;

/**
 * The jobs that talk to the game's server, against its stand-in on 127.0.0.1:80.
 */
public class ServerJobsTest {
	@BeforeClass
	public static void server() throws Exception {
		SolMainStub.start(80);
	}

	/** Buys a key through the menu; the client saves it. */
	private static String buyKey() throws InterruptedException {
		// OK on the result form sends the request. The InfoForm appears after the reply, and by
		// then GameServer.getData holds the new key.
		Phone.open("Buy key", ResultForm.class);
		Phone.command("OK");
		Phone.waitFor(InfoForm.class);
		return GameServer.getData();
	}

	private static String pin(String key) {
		// The server keeps keys by PIN, so credit and balance need the PIN that PinCodec takes out
		// of the full key.
		return PinCodec.extractPin(key);
	}

	private static String alertText() throws InterruptedException {
		// Waits for the next Alert, so it must be called after the command whose reply raises it.
		return Phone.waitFor(Alert.class).getString();
	}

	private static TextField field(javax.microedition.lcdui.Form form, int item) {
		// Casts the item at that index, so these tests depend on each form's field order.
		return (TextField) form.get(item);
	}

	@Test
	public void buyKeyShowsTheNewKeyAndPlayFillsItIn() throws Exception {
		assertEquals("Buy a key", Phone.open("Buy key", ResultForm.class).getTitle());
		Phone.command("OK");
		InfoForm info = Phone.waitFor(InfoForm.class);
		String key = GameServer.getData();
		assertEquals(key, ((StringItem) info.get(0)).getText());

		// Play on the info form carries the new key into field 1 of the key form.
		Phone.command("Play");
		assertEquals(key, field(Phone.waitFor(KeyEntryForm.class), 1).getString());
	}

	@Test
	public void moneyGameNeedsAnActivatedKeyAndSavesTheScore() throws Exception {
		String key = buyKey();
		Phone.open("Money game", KeyEntryForm.class);
		// A bought key stays inactive until credited, so the first Start is refused.
		Phone.command("Start");
		assertEquals("Entered key is not yet activated", alertText());

		// Puts 520 points on the key; starting takes the 52 bet, so the game begins at 468.
		SolMainStub.credit(pin(key), 520);
		Phone.open("Money game", KeyEntryForm.class);
		Phone.command("Start");
		GameModel game = Phone.game(Phone.waitFor(GameCanvas.class));
		assertEquals(520 - 52, game.currentBalance());
		// Sets the score directly instead of playing. Saving adds it to the 468 left on the key,
		// which gives 483.
		game.score = 15;
		Phone.command("Save to server");
		assertEquals("Money saved", alertText());
		assertEquals(520 - 52 + 15, SolMainStub.balance(pin(key)));
		Phone.command("OK");
		// After OK the key form asks for the balance again and shows 483.
		assertEquals("483", balanceShown(Phone.waitFor(KeyEntryForm.class)));
	}

	/** The balance that a reply put on the key form. */
	private static String balanceShown(KeyEntryForm form) throws InterruptedException {
		// The balance item is added by a reply. This polls up to 500 times at 20 ms, about 10 s,
		// for the fourth item; if the item never comes, get(3) throws.
		for (int i = 0; i < 500 && form.size() < 4; i++) {
			Thread.sleep(20);
		}
		return ((StringItem) form.get(3)).getText();
	}

	@Test
	public void takeMoneyPaysTheKeyOutToThePurse() throws Exception {
		String key = buyKey();
		SolMainStub.credit(pin(key), 520);
		TakeMoneyForm form = Phone.open("Take money", TakeMoneyForm.class);
		assertEquals("Pay out to", form.get(0).getLabel());
		// The payout purse goes in field 1, and the last field already holds the saved key.
		field(form, 1).setString("Z123456789012");
		assertEquals(key, field(form, form.size() - 1).getString());

		Phone.command("Take money");
		assertEquals("Money will be transfered", alertText());
		// Taking money empties the key completely.
		assertEquals(0, SolMainStub.balance(pin(key)));
	}

	@Test
	public void moveRestMovesTheBalanceToAnotherKey() throws Exception {
		String from = buyKey();
		SolMainStub.credit(pin(from), 520);
		String to = buyKey();
		SolMainStub.credit(pin(to), 0);

		Phone.open("Move rest", MoveRestForm.class);
		// The form as opened, with only field 1 filled, gets the verify alert.
		Phone.command("Move rest");
		assertEquals("Please verify entered key numbers", alertText());

		MoveRestForm form = Phone.open("Move rest", MoveRestForm.class);
		field(form, 0).setString(from);
		// Field 1 already holds the key bought last, so only the source key is filled in.
		assertEquals(to, field(form, 1).getString());
		Phone.command("Move rest");
		assertEquals("Money will be transfered", alertText());
		assertEquals(0, SolMainStub.balance(pin(from)));
		// All 520 points move, and the source key ends at 0.
		assertEquals(520, SolMainStub.balance(pin(to)));
	}

	@Test
	public void keyBalanceShowsOnTheKeyForm() throws Exception {
		String key = buyKey();
		SolMainStub.credit(pin(key), 312);
		KeyEntryForm form = Phone.open("Money game", KeyEntryForm.class);
		// Called directly rather than through a command; the reply then adds the balance item.
		GameServer.requestBalance(form);
		assertEquals("312", balanceShown(form));
	}

	@Test
	public void keyBalanceAlsoGoesByGet() throws Exception {
		String key = buyKey();
		SolMainStub.credit(pin(key), 208);
		KeyEntryForm form = Phone.open("Money game", KeyEntryForm.class);
		// httpMethod is static and shared with the MIDlet, so finally sets it back to POST for the
		// other tests. The server reads the query string when there is one and the body otherwise.
		HttpClient.httpMethod = "GET";
		try {
			GameServer.requestBalance(form);
			assertEquals("208", balanceShown(form));
		} finally {
			HttpClient.httpMethod = "POST";
		}
	}
}
