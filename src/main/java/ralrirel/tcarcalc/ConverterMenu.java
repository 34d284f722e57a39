/*
 * Lists eight unit conversions plus a way back, and opens a ConversionForm for the chosen one.
 * Each form gets a factor, a quantity name, the source and target unit labels, a flag and an icon.
 * Each conversion pair shares one icon slot from TCarCalc.icons.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ConverterMenu extends List implements CommandListener {
	public ConverterMenu() {
		super("Converter", List.IMPLICIT);
		append("Gallon -> Liter", TCarCalc.icons[9]);
		append("Liter -> Gallon", TCarCalc.icons[9]);

		append("Miles -> km", TCarCalc.icons[5]);
		append("km -> Miles", TCarCalc.icons[5]);
		append("mi/gal -> l/100km", TCarCalc.icons[11]);
		append("l/100km -> mi/gal", TCarCalc.icons[11]);
		append("PSI -> Bar", TCarCalc.icons[13]);
		append("Bar -> PSI", TCarCalc.icons[13]);
		append("Main Menu", null);
		setCommandListener(this);
		addCommand (new Command ("Exit", Command.BACK, 1));
	}
		
	/**
	 * The switch indexes follow the append order in the constructor exactly, so a new entry needs
	 * both an append and a case at the same position. Both Back and the last item lead to a new
	 * MainMenu.
	 */
	public void commandAction (Command com, Displayable menu) {
		if (com.getCommandType() == Command.BACK) {
			TCarCalc.show(new MainMenu());
		} else if (com == List.SELECT_COMMAND) {
			Displayable screen = null;
			switch (this.getSelectedIndex()) {
				case 0: 
					// Factors give target units per source unit: 1 gal is 3.7854 l and 1 l is
					// 0.2642 gal.
					screen = new ConversionForm(this, (float)3.7854, "Volume", "gal", "l", false, TCarCalc.icons[9]);
				break;
				case 1: 
					screen = new ConversionForm(this, (float)0.2642, "Volume", "l", "gal", false, TCarCalc.icons[9]);
				break;
				case 2: 
					screen = new ConversionForm(this, (float)1.6093, "Distance", "mi", "km", false, TCarCalc.icons[5]);
				break;
				case 3: 
					screen = new ConversionForm(this, (float)0.6212, "Distance", "km", "mi", false, TCarCalc.icons[5]);
				break;
				case 4: 
					// Both mileage directions pass the same factor with the flag set to true,
					// unlike every other entry, since the two units are inversely related.
					screen = new ConversionForm(this, (float)235.294, "Gas mileage", "mi/gal", "l/100km", true, TCarCalc.icons[11]);
				break;
				case 5: 
					screen = new ConversionForm(this, (float)235.294, "Gas mileage", "l/100km", "mi/gal", true, TCarCalc.icons[11]);
				break;
				case 6: 
					screen = new ConversionForm(this, (float)0.068966, "Pressure", "PSI", "bar", false, TCarCalc.icons[13]);
				break;
				case 7: 
					screen = new ConversionForm(this, (float)14.5038, "Pressure", "bar", "PSI", false, TCarCalc.icons[13]);
				break;
				case 8: 
					screen = new MainMenu();
				break;
			}
			TCarCalc.show(screen);
		}
	}
}
