/*
 * Tests the gas log through its screens. Before each test the program starts on empty stores with
 * the gas log menu open. add fills the four fields and presses Add. addOn also moves the new entry
 * to a fixed date through Edit, so tests get known dates and mileages. Assertions read the shown
 * text and the static TCarCalc.fuelEntries and settings.
 */
package ralrirel.tcarcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 5 and 17: the gas log, through the program's own screens. */
public class GasLogTest {

	@Before
	public void openGasLog() throws Exception {
		Phone.startEmpty();
		Phone.select("Gas Log");
		Phone.waitFor(MileageMenu.class);
	}

	static void add(String oldReading, String newReading, String amount, String price) throws Exception {
		Phone.select("Add Entry");
		Phone.waitFor(AddGasEntryForm.class);
		Phone.type("Odometer old", oldReading);
		Phone.type("Odometer new", newReading);
		Phone.type("gallons filled", amount);
		Phone.type("Cent/gal", price);
		Phone.press("Add");
	}

	/** Adds an entry and moves it to the given date through Edit. */
	static void addOn(long date, String oldReading, String newReading, String amount) throws Exception {
		add(oldReading, newReading, amount, "300");
		Phone.waitForText("Entry Added");
		Phone.press("Ok");
		Phone.select("View/Edit Entries");
		GasRecordList list = (GasRecordList) Phone.waitFor(GasRecordList.class);
		// The list is sorted by date and the new entry is dated now, so it is the last row even
		// when earlier entries were moved into the past.
		list.setSelectedIndex(list.size() - 1, true);
		Phone.press("Edit");
		Phone.date(0, date);
		Phone.press("Replace");
		Phone.press("Back");
		Phone.waitFor(MileageMenu.class);
	}

	@Test
	public void addEntryShowsEntryAddedAndPrefillsTheNextOne() throws Exception {
		add("1000", "1300", "10", "300");
		Phone.waitForText("Entry Added");
		// 1300 - 1000 = 300 miles on 10 gallons gives 30.00 mi/gal, and 10 / 300 * 100 gives 3.33
		// gal/100mi.
		Phone.expect("Odometer old: 1000\nOdometer new: 1300\ngallons filled: 10.00\nPrice: 300.0C/gal\nmiles gone: 300");
		Phone.expect("Gas Mileage: 30.00mi/gal\nFuel Consumption: 3.33gal/100mi");
		Phone.press("Ok");
		Phone.select("Add Entry");
		Phone.expect("Odometer old:  1300");
		Phone.expect("Cent/gal: 300");
	}

	@Test
	public void addEntryRefusesBadReadingsAmountsAndEmptyFields() throws Exception {
		// Equal readings are refused, as are zero gallons and an empty field below; none of the
		// three stores an entry.
		add("1300", "1300", "10", "300");
		Phone.expect("'Odometer old' must be less than 'Odometer new'.");
		Phone.press("Ok");
		Phone.type("Odometer new", "1400");
		Phone.type("gallons filled", "0");
		Phone.press("Add");
		Phone.expect("'gallons filled' must be greater than zero.");
		Phone.press("Ok");
		Phone.type("gallons filled", "");
		Phone.press("Add");
		Phone.expect("One or more values are empty.");
		assertEquals(0, TCarCalc.fuelEntries.size());
	}

	@Test
	public void contLaterParksTheOldReadingUntilTheNextEntry() throws Exception {
		Phone.select("Add Entry");
		Phone.type("Odometer old", "5000");
		Phone.press("Cont. later");
		Phone.waitFor(MileageMenu.class);
		Phone.select("Add Entry");
		Phone.expect("Odometer old:  5000");
		Phone.type("Odometer new", "5200");
		Phone.type("gallons filled", "8");
		Phone.press("Add");
		Phone.waitForText("Entry Added");
		// The parked old reading is cleared once the entry that used it is added.
		assertEquals(0, TCarCalc.settings[4]);
	}

	@Test
	public void oilCheckDueComesBeforeEntryAddedAndDoneStoresTheReading() throws Exception {
		Phone.press("Back");
		Phone.select("Oil check");
		Phone.select("Set Recent Check");
		Phone.type("Odometer", "1000");
		Phone.press("Ok");
		Phone.select("Set Remind");
		Phone.type("miles", "500");
		Phone.check("Yes");
		Phone.press("Ok");
		Phone.press("Back");
		Phone.select("Gas Log");
		// The check was at 1000 with a reminder every 500 miles. 1400 is still short of 1500, but
		// the next entry reaches 1600 and triggers the reminder.
		add("1000", "1400", "10", "300");
		Phone.waitForText("Entry Added");
		Phone.press("Ok");
		add("1400", "1600", "10", "300");
		Phone.waitForText("Oil Check Due!");
		Phone.press("Done");
		Phone.waitForText("Entry Added");
		// Done stores the new odometer reading as the recent check.
		assertEquals(1600, TCarCalc.settings[0]);
	}

	@Test
	public void viewEditReplaceRemoveAndRemoveAll() throws Exception {
		Phone.select("View/Edit Entries");
		Phone.expect("No records present in data base.");
		Phone.press("Ok");
		addOn(Phone.MAR_1, "1000", "1300", "10");
		addOn(Phone.MAR_1 + Phone.DAY, "1300", "1400", "5");
		Phone.select("View/Edit Entries");
		// The second entry gives (1400 - 1300) / 5 = 20.0 mpg.
		assertEquals("Records\n3/1/2024 (30.0mpg)\n3/2/2024 (20.0mpg)\n", Phone.text());
		Phone.select("3/2/2024 (20.0mpg)");
		Phone.expect("Gas Data\n");
		Phone.expect("Odometer old: 1300");
		Phone.press("Ok");
		// Edit the first entry: a bad reading and an empty field are refused, then a new date moves it after the other.
		((GasRecordList) Phone.current()).setSelectedIndex(0, true);
		Phone.press("Edit");
		Phone.type("Odometer new", "900");
		Phone.press("Replace");
		Phone.expect("'Odometer old' must be less than 'Odometer new'.");
		Phone.press("Ok");
		Phone.type("Odometer new", "");
		Phone.press("Replace");
		Phone.expect("One or more values are empty.");
		Phone.press("Ok");
		Phone.type("Odometer new", "1250");
		Phone.date(0, Phone.MAR_1 + 2 * Phone.DAY);
		Phone.press("Replace");
		// (1250 - 1000) / 10 = 25.0 mpg, and the new date two days on moves the entry after the
		// other one.
		assertEquals("Records\n3/2/2024 (20.0mpg)\n3/3/2024 (25.0mpg)\n", Phone.text());
		((GasRecordList) Phone.current()).setSelectedIndex(1, true);
		Phone.press("Remove");
		Phone.expect("Really remove the 1 item(s)?");
		Phone.press("Yes");
		assertEquals("Records\n3/2/2024 (20.0mpg)\n", Phone.text());
		Phone.press("Remove All");
		Phone.expect("Really remove the 1 item(s)?");
		// No leaves the list as it was.
		Phone.press("No");
		assertEquals(1, TCarCalc.fuelEntries.size());
		Phone.press("Remove All");
		Phone.press("Yes");
		assertEquals("Records\n", Phone.text());
		assertEquals(0, TCarCalc.fuelEntries.size());
	}

	static boolean graphHasRed() throws Exception {
		Form f = (Form) Phone.current();
		// The graph is the form's last item. Masking off the alpha byte finds pure red pixels,
		// which the test takes for the plotted dots.
		Image img = ((ImageItem) f.get(f.size() - 1)).getImage();
		int[] rgb = new int[img.getWidth() * img.getHeight()];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xffffff) == 0xff0000) return true;
		return false;
	}

	@Test
	public void statisticsGiveTheWeightedAverageExtremesCostAndGraph() throws Exception {
		Phone.select("Statistics");
		Phone.expect("No records present in data base.");
		Phone.press("Ok");
		addOn(Phone.MAR_1, "1000", "1300", "10");
		Phone.select("Statistics");
		// One entry: its dot lies inside the graph.
		assertTrue(graphHasRed());
		Phone.press("OK");
		addOn(Phone.MAR_1 + Phone.DAY, "1300", "1400", "5");
		Phone.select("Statistics");
		Phone.expect("Statistics from 3/1/2024 through 3/2/2024 (2 entries)");
		// Weighted over both entries: 400 miles / 15 gallons = 26.67 mi/gal, and 15 / 400 * 100 =
		// 3.75 gal/100mi.
		Phone.expect("Gas Mileage: 26.67mi/gal\nFuel Consumption: 3.75gal/100mi");
		Phone.expect("Highest mileage: 30.00mpg (3/1/2024)\nLowest mileage: 20.00mpg (3/2/2024)");
		// 15 gallons at 300 cent each is 4500 cent, shown as 45.00.
		Phone.expect("Total fuel cost: 45.00");
		assertTrue(graphHasRed());
	}

	@Test
	public void statisticsByDateTakeTheRangeAndRefuseABackwardOne() throws Exception {
		addOn(Phone.MAR_1, "1000", "1300", "10");
		addOn(Phone.MAR_1 + 5 * Phone.DAY, "1300", "1400", "5");
		Phone.select("Statistics by date");
		Phone.date(0, Phone.MAR_1 + Phone.DAY);
		Phone.date(1, Phone.MAR_1);
		Phone.press("Ok");
		Phone.expect("'From' must be earlier than 'Thru'.");
		Phone.press("Ok");
		// The entries lie on day 0 and day 5 from MAR_1, so days 1 to 2 hold none.
		Phone.date(1, Phone.MAR_1 + 2 * Phone.DAY);
		Phone.press("Ok");
		Phone.expect("No Entries in selected time range.");
		Phone.press("OK");
		Phone.select("Statistics by date");
		Phone.date(0, Phone.MAR_1 + Phone.DAY);
		// Days 1 to 5 hold only the second entry: 100 miles / 5 gallons = 20.00.
		Phone.date(1, Phone.MAR_1 + 5 * Phone.DAY);
		Phone.press("Ok");
		Phone.expect("Statistics from 3/6/2024 through 3/6/2024 (1 entries)");
		Phone.expect("Gas Mileage: 20.00mi/gal");
	}

	@Test
	public void entriesAndSettingsSurviveARestart() throws Exception {
		addOn(Phone.MAR_1, "1000", "1300", "10");
		Phone.select("Add Entry");
		Phone.type("Odometer old", "1350");
		Phone.press("Cont. later");
		// Restarts without deleting the stores, so the entry and the parked reading must have been
		// saved.
		Phone.start();
		Phone.waitFor(MainMenu.class);
		Phone.select("Gas Log");
		Phone.select("View/Edit Entries");
		assertEquals("Records\n3/1/2024 (30.0mpg)\n", Phone.text());
		Phone.press("Back");
		Phone.select("Add Entry");
		Phone.expect("Odometer old:  1350");
		assertFalse(TCarCalc.fuelEntries.isEmpty());
	}
}
