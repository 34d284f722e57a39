/*
 * Draws a full-screen black canvas with a logo and text while run() loads the icons, records and
 * trip log. It then switches to the main menu unless cancelled has been set. run() keeps the
 * screen up for at least three seconds. If the device lacks a class that the loading or the menu
 * needs, the resulting NoClassDefFoundError shows an error form instead.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class displays the splash screen while loading icons and
 * records and then reverts to the main menu.
 */
class SplashScreen extends Canvas implements Runnable {
  boolean cancelled=false;
  Image logo=null;

  public SplashScreen() {
    try {
      // Any failure to load the image is ignored.
      logo=Image.createImage("/spl");
    } catch (Exception e) { }
    setFullScreenMode(true);
  }

  public void paint(Graphics g) {
    g.setColor(0x00000000);
    g.fillRect(0,0,getWidth(),getHeight());
    // Starts y so that the block of text and logo sits centred vertically; each draw then moves y
    // down by the height it used.
    int y=(getHeight()-3*g.getFont().getHeight()-logo.getHeight())/2;
    g.setColor(0x00ffffff);
    g.drawString("Starting...",getWidth()>>1,y,Graphics.HCENTER | Graphics.TOP);
    y+=g.getFont().getHeight();
    g.drawImage(logo,getWidth()>>1,y,Graphics.HCENTER | Graphics.TOP);
    y+=logo.getHeight();
    g.drawString("Trial version.",getWidth()>>1,y,Graphics.HCENTER | Graphics.TOP);
    y+=g.getFont().getHeight();
    g.drawString("Get the full version",getWidth()>>1,y,Graphics.HCENTER | Graphics.TOP);
    y+=g.getFont().getHeight();
    g.drawString("at www.vendor.example!",getWidth()>>1,y,Graphics.HCENTER | Graphics.TOP);
  }

  public void run() {
	  try {
      long t=System.currentTimeMillis();
      TCarCalc.loadIcons();
      TCarCalc.loadRecords();
      TripLogMenu.load();

      // The splash screen is shown for at least three seconds.
      t=t+3000-System.currentTimeMillis();
      if (t>0)
        try {Thread.sleep(t);} catch (InterruptedException e) { }

      // The menu is built even when the splash was cancelled; only the switch to it is skipped.
      MainMenu dsp=new MainMenu();

      if (!cancelled)
        TCarCalc.show(dsp);
    }
    catch (NoClassDefFoundError e) {
      TCarCalc.show(new MessageForm(null, "Error",
          "Sorry, your device does not seem to support all APIs required by this program.\n" +
          "Details: JSR82 (Bluetooth support) missing.",null,false));
    }
	}
}
