/*
 * Lists every trip in TripMenu.trips by date and category and handles the commands for viewing,
 * editing and deleting them. Each row index equals the trip's index in that vector. refresh
 * rebuilds the rows from the vector. Deletion is handed to DeleteConfirmForm as a flag array over
 * the rows, and editing to TripStartForm.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Eintragsübersicht, dies zeigt alle Eintränge an mit Buttons zur Verarbeitung
class EntryList2 extends List implements CommandListener, ChangeListener {
  Command deleteCommand;
  Command deleteAllCommand;
  Command editCommand;

  public EntryList2() {
    super("Einträge", List.IMPLICIT);
    this.refresh();
    this.setCommandListener(this);
    this.addCommand(editCommand = new Command("Bearbeiten", Command.SCREEN, 2));
    this.addCommand(deleteCommand = new Command("Löschen", Command.SCREEN, 2));
    this.addCommand(deleteAllCommand = new Command("Alle löschen", Command.SCREEN, 2));
    this.addCommand(new Command("Zurück", Command.BACK, 3));

    // An implicit list with rows needs a current row for the commands below, so the first one is
    // preselected.
    if (this.size() > 0) {
      setSelectedIndex(0, true);
    }
    TCarCalc.showLater(this);
  }

  public void refresh() {
    // Rows are deleted from the end until the list is empty, and then the vector is appended again
    // in order.
    while (this.size() != 0) //clear List
    {
      this.delete(this.size() - 1);
    }
  
    for (int i=0; i < TripMenu.trips.size(); i++) {
      LogEntry e = (LogEntry) TripMenu.trips.elementAt(i);
      this.append(EntryList.formatDate(e.date, false)+" ("+e.category+")", null);
    }
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType() == Command.BACK) {
      TCarCalc.show(new TripMenu());
    } else if (this.getSelectedIndex() == -1) {
      TCarCalc.show(new MessageForm(this, "", "Keine Einträge.", null, true));
    } else if (c == List.SELECT_COMMAND) {
      TCarCalc.show(new MessageForm(this, "Fahrt", TripMenu.trips.elementAt(this.getSelectedIndex()).toString(), TCarCalc.icons[MainMenu.GAS_LOG_ICON]));
    } else if (c == deleteCommand || c == deleteAllCommand) {
      //- Löschen
      boolean[] items = new boolean[this.size()];
      // In an implicit list exactly one row is selected, so for a plain delete only the current
      // row's flag is true.
      this.getSelectedFlags(items);

      if (c == deleteAllCommand) {
        for (int i=0; i < items.length; i++) {
          items[i] = true;
        }
      }

      // DeleteConfirmForm gets this list as its return screen, the flags and the vector they apply
      // to.
      Vector[] oldVecs = new Vector[] {TripMenu.trips};
      TCarCalc.show(new DeleteConfirmForm(this, items, oldVecs));
    }
	else if(c == editCommand) { //edit command
		// The trip passed on carries its index so the editor can replace it in place.
		TCarCalc.show(new TripStartForm(((LogEntry)TripMenu.trips.elementAt(this.getSelectedIndex())).withIndex(this.getSelectedIndex()), this, "Fahrt bearb."));
	}
  }
}
