/*
 * Shows a full-screen start image while run loads the icons, fuel records and trip logs. It holds
 * the splash for at least three seconds and then opens the main menu. paint only draws; run does
 * all the loading and the switch to MainMenu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The loading/start screen. */
class SplashCanvas extends Canvas implements Runnable {
  Image logo = null;

  public SplashCanvas() {
    try {
      // A missing or unreadable image is ignored here and leaves logo null.
      logo = Image.createImage("/spl");
    } catch (Exception e) { }

    setFullScreenMode(true);
  }

  public void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());

    // y starts at half the height left over after three font lines and the logo; each drawing step
    // then moves it down by the height of what it drew.
    int y = (getHeight() - 3 * g.getFont().getHeight() - logo.getHeight()) / 2;

    g.setColor(0xFFFFFF);
    g.drawString("Starten...", getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += g.getFont().getHeight();
    g.drawImage(logo, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += logo.getHeight();
    g.drawString("Probeversion.", getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += g.getFont().getHeight();
    g.drawString("Vollversion erhältlich", getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += g.getFont().getHeight();
    g.drawString("auf www.vendor.example!", getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * When this flag is set before run finishes, the main menu is still built but is not shown.
   */
  boolean skipStart = false;

  public void run() {
    try {
      long tstart = System.currentTimeMillis();

      TCarCalc.loadIcons();
      TCarCalc.loadRecords();
      TripMenu.loadTripLogs();

      // Sleeps only for what is left of three seconds: a load taking 1200 ms is followed by an
      // 1800 ms sleep, and a load over 3000 ms gets no sleep at all.
      long time = tstart + 3000 - System.currentTimeMillis();
      if (time > 0) {
        try {
          Thread.sleep(time);
        } catch (InterruptedException ie) { }
      }

      // MainMenu is created inside the try, so a class missing while building it is caught as
      // well.
      MainMenu mainMenu = new MainMenu();

      if (!skipStart) {
        TCarCalc.show(mainMenu);
      }
    }

    catch (NoClassDefFoundError e) {
      // NoClassDefFoundError means the device lacks a class the loading code needs; the message is
      // given no return screen.
      TCarCalc.show(new MessageForm(null, "Fehler", "Ihr Gerät scheint benötigte Funktionen (APIs) nicht bereitzustellen.", null, false));
    }
  }
}
