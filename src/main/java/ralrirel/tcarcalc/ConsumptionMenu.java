/*
 * Shows the consumption sub-menu and routes each selection to the next screen. The menu reads the
 * shared parallel vectors TCarCalc.fuelEntries (a float array per refuelling: old odometer, new
 * odometer, fuel amount, price) and TCarCalc.entryTimes (a Long timestamp at the same index). It
 * also builds the tab-separated export text itself. The static helpers describeEntry, consumption,
 * formatFixed and summary turn one of those float arrays into display text, and other screens call
 * them too.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Consumption menu, the sub-menu for the consumption log
class ConsumptionMenu extends List implements CommandListener {

  public ConsumptionMenu() {
    super("Verbrauch", List.IMPLICIT);
    // The order of these appends fixes the indices that commandAction switches on, from 0 for a
    // new entry to 6 for the main menu, so inserting an item shifts every later case.
    this.append("Neuer Eintrag", TCarCalc.icons[4]);
    this.append("Einträge...", TCarCalc.icons[7]);
    this.append("Statistik", TCarCalc.icons[10]);
    this.append("Statistik (Zeitraum)", TCarCalc.icons[14]);
    this.append("Daten exportieren", TCarCalc.icons[16]);
    this.append("Hilfe", TCarCalc.icons[MainMenu.HELP_ICON]);
    this.append("Hauptmenü", TCarCalc.icons[0]);
    this.setCommandListener(this);
    this.addCommand(new Command("Zurück", Command.BACK, 1));
  }

  public void commandAction(Command command, Displayable displayable) {
    if (command.getCommandType() == Command.BACK) {
      TCarCalc.show(new MainMenu());
    }
    else if (command == SELECT_COMMAND) {
      Displayable nextMenu = null;
      long firstTime = 0;
      long lastTime = 0;
      // The time range comes from the first and last stored timestamps; with an empty log both
      // stay 0.
      if(TCarCalc.entryTimes.size()!= 0) {
        firstTime = ((Long)TCarCalc.entryTimes.firstElement()).longValue();
        lastTime = ((Long)TCarCalc.entryTimes.lastElement()).longValue();
      }
      switch (this.getSelectedIndex()) {
        case 0:
          nextMenu = new NewEntryForm(this);
          break;
        case 1:
          // The entry list and the statistics need at least one entry, so an empty log shows an
          // error form instead.
          if(TCarCalc.fuelEntries.size() == 0) {
            nextMenu = new MessageForm(this, "Fehler", "Keine Einträge vorhanden", null, true);
          } else {
            nextMenu = new EntryList();
          }
          break;

        case 2:
          if(TCarCalc.fuelEntries.size() == 0) {
            nextMenu = new MessageForm(this, "Fehler", "Keine Einträge vorhanden", null, true);
          } else {
            nextMenu = new StatisticsForm(firstTime, lastTime, this);
          }
          break;
        case 3:
          // The period form opens even with an empty log and then receives 0 for both bounds.
          nextMenu = new PeriodForm(this, firstTime, lastTime, 0);
          break;
        case 4:
          StringBuffer exportData = new StringBuffer();
          // The header names six tab-separated columns, and each row below writes the same six
          // values in the same order, ending in a newline.
          exportData.append("Datum\tKilometerAlt\tKilometerNeu\t"+TCarCalc.gallonsUnit+"\tCentPro_"+TCarCalc.gallonAbbrev+"\t")
                  .append(TCarCalc.consumptionUnit).append('\n');
          for(int i = 0; i < TCarCalc.fuelEntries.size(); i++) {
            float[] entry = (float[]) TCarCalc.fuelEntries.elementAt(i);
            exportData.append(EntryList.formatDate(((Long)TCarCalc.entryTimes.elementAt(i)).longValue(), false)).append('\t');
            exportData.append(entry[0]).append('\t').append(entry[1]).append('\t').append(entry[2])
                    .append('\t').append(entry[3]).append('\t');
            // The last column is fuel per 100 distance units, computed as in consumption(); for
            // example old 1000, new 1500 and fuel 40 give 40*100/500 = 8.0.
            exportData.append(entry[2]*100.f/(entry[1]-entry[0]));
            exportData.append('\n');
          }
          byte[] data;
          try {
            data = exportData.toString().getBytes("iso-8859-1");
          } catch(Exception ex) { //exception handler in case iso-8859-1-encoding is not known.
            // If the runtime does not support ISO-8859-1, the platform default encoding is used
            // instead, so non-ASCII characters may be encoded differently.
            data = exportData.toString().getBytes();
          }
          nextMenu = new ExportMenu(this, data, "MileageData");
          break;
        case 5:
          nextMenu = new MessageForm(this, "Hilfe", "'Neuer Eintrag': Eintrag hinzufügen.\n'Einträge...': Einträge ansehen, bearbeiten oder löschen\n"
                  +"'Statistik': Zeigt gemittelte Verbrauchsdaten.\n"
                  +"'Statistik (Zeitraum)': Zeigt Verbrauchsdaten für einen bestimmten Zeitraum\n"
                  +"'Daten Exportieren': Daten per Email, Bluetooth oder in Datei exportieren.", null, true);
          break;
        case 6:
          nextMenu = new MainMenu();
          break;
        default:
          break;
      }

      TCarCalc.show(nextMenu);
    }
  }

  /** Describes a full entry
   *  @param index index of entry to display.
   */
  protected static String describeEntry(int index) {
    // Uses the same index into both parallel vectors, so index must be valid for both.
    float[] e = (float[]) TCarCalc.fuelEntries.elementAt(index);
    return EntryList.formatDate(((Long)TCarCalc.entryTimes.elementAt(index)).longValue(), false)+":\n"
            +"Kilometerstand (alt): "+ ((int)e[0])
            +"\nKilometerstand (neu): "+ ((int)e[1])+"\n"+(TCarCalc.gallonsUnit+" getankt: "+formatFixed(e[2], 2))
            +"\nPreis: "+formatFixed(e[3], 1) + "C/" + TCarCalc.gallonAbbrev +"\n" + TCarCalc.milesUnit + " gefahren: "+(int)(e[1]-e[0])+"\n"
            + summary(e);
  }
  
  public static float consumption(float[] vals) {
    // Fuel per 100 distance units; with equal odometer values the float division gives Infinity or
    // NaN instead of throwing.
    return vals[2]*100.f/(vals[1]-vals[0]);
  }

  /** formats a floating point number so that it contains no exponent.
   *  @param value value to format
   *  @param digits the required number of digits in the number after decimal point.
   *  @return Formatted string representation of the float value.
   */
  public static String formatFixed(float value, int digits) {

    // Float.toString switches to exponent notation for very small or very large magnitudes, and
    // the digit arithmetic below can't parse such strings. Small values therefore print as "0" and
    // large ones as a whole number.
    String valueS = Float.toString(value);

    //handle values in exponential notation
    if(valueS.indexOf("E-") != -1) {
      return "0";
    } else if(valueS.indexOf("E") != -1) {
      return Long.toString((long)value);
    }

    // Scales to an integer and rounds half up; for example 3.14159 with 2 digits becomes 314.159,
    // then 314 after adding 0.5 and truncating, and finally "3.14".
    for(int i = 0; i < digits; i++)
      value*=10;

    valueS = String.valueOf((int)(float)(value + 0.5));
    if(valueS.length() <= digits)
      valueS = "000000000000000".substring(0, digits-valueS.length()+1)+valueS;
    return valueS.substring(0, valueS.length()-digits)+"."+valueS.substring(valueS.length()-digits);
  }
  
  /** returns the Consumption-Summary including the Range-Descriptor.
   *  @param values the entry values.
   *  @return a human-readable string summary describing your consumption.
   */
  public static String summary(float[] values) {
    StringBuffer b = new StringBuffer();
    // Range is distance per fuel unit and consumption is its inverse scaled by 100; for example
    // 500 km on 40 gives 12.50 and 8.00.
    float range = (values[1]-values[0])/values[2];
    b.append("Reichweite: ").append(formatFixed(range, 2)).append(TCarCalc.milesAbbrev).append("/").append(TCarCalc.gallonAbbrev);
    float consumption = (values[2]*100.f/(values[1]-values[0]));
    b.append("\nVerbrauch: ").append(formatFixed(consumption, 2)).append(TCarCalc.gallonAbbrev).append("/100")
            .append(TCarCalc.milesAbbrev);
    return b.toString();
  }
}
