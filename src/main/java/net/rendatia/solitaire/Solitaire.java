/*
 * MIDlet entry point whose constructor stores the running instance in a static field, so static
 * helpers can reach the Display and the JAD properties. startApp records the color count,
 * registers a GameServer as HttpThread's response handler and shows the menu. Every later screen
 * change through setScreen first cancels a pending server request. The helpers all dereference
 * instance, so they work only between construction and exitApp.
 */
package net.rendatia.solitaire;

import net.jalvovia.HttpThread;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import net.rendatia.solitaire.screens.Layout;
import net.rendatia.solitaire.screens.MenuScreen;
import net.rendatia.solitaire.server.GameServer;

public class Solitaire extends MIDlet implements CommandListener {

  public static Solitaire instance;
  private static Command stopCommand = new Command("Stop", Command.STOP, 1);
  public static Command toFirstCommand = new Command("To First", Command.BACK, 1);

  public Solitaire() {
    instance = this;
  }

  public void startApp() {
    Layout.colorCount = Display.getDisplay(instance).numColors();
    // GameServer's constructor also sets HttpClient's method and user agent, so this runs before
    // the first request.
    HttpThread.responseAware = new GameServer();
    setScreen(new MenuScreen());
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  public static void exitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  public static void setScreen(Displayable screen) {
    // cancel previous request as if user is already on the next screen
    GameServer.cancelRequest();
    Display.getDisplay(instance).setCurrent(screen);
  }

  public static void showError(String title, String error) {
    Alert alert = new Alert(title, error, null, AlertType.ERROR);
    alert.setTimeout(Alert.FOREVER);
    setScreen(alert);
  }

  /**
   * Unlike setScreen, this leaves any pending request running.
   */
  public static void showAlert(Alert alert, Displayable next) {
    Display.getDisplay(instance).setCurrent(alert, next);
  }

  public synchronized static Display getDisplay() {
    return Display.getDisplay(instance);
  }

  public synchronized static Displayable getCurrentScreen() {
    return getDisplay().getCurrent();
  }

  public void commandAction(Command c, Displayable d) {
    if (c == stopCommand) {
    }
    if (c == toFirstCommand)
      setScreen(new MenuScreen());
  }

  /**
   * Also makes this MIDlet the screen's only command listener, so To First on the same screen is
   * handled by commandAction.
   */
  public static void addStopCommand(Displayable screen) {
    screen.addCommand(stopCommand);
    screen.setCommandListener(instance);
  }

  public static void removeStopCommand(Displayable screen) {
    screen.removeCommand(stopCommand);
  }

  /**
   * Defaults to "1" when the JAD has no MIDlet-Version, so sendRequest always has a version to
   * send.
   */
  public static String getVersion() {
    String ver = instance.getAppProperty("MIDlet-Version");
    return (ver != null) ? ver : "1";
  }

  /**
   * The JAD's Server-Host setting, or fallback where it is not set.
   */
  public static String getServerHost(String fallback) {
    String host = instance.getAppProperty("Server-Host");
    return (host != null) ? host : fallback;
  }

  /**
   * GameServer passes this to HttpClient.setUserAgent, which replaces the platform-based default.
   */
  public static String getUserAgent() {
    return "ua";
  }

}
