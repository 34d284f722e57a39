/*
 * Offers the export targets email, Bluetooth and file for a prepared byte array and opens the
 * matching screen. A bit in TCarCalc.settings[3] per target blocks that target and shows a message
 * instead. Cancel returns to the caller's screen.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Auswahl für Exportmenu
public class ExportMenu extends List implements CommandListener {
  Displayable parentScreen;
  byte[] data;
  String fileName;
  /**
   * Static so that FileExportChooser can read which target was chosen after it saves and set that
   * target's bit.
   */
  static int lastSelected = 0;

  public ExportMenu(Displayable previousScreen, byte[] data, String fileName) {
    super("Export", List.IMPLICIT);
    this.append("EMail", TCarCalc.icons[16]);
    this.append("Bluetooth", TCarCalc.icons[20]);
    this.append("In Datei speich.", TCarCalc.icons[21]);
    this.setCommandListener(this);
    this.addCommand(new Command("Abbrech.", Command.BACK, 1));
    this.parentScreen = previousScreen;
    this.data = data;
    this.fileName = fileName;
  }

  public void commandAction(Command c, Displayable d) {
    if (c == List.SELECT_COMMAND) {
      Displayable nextMenu = null;
      lastSelected = this.getSelectedIndex();
      // Bit n matches list row n; for example after a file export, which sets bit 2 (value 4),
      // that target shows the message instead of exporting.
      if((TCarCalc.settings[3] & (1<<lastSelected)) != 0) {
        nextMenu = new MessageForm(parentScreen, "Probeversion", TripMenu.paidMessage, null);
      } else {
        if (lastSelected == 0) //Email
          nextMenu = new EmailForm(parentScreen, data, fileName);
        else if(lastSelected == 1) 
          nextMenu = ScreenFactory.createScreen(parentScreen, data, fileName, "BT");
        else
          nextMenu = ScreenFactory.createScreen(parentScreen, data, fileName, "File");
      }

      TCarCalc.show(nextMenu);
    } else {
      TCarCalc.show(parentScreen);
    }
  }
}
