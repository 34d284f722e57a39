/*
 * Lists every fuel entry as one row showing its date and consumption, built from the parallel
 * fuelEntries and entryTimes vectors, which must share indices. Selecting a row shows its details.
 * Edit and delete pass the selected index or the selection flags on to other forms, which get this
 * list as their ChangeListener so they can refresh it. formatDate is a public static helper, and
 * it shares one Calendar across calls.
 */
package ralrirel.tcarcalc;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class EntryList extends List implements CommandListener, ChangeListener {
  Command editCommand, deleteCommand, deleteAllCommand;
  /**
   * Every formatDate call reuses this one Calendar and resets its time first.
   */
  static Calendar calendar = Calendar.getInstance();

  public EntryList() {
    super("Einträge", List.IMPLICIT);

    // refresh fills the rows before the first row is selected below.
    refresh();

    setCommandListener(this);

    addCommand(editCommand = new Command("Bearbeiten", Command.SCREEN, 2));
    addCommand(deleteCommand = new Command("Löschen", Command.SCREEN, 3));
    addCommand(deleteAllCommand = new Command("Alle löschen", Command.SCREEN, 3));
    addCommand(new Command("Zurück", Command.BACK, 3));

    if (size() > 0) {
      setSelectedIndex(0, true);
    }

    TCarCalc.showLater(this);
  }

  public void refresh() {
    // Deleting from the end empties the list without shifting the indices of the rows still left.
    while (size() != 0) {
      delete(size() - 1);
    }

    StringBuffer text = new StringBuffer();

    for (int i = 0; i < TCarCalc.fuelEntries.size(); i++) {
      float[] values = (float[]) TCarCalc.fuelEntries.elementAt(i);
      Long theTimestamp = (Long) TCarCalc.entryTimes.elementAt(i);

      // Clears the reused buffer; StringBuffer.delete clamps the end to the current length, so any
      // row shorter than 1000 characters is cleared completely.
      text.delete(0, 1000);

      text.append(formatDate(theTimestamp.longValue(), false)).append(" (");
      // Consumption is formatted to one decimal, followed by the configured unit.
      text.append(ConsumptionMenu.formatFixed(ConsumptionMenu.consumption(values), 1)).append(TCarCalc.consumptionUnit).append(')');
      append(text.toString(), null);
    }
  }

  public void commandAction(Command c, Displayable d) {
    // BACK is checked first, so leaving works even on an empty list.
    if (c.getCommandType() == Command.BACK) {
      TCarCalc.show(new ConsumptionMenu());

    } else if (getSelectedIndex() == -1) {
      // With no rows the selected index is -1, so every other command stops here with a message.
      TCarCalc.show(new MessageForm(this, "", "Keine Einträge.", null, true));

    } else if (c == List.SELECT_COMMAND) {
      TCarCalc.show(new MessageForm(this, "Tankdaten", ConsumptionMenu.describeEntry(getSelectedIndex()), TCarCalc.icons[MainMenu.GAS_LOG_ICON]));

    } else if (c == deleteCommand || c == deleteAllCommand) {
      // In an IMPLICIT list getSelectedFlags marks only the focused row; delete-all overrides this
      // by marking every row.
      boolean[] selected = new boolean[size()];
      getSelectedFlags(selected);

      if (c == deleteAllCommand) {
        for (int i = 0; i < size(); i++) {
          selected[i] = true;
        }
      }

      // Both parallel vectors go to the confirm form together with one set of flags, so an entry
      // and its time are handled at the same index.
      Vector[] vec = {TCarCalc.fuelEntries, TCarCalc.entryTimes};
      TCarCalc.show(new DeleteConfirmForm(this, selected, vec));

    } else if (c == editCommand) {
      TCarCalc.show(new EntryEditForm(this, getSelectedIndex()));
    }
  }

  /** Formats a timestamp as day.month[.year]; the year is left out if glue is set. */
  public static String formatDate(long timestamp, boolean glue) {
    StringBuffer text = new StringBuffer();
    calendar.setTime(new Date(timestamp));
    int month = 1;

    // Calendar.MONTH counts from zero; the switch maps each named constant to 1 through 12 instead
    // of relying on the constants' numeric values.
    switch (calendar.get(Calendar.MONTH)) {
      case Calendar.JANUARY: month =  1; break;
      case Calendar.FEBRUARY: month =  2; break;
      case Calendar.MARCH: month =  3; break;
      case Calendar.APRIL: month =  4; break;
      case Calendar.MAY: month =  5; break;
      case Calendar.JUNE: month =  6; break;
      case Calendar.JULY: month =  7; break;
      case Calendar.AUGUST: month =  8; break;
      case Calendar.SEPTEMBER: month =  9; break;
      case Calendar.OCTOBER: month =  10; break;
      case Calendar.NOVEMBER: month =  11; break;
      case Calendar.DECEMBER: month =  12; break;
    }

    // Day and month are written without zero padding.
    text.append(calendar.get(Calendar.DAY_OF_MONTH)).append('.').append(month);
    if (!glue) { text.append('.').append(calendar.get(Calendar.YEAR)); }

    return text.toString();
  }

}
