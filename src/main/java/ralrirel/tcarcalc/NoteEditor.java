/*
 * Edits the note of a trip entry in a text box of up to 200 characters. OK stores the entry into
 * TripMenu.trips, saves, and shows the result over a refreshed screen.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** Allows setting Notes for a certain LogEntry
 * 
 */
public class NoteEditor extends TextBox implements CommandListener {
  Displayable returnScreen;
  LogEntry entry;
  public NoteEditor(Displayable returnScreen, LogEntry entry) {
    super("Notiz", "", 200, TextField.ANY);
    this.returnScreen = returnScreen;
    this.entry = entry;
    this.setString(entry.note);
    this.setCommandListener(this);
    this.addCommand(new Command("Ok", Command.OK, 1));
    this.addCommand(new Command("Zurück", Command.BACK, 1));
  }
  public void commandAction(Command c, Displayable d) {
    if(c.getCommandType() == Command.BACK) {
      TCarCalc.show(returnScreen);
    } else if(c.getCommandType() == Command.OK) {
      entry.note = this.getString();
      // Index -1 marks a trip not yet in the vector, so it is appended; any other index replaces
      // the trip in place.
      if (entry.index == -1) {
        TripMenu.trips.addElement(entry);
      } else {
        TripMenu.trips.setElementAt(entry, entry.index);
      }

     Exception e = TripMenu.sortAndSaveTrips();
     // A new trip returns to the trip menu and an edited one to a rebuilt entry list, so both show
     // the saved data.
     if(entry.index == -1)
      returnScreen = new TripMenu();
     else
       returnScreen = new EntryList2();
     Form message;
     if (e== null)
        message = new MessageForm(returnScreen, "Gespeichert", entry.toString(), TCarCalc.icons[MainMenu.DIAL_ICON]);
     else
       message = new MessageForm(returnScreen, "Fehler", "Fehler beim Speichern. " + e.getClass().getName() + ": " + e.getMessage() , null);
     // The oil warning is only checked for new trips, so it reads index before the reset below.
     if(TCarCalc.settings[1] == 1 && entry.endKm >= TCarCalc.settings[0] + TCarCalc.settings[2] && entry.index == -1) {
        message = new OilCheckDueForm(message, entry.endKm);
      }
      // After saving the index is no longer -1, so a repeated OK on this editor replaces instead
      // of appending again.
      entry.index = 0;
      TCarCalc.show(message);
    }
  }

}
