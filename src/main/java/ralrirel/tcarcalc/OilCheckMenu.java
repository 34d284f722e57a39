/*
 * Oil-check menu whose rows open the set-check or reminder screens, help text or the main menu,
 * and whose view row shows the stored reading from TCarCalc.settings[0] directly.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OilCheckMenu extends List implements CommandListener {
	
	public OilCheckMenu() {
		
		super("Oil checks",List.IMPLICIT);
		
		append("Set Recent Check",null);
		append("View Recent Check",null);
		append("Set Remind",null);
		// The switch below matches rows by position, so reordering these appends needs the cases
		// changed as well.
		append("Help",TCarCalc.icons[MainMenu.HELP_ICON]); //3
		append("Main Menu",TCarCalc.icons[0]); //4

		addCommand(new Command("Back",Command.BACK,2));
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable dp) {
		
		// Starts as this list, so any command other than Back or a row selection simply shows the
		// menu again.
		Displayable dsc = this;
		
		if (c.getCommandType()==Command.BACK) {
			dsc = new MainMenu();
		} else if (c == List.SELECT_COMMAND) {
			
			switch (getSelectedIndex()) {
				
			case 0: //Set Recent Check
				dsc = new OdometerForm();
				break;

			// settings[0] holds the odometer reading of the most recent check, the same slot
			// OilCheckDueForm writes.
			case 1: //View current oil check (odometer max)
				dsc = new MessageForm(this,"Info","Recent oil check done at odometer reading "+
						TCarCalc.settings[0],TCarCalc.icons[MainMenu.ENGINE_ICON],true);
				break;
				

			case 2: // Set Remind
				dsc = new ReminderForm();
				break;
			
			case 3: // Help
				dsc = new MessageForm(this,"Help","'Set Recent Check': Set the odometer " +
						"reading of your most recent oil check.\n'Set Remind': Choose whether you " +
						"want to be reminded of the next oil check. If yes, you will be reminded " +
						"when the odometer reaches the point of the next check due. Reminding " +
						"will happen right after you entered a new Gas or Trip entry.",TCarCalc.icons[MainMenu.HELP_ICON],true);
				break;
				
			case 4: // Main Menu
				dsc = new MainMenu();
				break;
			}

		}

		TCarCalc.show(dsc);
	}
	
}
