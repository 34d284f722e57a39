package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Asks for a date range and opens statistics (mode 0) or the trip category summary (mode 1) for
 * it.
 */
public class TimeRangeForm extends Form implements CommandListener {
	
	public Displayable returnTo;

	public DateField fromField, thruField;
	public long fromTime, thruTime;
	
	public int dispmode;
	
	public TimeRangeForm(Displayable parent, long from, long to,int mode) {
		super("Time Range:");
		returnTo = parent;
		
		fromTime = from; 
		thruTime = to;
		dispmode = mode; //0->statistics, 1->trip total summary
		append("Set range of time for which you like a report, then select 'Ok'");
		
		fromField = new DateField("From",DateField.DATE);
		fromField.setDate(new Date(from));
		append (fromField);
		
		thruField = new DateField("Thru",DateField.DATE);
		thruField.setDate(new Date(to));
		append (thruField);
		
		addCommand(new Command("Cancel",Command.BACK,2));
		addCommand(new Command("Ok",Command.OK,1));
		setCommandListener(this);
		
	}
	public void commandAction(Command c, Displayable dp) {
		switch (c.getCommandType()) {
		case Command.BACK:
			TCarCalc.show(returnTo);
			break;
		case Command.OK:
			// 82,800,000 + 3,540,000 + 59,000 + 999 = 86,399,999 ms, one ms short of a full day,
			// so entries on the Thru day fall within the inclusive end.
			long dayEnd = 23L*3600000L
					+59L*60000L
					+59L*1000L
					+999L;//enddate needs to be th end of day so 23:59:59:999
			long thru = Math.max(thruField.getDate().getTime(), thruField.getDate().getTime() + dayEnd); // add dayend to included date end, but not past the latest time (Long.MAX_VALUE with no trips)
			long from = fromField.getDate().getTime();
			// Because thru is pushed to the end of its day, From and Thru may be the same date.
			if (from >= thru) {
				TCarCalc.show (new MessageForm(this,"Error","'From' must be earlier than 'Thru'.",null,true));
			} else {
				// returnTo is passed on, so leaving the statistics skips this form.
				TCarCalc.show ((dispmode == 0)?new StatisticsForm(from,thru,returnTo):new CategoryPicker(from,thru));
			}
			break;
		}
	}	
}
