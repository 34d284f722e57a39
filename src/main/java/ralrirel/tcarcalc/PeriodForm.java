/*
 * Asks for a date range and opens a follow-up screen for it, either StatisticsForm or
 * CategoryList2, chosen by mode. The dates are only read when OK is pressed. A reversed range
 * shows an error that returns to this form, and BACK returns to the given screen.
 */
package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PeriodForm
extends Form
implements CommandListener
{
	Displayable back;
	long startMillis;
	long endMillis;
	/**
	 * Any value other than 0 leads to CategoryList2.
	 */
	int mode; // 0 = Statistik, 1 = Stats/cat
	DateField fromField, toField;	
	
	public PeriodForm (Displayable back, long startMillis, long endMillis, int mode)
	{
		super("Zeitraum:");
		fromField = new DateField("Von", DateField.DATE);
		toField = new DateField ("Bis", DateField.DATE);		
		this.back = back;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
		this.mode = mode;
		append ("Zeitraum wählen, dann 'Ok'");
		fromField.setDate (new Date (startMillis));
		append (fromField);
		toField.setDate (new Date (endMillis));
		append (toField);
		addCommand (new Command ("Abbrech.", Command.BACK, 2));
		addCommand (new Command ("Ok", Command.OK, 1));
		setCommandListener(this);		
	}
	public void commandAction (Command c, Displayable s)
	{
		switch (c.getCommandType())
		{
			case Command.BACK:
				TCarCalc.show(back);
				break;
			case Command.OK:
				// date fields return dates for start of the day, so we add 
				// 1440 minutes.
				long to = toField.getDate().getTime() +  86399999; // =24 h - 1 ms
				long from = fromField.getDate().getTime();
				// Because to is pushed to the end of its day, a range within a single day passes
				// this check. The error appears only when the start day is after the end day.
				if (from >= to)
				{
					TCarCalc.show(new MessageForm(this, "Fehler", 
						"'Von' muß früher als 'Bis' sein.", null, true));
					break;
				}
				// Note that startMillis, endMillis are not changed.
				TCarCalc.show(mode == 0 
					? (Displayable)(new StatisticsForm (from, to, back))
					: (Displayable)(new CategoryList2 (from, to))); 
		}
	}	
}
