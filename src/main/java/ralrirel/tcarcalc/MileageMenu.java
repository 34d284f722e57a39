/*
 * Runs the gas mileage log menu and offers static helpers that turn stored fill-up records into
 * text. Records live in two parallel shared vectors matched by index. TCarCalc.fuelEntries holds
 * float arrays of old odometer, new odometer, fuel amount and price in cents per unit.
 * TCarCalc.entryTimes holds the matching Long timestamps. commandAction builds the screen for the
 * chosen row and shows it, and StatisticsForm reuses computeMileage, describeMileage and
 * formatDecimal for its report.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MileageMenu extends List implements CommandListener {
	
	public MileageMenu() {
		super("Gas Mileage Log", List.IMPLICIT);

		append("Add Entry",TCarCalc.icons[4]);				// 0
		append("View/Edit Entries",TCarCalc.icons[7]);			// 1
		append("Statistics",TCarCalc.icons[10]);			// 2
		append("Statistics by date",TCarCalc.icons[14]);		// 3
		append("Send Data (EMail)",TCarCalc.icons[16]);	// 4
		append("Send Data (BT)",TCarCalc.icons[20]);	// 5
		append("Help",TCarCalc.icons[MainMenu.HELP_ICON]);				// 6
		append("Main Menu",TCarCalc.icons[0]);				// 7
		
		setCommandListener(this);
		addCommand(new Command("Back",Command.BACK,1));

	}
	
	public void commandAction(Command c, Displayable dp) {
		// The row test runs for every command, so having 'Main Menu' (row 7) highlighted sends any
		// command back to the main menu without reaching the switch.
		if (c.getCommandType()==Command.BACK || getSelectedIndex()==7 /*Main Menu*/) {
			TCarCalc.show(new MainMenu());
		} else if (c == List.SELECT_COMMAND) {
			// Time of first and last entry or 0 in case there is none:
			long tFirst = 0L, tLast = 0L;
			// entryTimes is read as sorted, so its first and last elements bound the whole log;
			// they seed the statistics range and the date pickers, and stay 0 when the log is
			// empty.
			if (TCarCalc.entryTimes.size() != 0) {
				tFirst = ((Long)TCarCalc.entryTimes.firstElement()).longValue();
				tLast = ((Long)TCarCalc.entryTimes.lastElement()).longValue();
			}
			Displayable dsc = null;
			switch (getSelectedIndex()) {
				
				case 0:	//Add Entry
					dsc = new AddGasEntryForm(this);
					break;
					
				case 1: // View/Edit Entries

					if (TCarCalc.fuelEntries.size() == 0)
						dsc = new MessageForm(this,"Error","No records present in data base.",null,true);
					else
						dsc = new GasRecordList();
					break;					

				case 2: // Statistics
					if (TCarCalc.fuelEntries.size() == 0)
						dsc = new MessageForm(this,"Error","No records present in data base.",null,true);
					else
						dsc = new StatisticsForm(tFirst,tLast,this);
					break;

				// Mode 0 makes TimeRangeForm open a StatisticsForm rather than a CategoryPicker.
				case 3: // Statistics By Date
					dsc = new TimeRangeForm(this,tFirst,tLast,0);					
					break;

				case 5: // Send Data (BT)
				case 4: // Send Data (EMail)
				{
					StringBuffer sb = new StringBuffer();
					// Rows 4 and 5 build the same tab-separated export: a header line, then per
					// entry the date, the four stored values and the distance divided by fuel.
					sb.append("Date\tOdometerOld\tOdometerNew\t" + 
							TCarCalc.gallonsUnit + "\tCentPer_" + 
							TCarCalc.gallonAbbrev + "\t"+TCarCalc.mpgLabel+"\n");
					for (int n=0; n<TCarCalc.fuelEntries.size(); n++) {

						float[] entry = (float[])TCarCalc.fuelEntries.elementAt(n);
						sb.append(GasRecordList.formatDate(((Long)TCarCalc.entryTimes.elementAt(n)).longValue(),false));
						sb.append('\t');
						sb.append(entry[0]);
						sb.append('\t');
						sb.append(entry[1]);
						sb.append('\t');
						sb.append(entry[2]);
						sb.append('\t');
						sb.append(entry[3]);
						sb.append('\t');
						sb.append((entry[1]-entry[0])/entry[2]);
						sb.append('\n');
					}
					byte[] rdata;
					try {
					// Encodes as ISO-8859-1; if the platform lacks that encoding, it falls back to
					// the platform default.
					rdata = sb.toString().getBytes("iso-8859-1");
					} catch (Exception e) {
						rdata = sb.toString().getBytes();
					}
					if (getSelectedIndex() == 4)
					dsc = new EmailForm(this,rdata,"MileageData");
					else
					{
						dsc = ExportScreenFactory.create(this, rdata, "MileageData");
					}
					break;
				}
				case 6: // Help
					dsc = new MessageForm(this,"Help","'Add Entry': Add an entry to the data base.\n'View/Edit Entries': View, edit, or remove entries\n'Statistics': Shows mileage report based on all entries.\n'Statistics by date': Shows report for entries within a certain time range'.\n'Send Data': Export mileage data via email or bluetooth.",null,true);
					break;
			}
			
			TCarCalc.show(dsc);
		}
	}
	
	/**
	 * Builds the multi-line text for entry n; the int casts cut odometer readings and distance to
	 * whole numbers, fuel gets two decimals and price one.
	 */
	public static String describeEntry(int n) {
		float[] entry = (float[])TCarCalc.fuelEntries.elementAt(n);
		StringBuffer sb = new StringBuffer();
		sb.append(GasRecordList.formatDate(((Long)TCarCalc.entryTimes.elementAt(n)).longValue(),false));
		sb.append(":\nOdometer old: ");
		sb.append((int)entry[0]);
		sb.append("\nOdometer new: ");
		sb.append((int)entry[1]);
		sb.append("\n");
		sb.append(TCarCalc.gallonsUnit);
		sb.append(" filled: ");
		sb.append(formatDecimal(entry[2],2));
		sb.append("\nPrice: ");
		sb.append(formatDecimal(entry[3],1));
		sb.append("C/");// cents per 
		sb.append(TCarCalc.gallonAbbrev);
		sb.append("\n");
		sb.append(TCarCalc.milesUnit);
		sb.append(" gone: ");
		sb.append((int)(entry[1]-entry[0]));
		sb.append("\n");
		sb.append(describeMileage(entry));
		return sb.toString();
	}
	
	public static float computeMileage(float[] entry) {
		return (entry[1]-entry[0])/entry[2];
	}
	
	/**
	 * Rounds n to prec decimals without relying on float formatting: 3.14159 with prec 2 becomes
	 * 314.159, plus 0.5 truncates to 314, printed "3.14"; 0.05 gives 5, padded to "005", printed
	 * "0.05". When Float.toString uses a negative exponent the result is "0"; with a positive
	 * exponent only the whole part is printed.
	 */
	public static String formatDecimal(float n, int prec) {
		String s = Float.toString(n);
		if (s.indexOf("E-")!= -1) return "0";
		if (s.indexOf("E")== -1) {
			for (int i=0; i<prec; i++) n *= 10f;
			s = String.valueOf((int) (float) (n+0.5));
			// Pads with zeros so at least one digit stays before the point; the 15-zero string
			// allows prec up to 14.
			if (s.length()<=prec)
				s = ("000000000000000".substring(0,prec-s.length()+1))+s;
			return s.substring(0,s.length()-prec)+"."+
				s.substring(s.length()-prec);
		} else return Long.toString((long)n);
	}
	
	
	/**
	 * Reports distance per fuel unit and fuel per 100 distance units from one entry-shaped array:
	 * old 1000, new 1300 and 10 units of fuel give 30.00 and 10*100/300 = 3.33.
	 */
	public static String describeMileage(float[] entry) {
		StringBuffer sb = new StringBuffer();
		float fmpg = (entry[1]-entry[0])/entry[2];
		sb.append("Gas Mileage: ");
		sb.append(formatDecimal(fmpg,2));
		sb.append(TCarCalc.milesAbbrev);
		sb.append("/");
		sb.append(TCarCalc.gallonAbbrev);
		float fuelCons = (entry[2]*100)/(entry[1]-entry[0]);
		sb.append("\nFuel Consumption: ");
		sb.append(formatDecimal(fuelCons,2));
		sb.append(TCarCalc.gallonAbbrev);
		sb.append("/100");
		sb.append(TCarCalc.milesAbbrev);
		return sb.toString();
	}
	
}
