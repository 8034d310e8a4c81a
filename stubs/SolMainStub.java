/*
 * Stand-in for the game's server, sol_main.php, which cannot be had here: a plain replacement that
 * lets the MIDlet's server jobs run against 127.0.0.1:80. It keeps its keys, balances and games in
 * memory and answers in the client's reply format: a status character, then '#'-separated fields.
 * As a billing stand-in it answers unpaid: the keys that it issues are not activated, and only a
 * test's own call of credit() puts points on one.
 *
 * Start: mvn package, then java -cp target/classes stubs/SolMainStub.java
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.rendatia.solitaire.util.Deck;
import net.rendatia.solitaire.util.PinCodec;

public class SolMainStub {
	public static final String HOST = "127.0.0.1";
	public static final String PATH = "/games/server/sol_main.php";

	/** The error codes of the client's Layout.errorMessages. */
	static final int INTERNAL = 1, NOT_ACTIVATED = 2, TOO_HIGH = 3, SAVED = 4, NOTHING_ON_KEY = 5,
	        BAD_BET = 6, EMPTY_FIELD = 7;

	static class Key {
		boolean activated = false;
		int balance = 0;
	}

	static class Game {
		Key key;
		boolean saved = false;
	}

	private static HttpServer server;
	private static final Map<String, Key> keys = new HashMap<String, Key>();
	private static final Map<String, Game> games = new HashMap<String, Game>();
	private static final Random random = new Random();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("sol_main.php stand-in on http://" + HOST + ":" + server.getAddress().getPort() + PATH);
	}

	/** Starts the stand-in once; later calls keep the running one. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		server.createContext(PATH, SolMainStub::handle);
		server.start();
	}

	/** Activates the key with this PIN and puts points on it: for a test's own call only. */
	public static synchronized void credit(String pin, int points) {
		Key key = keys.get(pin);
		key.activated = true;
		key.balance += points;
	}

	public static synchronized int balance(String pin) {
		return keys.get(pin).balance;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query != null ? new ByteArrayInputStream(query.getBytes("UTF-8")) : exchange.getRequestBody());
		String reply;
		try {
			synchronized (SolMainStub.class) {
				reply = "o" + answer(params);
			}
		} catch (Refusal r) {
			reply = "e" + r.code;
		} catch (RuntimeException e) {
			reply = "e" + INTERNAL;
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** The fields of a good reply, '#'-separated; a refusal throws its error code. */
	private static String answer(Map<String, String> p) throws Refusal {
		String act = String.valueOf(p.get("act"));
		if (act.equals("gt_mn_scr1")) {
			return "Buy a key#Price#10 USD#Points per dollar#52";
		} else if (act.equals("gt_mn_scr2")) {
			String key = issueKey();
			return "Your new key#" + key + "#Key#" + key + "#Points#0 until paid";
		} else if (act.equals("gt_gm")) {
			Key key = activeKey(field(p, "pin"));
			int bet = Integer.parseInt(field(p, "bet"));
			if (bet != 52 && bet != 104) {
				throw new Refusal(BAD_BET);
			}
			if (bet > key.balance) {
				throw new Refusal(TOO_HIGH);
			}
			Game game = new Game();
			game.key = key;
			String id = "g" + (games.size() + 1);
			games.put(id, game);
			StringBuilder reply = new StringBuilder(key.balance + "#" + id + "#" + bet);
			for (int card : Deck.createShuffledDeck()) {
				reply.append('#').append(card);
			}
			key.balance -= bet;
			return reply.toString();
		} else if (act.equals("snd_gm")) {
			Game game = games.get(field(p, "gm_id"));
			int score = Integer.parseInt(field(p, "scr"));
			if (game == null) {
				throw new Refusal(INTERNAL);
			}
			if (game.saved) {
				throw new Refusal(SAVED);
			}
			game.saved = true;
			game.key.balance += score;
			return "";
		} else if (act.equals("gt_blnc")) {
			return "" + activeKey(field(p, "pin")).balance;
		} else if (act.equals("gt_tk_mn_scr")) {
			return "Take money#Pay out to#Z purse#Fee#none";
		} else if (act.equals("cl_pin")) {
			String pin = field(p, "pin_frm");
			field(p, "vmz");
			takeAll(activeKey(pin));
			return "";
		} else if (act.equals("tr_mn")) {
			String from = field(p, "pin_frm");
			Key to = activeKey(field(p, "pin_to"));
			to.balance += takeAll(activeKey(from));
			return "";
		}
		throw new Refusal(INTERNAL);
	}

	private static String field(Map<String, String> p, String name) throws Refusal {
		String value = p.get(name);
		if (value == null || value.trim().length() == 0) {
			throw new Refusal(EMPTY_FIELD);
		}
		return value.trim();
	}

	private static Key activeKey(String pin) throws Refusal {
		Key key = keys.get(pin.toLowerCase());
		if (key == null || !key.activated) {
			throw new Refusal(NOT_ACTIVATED);
		}
		return key;
	}

	private static int takeAll(Key key) throws Refusal {
		if (key.balance <= 0) {
			throw new Refusal(NOTHING_ON_KEY);
		}
		int all = key.balance;
		key.balance = 0;
		return all;
	}

	/**
	 * A new key for a new 8-character PIN, in the client's PinCodec format: character 0 picks the
	 * alphabet and character 1 the positions that carry the server's IPv4 address, a nibble each,
	 * high nibble first; the PIN fills the other places from 2 on.
	 */
	private static String issueKey() {
		String digits = PinCodec.alphabet;
		String pin;
		do {
			pin = "";
			for (int i = 0; i < 8; i++) {
				pin += digits.charAt(random.nextInt(digits.length()));
			}
		} while (keys.containsKey(pin));
		keys.put(pin, new Key());

		char[] key = new char[2 + 8 + pin.length()];
		key[0] = digits.charAt(random.nextInt(digits.length()));
		key[1] = digits.charAt(random.nextInt(digits.length()));
		String trans = PinCodec.alphabets[digits.indexOf(key[0]) % PinCodec.alphabets.length];
		int[] pos = PinCodec.positionTables[digits.indexOf(key[1]) % PinCodec.positionTables.length];
		String[] octets = HOST.split("\\.");
		for (int i = 0; i < pos.length; i++) {
			int octet = Integer.parseInt(octets[i / 2]);
			key[pos[i]] = trans.charAt(i % 2 == 0 ? octet >> 4 : octet & 15);
		}
		for (int i = 2, next = 0; i < key.length; i++) {
			if (key[i] == 0) {
				key[i] = pin.charAt(next++);
			}
		}
		return new String(key);
	}

	static class Refusal extends Exception {
		final int code;

		Refusal(int code) {
			this.code = code;
		}
	}
}
