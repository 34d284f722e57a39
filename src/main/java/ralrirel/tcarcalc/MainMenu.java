/*
 * Top-level menu of eight rows, each with an icon looked up by index in TCarCalc.icons. The Select
 * handler maps the selected row number to the screen it opens and shows it through TCarCalc.show.
 * The Exit command and the exit row both save records through TCarCalc.instance before calling
 * destroyApp.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main menu of the application
 */
public class MainMenu extends List implements CommandListener {
	public MainMenu() {
		super("TMileage", List.IMPLICIT);
		// Row order here must match the case numbers in commandAction, since inserting a row
		// shifts every later case.
		append("Gas Log", TCarCalc.icons[GAS_LOG_ICON]);
		append("Trip Log", TCarCalc.icons[DIAL_ICON]);
		append("Oil check", TCarCalc.icons[ENGINE_ICON]);
		append("Gas Expenses", TCarCalc.icons[PIGGY_ICON]);
		append("Unit Converter", TCarCalc.icons[CONVERT_ICON]);
		append("Help", TCarCalc.icons[HELP_ICON]);
		append("Exit TMileage", TCarCalc.icons[EXIT_ICON]);
		append("About/Terms", null);
		this.setCommandListener(this);
		this.addCommand(new Command("Exit", Command.EXIT, 1));
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.EXIT) {
			TCarCalc.instance.saveRecords();
			TCarCalc.instance.destroyApp(true);
		} else if (command == SELECT_COMMAND) {
			// nextScreen starts as this menu, so a row number with no case just reshows the menu.
			Displayable nextScreen = this;
			switch (this.getSelectedIndex()) {
			case 0: // mpg menu
				nextScreen = new MileageMenu();
				break;
			case 1: // trip log
				nextScreen = new TripLogMenu();
				break;
			case 2: // oil check
				nextScreen = new OilCheckMenu();
				break;
			case 3: // gas expenses
				nextScreen = new ExpensesForm(this);
				break;
			case 4: // unit converter
				nextScreen = new ConverterMenu();				
				break;
			case 5: // help
				nextScreen = new MessageForm(this, "Help", 
					"'Gas Log': Log your gas mileage and expenses each time you fill gas.\n" +
					"'Trip Log': Keep track of your trips and organize them into different categories.\n" +
					"'Oil Check': Have yourself reminded of the next oil check.\n" +
					"'Gas expenses': Estimate expenses for your next trip.\n" +
					"'Unit Converter': Convert between several imperial and metric units.",
					TCarCalc.icons[HELP_ICON]
				);
				break;
			case 6: // exit
				TCarCalc.instance.saveRecords();
				TCarCalc.instance.destroyApp(true);
				// Returns instead of breaking, so TCarCalc.show is not reached after destroyApp.
				return;
			case 7: // about / terms
				// Builds the about text in one buffer and shows it in a MessageForm with the gas
				// log icon.
				StringBuffer about = new StringBuffer();
				about.	append("TMileage Pro by Northgate Labs ").
						append("").
						append(". Author and Copyright: A. Sample. No warranties provided. Complete terms of use on http://northgate.example/terms. ");
				about.append("Please send feedback and bug reports to support@northgate.example.");
				nextScreen = new MessageForm(this, "About", about.toString(), TCarCalc.icons[GAS_LOG_ICON]);
				break;
			}
			TCarCalc.show(nextScreen);
		}
	}
	
	/* icon constants */
	public static final int GAS_LOG_ICON = 1;
	/**
	 * These are indexes into TCarCalc.icons.
	 */
	public static final int DIAL_ICON = 17;
	public static final int PIGGY_ICON = 3;
	public static final int EXIT_ICON = 8;
	public static final int HELP_ICON = 2;
	public static final int CONVERT_ICON = 6;
	public static final int ENGINE_ICON = 15;
}
