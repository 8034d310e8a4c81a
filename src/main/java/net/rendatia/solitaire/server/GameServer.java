/*
 * Client side of the game protocol. Each public request method packs an action code and its fields
 * into a Hashtable. sendRequest then adds the version and the stored PIN, cancels any running
 * worker and starts a new HttpThread against getServerUrl. User data is kept as a single record in
 * the "data" record store; saveData caches it together with the PIN and host that PinCodec
 * extracts, and getData and getServerUrl fall back to the store when the cache is empty. As
 * Animated it shows and clears a "Connecting ..." ticker; as ResponseAware it turns transport
 * errors and 'e' replies into error alerts.
 */
package net.rendatia.solitaire.server;

import net.jalvovia.Animated;
import net.jalvovia.HttpClient;
import net.jalvovia.HttpThread;
import net.jalvovia.ResponseAware;
import net.jalvovia.ResponseHandler;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;

import net.rendatia.solitaire.Solitaire;
import net.rendatia.solitaire.screens.Layout;
import net.rendatia.solitaire.util.PinCodec;

public class GameServer implements ResponseAware, Animated {

  /**
   * Action codes, sent as the value of ACTION_KEY.
   */
  public static final String GAME_TYPE_KEY = "gt_gm";
  public static final String SEND_GAME_KEY = "snd_gm";
  public static final String BALANCE_KEY = "gt_blnc";
  public static final String TRANSFER_KEY = "tr_mn";
  public static final String CLEAR_PIN_KEY = "cl_pin";
  public static final String GAME_SCREEN1_KEY = "gt_mn_scr1";
  public static final String GAME_SCREEN2_KEY = "gt_mn_scr2";
  public static final String TICKET_SCREEN_KEY = "gt_tk_mn_scr";
  public static final String PAY_KEY = "pay";

  public static final String ACTION_KEY = "act";
  public static final String PIN_KEY = "pin";
  public static final String PIN_FROM_KEY = "pin_frm";
  public static final String PIN_TO_KEY = "pin_to";
  public static final String BET_KEY = "bet";
  public static final String HISTORY_KEY = "his";
  public static final String SCORE_KEY = "scr";
  public static final String EMAIL_KEY = "eml";
  public static final String GAME_ID_KEY = "gm_id";
  public static final String ACCOUNT_KEY = "acnt";
  public static final String CHECK_NUM_KEY = "chk_num";
  public static final String CHECK_CODE_KEY = "chk_cd";
  public static final String VMZ_KEY = "vmz";
  public static final String VERSION_KEY = "ver";

  /**
   * Reached only when neither the saved data nor the JAD's Server-Host yields a host.
   */
  public static final String DEFAULT_HOST = "203.0.113.12"; // used if no other set

  /**
   * null means not looked up yet and makes getServerUrl read the record store. An empty string,
   * set when saveData fails, skips that lookup and falls through to the JAD or default host.
   */
  public static String serverHost = null;

  private static HttpThread worker = null;

  /**
   * encodedPin is added to every request while it is non-null.
   */
  private static String userData, encodedPin;

  /**
   * storeData runs only after both PinCodec extractions succeed. The catch resets all three caches
   * to empty strings, so getData later reloads from storage and requests carry an empty pin.
   */
  public static void saveData(String data) {
    try {
      userData = data;
      encodedPin = PinCodec.extractPin(data);
      serverHost = PinCodec.extractHost(data);
      storeData(userData);
    }
    catch (Exception ex) {
      userData = "";
      encodedPin = "";
      serverHost = "";
    }
  }

  /**
   * Reads record 1, the only record storeData writes. Opening with create set turns an absent
   * store into an empty one, whose getRecord throws, so any failure returns null.
   */
  private static String loadData() {
    String ret = null;
    RecordStore rs = null;

    try {

      rs = RecordStore.openRecordStore("data", true);

      byte[] bytes = rs.getRecord(1);
      ret = new String(bytes);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    
    finally {
      try {
        if (rs != null)
          rs.closeRecordStore();
      }
      catch (Exception ex) {
      }
    }

    return ret;
  }

  /**
   * Deleting and recreating the store, instead of updating it, keeps the single record at ID 1,
   * the first ID a new store hands out and the one loadData reads.
   */
  private static void storeData(String data) {
    RecordStore rs = null;

    try {
      if (RecordStore.listRecordStores() != null) {
        RecordStore.deleteRecordStore("data");
      }

      rs = RecordStore.openRecordStore("data", true);
      byte[] bytes = data.getBytes();
      rs.addRecord(bytes, 0, bytes.length);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    
    finally {
      try {
        if (rs != null)
          rs.closeRecordStore();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * A blank cache, as left by a failed saveData, is refilled from storage; the result can still be
   * null.
   */
  public static String getData() {
    if (userData == null || userData.trim().length() == 0)
      userData = loadData();
    return userData;
  }

  public static String getServerUrl() {
    try {
      if (serverHost == null) {
        String data = loadData();
        if (data != null) {
          serverHost = PinCodec.extractHost(data);
        }
      }
    }
    catch (Exception ex) {
    }
    return ((serverHost == null || serverHost.trim().length() == 0) ? Solitaire.getServerHost(DEFAULT_HOST) : serverHost) + "/games/server/sol_main.php";
  }

  public GameServer() {
    HttpClient.httpMethod = "POST";
    HttpClient.setUserAgent(Solitaire.getUserAgent());
  }

  public static void cancelRequest() {
    // Runs first so the ticker is cleared even when no worker is alive.
    hideConnecting();
    if (worker != null && worker.isAlive())
      worker.stop();
  }

  /**
   * Adds ver and pin into the caller's table, so the table sent is larger than the one passed in.
   * The previous worker is cancelled before the new one is stored and started.
   */
  private static void sendRequest(ResponseHandler handler, Hashtable params) {
    String version = Solitaire.getVersion();
    if (version != null) {
      params.put(VERSION_KEY, version);
    }
    if (encodedPin != null)
      params.put(PIN_KEY, encodedPin);
    cancelRequest();
    worker = new HttpThread(params, handler, "http://" + getServerUrl());
    worker.setPriority(Thread.MIN_PRIORITY);
    worker.start();
  }

  private static void sendAction(ResponseHandler handler, String action) {
    Hashtable params = new Hashtable();
    params.put(ACTION_KEY, action);
    sendRequest(handler, params);
  }

  private static void sendKeyValue(ResponseHandler handler, String action, String key, String value) {
    Hashtable params = new Hashtable();
    params.put(ACTION_KEY, action);
    params.put(key, value);
    sendRequest(handler, params);
  }

  private static void sendThreePairs(ResponseHandler handler, String action, String key1, String val1, String key2, String val2, String key3, String val3) {
    Hashtable params = new Hashtable();
    params.put(ACTION_KEY, action);
    params.put(key1, val1);
    params.put(key2, val2);
    params.put(key3, val3);
    sendRequest(handler, params);
  }

  private static void sendTwoPairs(ResponseHandler handler, String action, String key1, String val1, String key2, String val2) {
    Hashtable params = new Hashtable();
    params.put(ACTION_KEY, action);
    params.put(key1, val1);
    params.put(key2, val2);
    sendRequest(handler, params);
  }

  public static void requestBet(ResponseHandler handler, int betCents) {
    // The bet is sent as a decimal string of cents, e.g. 250 gives "250".
    sendKeyValue(handler, GAME_TYPE_KEY, BET_KEY, "" + betCents);
  }

  public static void submitGameScore(ResponseHandler handler, String gameId, int score, String history) {
    sendThreePairs(handler, SEND_GAME_KEY, GAME_ID_KEY, gameId, HISTORY_KEY, history, SCORE_KEY, "" + score);
  }

  public static void transferMoney(ResponseHandler handler, String pinFrom, String pinTo) {
    // Both PINs go through PinCodec.extractPin before sending.
    sendTwoPairs(handler, TRANSFER_KEY, PIN_FROM_KEY, PinCodec.extractPin(pinFrom), PIN_TO_KEY, PinCodec.extractPin(pinTo));
  }

  public static void clearPin(ResponseHandler handler, String pin, String purse) {
    sendTwoPairs(handler, CLEAR_PIN_KEY, PIN_FROM_KEY, PinCodec.extractPin(pin), VMZ_KEY, purse);
  }

  public static void requestBalance(ResponseHandler handler) {
    sendAction(handler, BALANCE_KEY);
  }

  public static void requestScreen1(ResponseHandler handler) {
    sendAction(handler, GAME_SCREEN1_KEY);
  }

  public static void requestScreen2(ResponseHandler handler) {
    sendAction(handler, GAME_SCREEN2_KEY);
  }

  public static void requestTicketScreen(ResponseHandler handler) {
    sendAction(handler, TICKET_SCREEN_KEY);
  }

  public static void requestCheckPayment(ResponseHandler handler, String pin, String checkNum) {
    // The pin is sent as given under CHECK_CODE_KEY, without PinCodec.
    sendTwoPairs(handler, PAY_KEY, CHECK_NUM_KEY, checkNum, CHECK_CODE_KEY, pin);
  }

  /**
   * A Screen gets a "Connecting ..." ticker, and a screen that is itself Animated is also told to
   * animate, so a Canvas-based Animated screen gets only the animation.
   */
  public void startAnimation() {
    Displayable curScreen = Solitaire.getCurrentScreen();

    if (curScreen instanceof Screen) {
      Ticker ticker = new Ticker("Connecting ...");
      ((Screen) curScreen).setTicker(ticker);
    }

    if (curScreen instanceof Animated) {
      ((Animated) curScreen).startAnimation();
    }
  }

  /**
   * Static so cancelRequest can clear the indicator without a GameServer instance.
   */
  public static void hideConnecting() {
    Displayable curScreen = Solitaire.getCurrentScreen();
    if (curScreen instanceof Screen)
      ((Screen) curScreen).setTicker(null);
    if (curScreen instanceof Animated) {
      ((Animated) curScreen).stopAnimation();
    }
  }

  public void stopAnimation() {
    hideConnecting();
  }
   
  /**
   * A transport exception shows its message. A reply whose status is 'e' has its second field read
   * as an index into Layout.errorMessages: "e3" gives ['e', "3"] and message 3. A bare "e" has
   * size 1 and counts as success, and a non-numeric second field throws NumberFormatException.
   * Returns false for both kinds of error and true otherwise.
   */
  public boolean onResponse(Exception e, ResponseHandler handler, Hashtable params, Vector response) {

    if (e != null) {
      Solitaire.showError("Error", e.getMessage());
      return false;
    }
    else if (response.size() > 1 && response.elementAt(0).toString().equals("e")) {
      int errorCode = Integer.parseInt(response.elementAt(1).toString());
      Solitaire.showError("Error", Layout.errorMessages[errorCode]);
      return false;
    }
    else {
      return true;
    }
  }  

  public static boolean isAction(Hashtable params, String action) {
    return params.get(ACTION_KEY).toString() == action;
  }

}
