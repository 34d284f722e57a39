/*
 * Lists one line per fuel entry, showing its date and mileage, built from fuelEntries and
 * entryTimes read at the same index. Select shows the entry's details and Edit opens an edit form
 * for it. Remove and Remove All pass a flag array and both vectors to ConfirmRemoveForm, which
 * removes the entries and calls refresh back. Back returns to the gas log menu.
 */
package ralrirel.tcarcalc;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Implements a list of gas mileage records, with the options to
 * edit them and get detailed information on the individual entries.
 */
class RecordsList extends List implements CommandListener, Refreshable {
  Command editCommand,removeCommand,removeAllCommand;
  /**
   * formatDate reuses this single shared instance and sets its time on every call.
   */
  static Calendar calendar=Calendar.getInstance();

  public RecordsList() {
    super("Records",List.IMPLICIT);
    refresh();
    setCommandListener(this);
    addCommand(editCommand=new Command("Edit",Command.SCREEN,2));
    addCommand(removeCommand=new Command("Remove",Command.SCREEN,3));
    addCommand(removeAllCommand=new Command("Remove All",Command.SCREEN,3));
    addCommand(new Command("Back",Command.BACK,3));
    // Focuses the first entry when there is one, so the commands have a target.
    if (size()>0) setSelectedIndex(0, true);
    TCarCalc.showLater(this);
  }

  public void refresh() {
    while (size()!=0) delete(size()-1);
    float[] rec;
    StringBuffer sb=new StringBuffer();
    for (int t=0; t<TCarCalc.fuelEntries.size(); t++) {
      rec = (float[])TCarCalc.fuelEntries.elementAt(t);
      // entryTimes must hold a timestamp at each index that fuelEntries uses.
      Long ts=(Long)TCarCalc.entryTimes.elementAt(t);
      // StringBuffer.delete clamps the end to the current length, so this empties the buffer for
      // any line up to 1000 characters.
      sb.delete(0,1000);
      // Builds lines like "M/D/YYYY (mileage label)", with the mileage rounded to one decimal
      // place.
      sb.append(formatDate(ts.longValue(),false)).append(" (").
          append(GasLogMenu.formatDecimal(GasLogMenu.gasMileage(rec),1)).
          append(TCarCalc.mpgLabel).append(')');
      append(sb.toString(), null);
    }
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType()==Command.BACK) {
      TCarCalc.show(new GasLogMenu());
      return;
    }
    // The selected index is -1 only when the list has no entries.
    if (getSelectedIndex()==-1)
      TCarCalc.show(new MessageForm(this,"","No entries.",null,true));
    else if (c==List.SELECT_COMMAND)
      TCarCalc.show(new MessageForm(this,"Gas Data",GasLogMenu.describeEntry(getSelectedIndex()),TCarCalc.icons[MainMenu.GAS_LOG_ICON]));
    else if (c==removeCommand || c==removeAllCommand) {
      boolean[] sel=new boolean[size()];
      // In an IMPLICIT list exactly one element is selected, so Remove flags just the focused
      // entry.
      getSelectedFlags(sel);
      if (c==removeAllCommand) for (int t=0; t<size(); t++) sel[t]=true;
      // Both vectors go together so that ConfirmRemoveForm removes the same indices from each.
      Vector[] vs={TCarCalc.fuelEntries, TCarCalc.entryTimes};
      TCarCalc.show(new ConfirmRemoveForm(this, sel, vs));
    } else if (c==editCommand)
      TCarCalc.show(new EditEntryForm(this, getSelectedIndex()));
  }

  /**
   * Returns month/day/year, or just month/day when smallFormat is true. A time on the 5th of March
   * gives "3/5" in the short form.
   */
  public static String formatDate(long date, boolean smallFormat) {
    StringBuffer sb=new StringBuffer();
    calendar.setTime(new Date(date));
    int month=1;
    // Calendar months are zero-based, so JANUARY maps to 1 through DECEMBER to 12.
    switch (calendar.get(Calendar.MONTH)) {
      case Calendar.JANUARY: month=1; break;
      case Calendar.FEBRUARY: month=2; break;
      case Calendar.MARCH: month=3; break;
      case Calendar.APRIL: month=4; break;
      case Calendar.MAY: month=5; break;
      case Calendar.JUNE: month=6; break;
      case Calendar.JULY: month=7; break;
      case Calendar.AUGUST: month=8; break;
      case Calendar.SEPTEMBER: month=9; break;
      case Calendar.OCTOBER: month=10; break;
      case Calendar.NOVEMBER: month=11; break;
      case Calendar.DECEMBER: month=12; break;
    }
    sb.append(month).append('/').append(calendar.get(Calendar.DATE));
    if (!smallFormat) sb.append('/').append(calendar.get(Calendar.YEAR));
    return sb.toString();
  }
}
