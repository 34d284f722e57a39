/*
 * Offers eight unit conversions plus a way back to the main menu. Each row index maps to a
 * ConversionForm built from a factor, a quantity name, a source unit, a target unit and an icon.
 * This menu is passed as the form's return screen.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** Displays the unit converter menu */
public class UnitConverterMenu extends List implements CommandListener {
  public UnitConverterMenu() {
    super("Umrechner", List.IMPLICIT);
    // Row order must match the switch cases in commandAction; each pair of rows is one conversion
    // and its reverse, and the two share an icon.
    append("Gallonen -> Liter", TCarCalc.icons[ 9 ]);
    append("Liter -> Gallonen", TCarCalc.icons[ 9 ]);
    append("Meilen -> km", TCarCalc.icons[ 5 ]);
    append("km -> Meilen", TCarCalc.icons[ 5 ]);
    append("mi/gal -> l/100km", TCarCalc.icons[ 11 ]);
    append("l/100km -> mi/gal", TCarCalc.icons[ 11 ]);
    append("PSI -> Bar", TCarCalc.icons[ 13 ]);
    append("Bar -> PSI", TCarCalc.icons[ 13 ]);
    append("Hauptmenü", null);

    setCommandListener(this);

    addCommand(new Command("Ende", Command.BACK, 1));
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType() == Command.BACK) {
      TCarCalc.show(new MainMenu());

    } else if (c == List.SELECT_COMMAND) {
      Displayable next = null;

      switch (getSelectedIndex()) {
        // Each linear factor gives target units per source unit: 10 gal times 3.7854 gives 37.854
        // l. Each reverse factor is roughly the reciprocal.
        case 0: next = new ConversionForm(this, 3.7854f, "Volumen", "gal", "l", false, TCarCalc.icons[ 9 ]); break;
        case 1: next = new ConversionForm(this, 0.2642f, "Volumen", "l", "gal", false, TCarCalc.icons[ 9 ]); break;
        case 2: next = new ConversionForm(this, 1.6093f, "Entfernung", "mi", "km", false, TCarCalc.icons[ 5 ]); break;
        case 3: next = new ConversionForm(this, 0.6212f, "Entfernung", "km", "mi", false, TCarCalc.icons[ 5 ]); break;
        // mi/gal and l/100km are reciprocal measures, so both directions share the constant
        // 235.294 and pass true, unlike the linear rows: 235.294 / 30 ≈ 7.84.
        case 4: next = new ConversionForm(this, 235.294f, "Verbrauch", "mi/gal", "l/100km", true, TCarCalc.icons[ 11 ]); break;
        case 5: next = new ConversionForm(this, 235.294f, "Verbrauch", "l/100km", "mi/gal", true, TCarCalc.icons[ 11 ]); break;
        case 6: next = new ConversionForm(this, 0.068966f, "Druck", "PSI", "bar", false, TCarCalc.icons[ 13 ]); break;
        case 7: next = new ConversionForm(this, 14.5038f, "Druck", "bar", "PSI", false, TCarCalc.icons[ 13 ]); break;
        // The last row and the Ende command both open a new MainMenu.
        case 8: next = new MainMenu(); break;
      }

      TCarCalc.show(next);
    }
  }
}
