/*
 * Estimates the fuel cost of a planned trip. The constructor averages the stored entries to
 * prefill consumption and price, and leaves both at 0 when there are no entries. commandAction
 * reads the three fields, rejects a zero consumption and shows the computed cost. The result
 * message returns to the caller rather than to this form.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class FuelCostForm extends Form implements CommandListener {
  Displayable returnScreen;
  TextField distanceField, consumptionField, priceField;

  public FuelCostForm(Displayable _returnScreen) {
    super("Kosten");
    returnScreen = _returnScreen;
    append("Werte eingtragen und 'Los'");

    append("\nGeplante Entfernung  (in " + TCarCalc.milesUnit + "):");
    float consumption = 0;
    float price = 0;
    float liters = 0;
    float distance = 0;

    // Price is averaged per entry, while consumption is pooled over all entries, so a long entry
    // weighs more in the consumption than in the price.
    int size = TCarCalc.fuelEntries.size();
    if (size != 0) {
      for (int i = 0; i < size; i++) {
        float[] values = (float[]) TCarCalc.fuelEntries.elementAt(i);
        price += values[ 3 ];
        liters += values[ 2 ];
        distance += (values[ 1 ] - values[ 0 ]);
      }

      // Mean of values[3], in cents as the field's label says: prices of 150 and 160 give 155.
      // Consumption is 100 * total fuel / total distance: 45 over 600 gives 7.5.
      price = price / size;
      consumption = (100.0f * liters/distance);
    }

    // The distance field starts empty; parseField turns an empty field into 0, which gives a cost
    // of 0.
    distanceField = new TextField("Entfernung", "", 10, TextField.NUMERIC);
    append(distanceField);

    append("\nEnter your car's fuel consuption [l/100km] (default calculated from your mileage entries)");
    // Consumption is prefilled to one decimal and price to two. With no entries both show a zero
    // value, so OK fails until a consumption is typed in.
    consumptionField = new TextField("", ConsumptionMenu.formatFixed(consumption, 1), 30, TextField.DECIMAL);
    append(consumptionField);

    append("\nEnter expected gas price (default calculated from your mileage entries)");
    priceField = new TextField("Cent/" + TCarCalc.gallonAbbrev, ConsumptionMenu.formatFixed(price, 2), 30, TextField.DECIMAL);
    append(priceField);

    addCommand(new Command("Abbrech.", Command.BACK, 2));
    addCommand(new Command("Los", Command.OK, 1));
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    switch (c.getCommandType()) {
      case Command.BACK: TCarCalc.show(returnScreen); break;

      case Command.OK:
        {
          // parseField reads an empty field as 0 instead of throwing, and "-7.5" as 7.5.
          float lper100 = TCarCalc.parseField(consumptionField.getString());
          float ppl = TCarCalc.parseField(priceField.getString());
          float km = TCarCalc.parseField(distanceField.getString());

          // A zero consumption, whether typed in or left over from an empty entry list, is the
          // only input refused; a zero distance or zero price goes through.
          if (lper100 == 0) {
            TCarCalc.show(new MessageForm(this, "Fehler", "Verbrauch darf nicht null sein", null, true));
            return;
          }

          StringBuffer text = new StringBuffer();
          // km and ppl are appended as raw floats, so a distance of 300 shows as 300.0.
          text.append("Voraussichtl. Kraftstoffkosten für ").append(km).append(" ").append(TCarCalc.milesAbbrev);
          text.append(" bei ").append(ConsumptionMenu.formatFixed(lper100, 2)).append(TCarCalc.consumptionUnit);
          text.append(" und ").append(ppl).append("Cent/"). append(TCarCalc.gallonAbbrev).append(":\n");
          // Cost is consumption * distance / 100 * price, with the price in cents:
          // 7.5 * 300 / 100 * 155 / 100 = 34.875.
          text.append(ConsumptionMenu.formatFixed((lper100 * km) / 100.0f * ppl / 100.0f, 2));
          TCarCalc.show(new MessageForm(returnScreen, "Text", text.toString(), TCarCalc.icons[MainMenu.PIGGY_ICON]));
        }
    }
  }
}
