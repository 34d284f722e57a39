/*
 * Asks the user to confirm removing the flagged entries. On Yes it deletes every flagged index
 * from each of the parallel vectors, saves both stores and refreshes the calling screen. Either
 * answer then returns to that screen, so the listener must also be a Displayable.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class ConfirmRemoveForm extends Form implements CommandListener {
  Refreshable listener;
  boolean[] selected;
  Vector[] lists;

  public ConfirmRemoveForm(Refreshable listener, boolean[] selected, Vector[] lists) {
    super("Confirm");
    this.listener=listener;
    this.selected=selected;
    this.lists=lists;
    int amount=0;
    for (int t=0; t<selected.length; t++)
      if (selected[t]) amount++;
    append(new StringItem(null,"Really remove the "+amount+" item(s)?"));
    addCommand(new Command("Yes",Command.OK,1));
    addCommand(new Command("No", Command.BACK,1));
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType() == Command.OK) {
      // Walks from the highest index down so each removal cannot shift flags not yet handled;
      // flags at 1 and 3 remove element 3 first, then element 1.
      for (int t=selected.length-1; t>=0; t--)
        if (selected[t])
          for (int i=0; i<lists.length; i++)
            lists[i].removeElementAt(t);
      TCarCalc.instance.saveRecords();
      TripLogMenu.save();
      listener.refresh();
    }
    // The cast throws ClassCastException if the listener is not a Displayable.
    TCarCalc.show((Displayable)listener);
  }
}
