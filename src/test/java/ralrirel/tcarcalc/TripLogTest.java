/*
 * Exercises the trip log through its own screens, each test opening it from a fresh start. The
 * helpers addTrip and redate walk the add and edit flows and both end back on the trip log menu,
 * so tests can chain them. redate spaces trips by whole days from Phone.MAR_1, which gives the
 * list labels and date-range summaries known dates. Several tests check TripLogMenu.trips
 * alongside the screen text, and the last one restarts to check what was stored.
 */
package ralrirel.tcarcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8 to 11 and the trip part of 17: the trip log, through the program's own screens. */
public class TripLogTest {

	@Before
	public void openTripLog() throws Exception {
		Phone.startEmpty();
		Phone.select("Trip Log");
		Phone.waitFor(TripLogMenu.class);
	}

	/** Adds a trip and returns to the trip log menu. */
	static void addTrip(String start, String end, String category, String note) throws Exception {
		Phone.select("Add Trip");
		Phone.waitFor(TripEditForm.class);
		Phone.type("Odometer at start", start);
		Phone.type("Odometer at end", end);
		Phone.press("Ok");
		// After Ok on the readings the category list appears, and picking a row leads to the note
		// field, whose label is empty.
		Phone.select(category);
		Phone.type("", note);
		Phone.press("Ok");
		Phone.waitForText("Saved");
		Phone.press("Ok");
		Phone.waitFor(TripLogMenu.class);
	}

	/** Moves trip row n to the given date through View/Edit Trips > Edit. */
	static void redate(int n, long date) throws Exception {
		Phone.select("View/Edit Trips");
		((List) Phone.waitFor(TripList.class)).setSelectedIndex(n, true);
		Phone.press("Edit");
		Phone.date(0, date);
		// The three Oks pass the edit form, the category list and the note, keeping the trip's
		// category and note as they were.
		Phone.press("Ok");
		Phone.press("Ok");
		Phone.press("Ok");
		// An edited trip goes back to a new trip list, which shows itself.
		Phone.waitFor(TripList.class);
		Phone.press("Back");
		Phone.waitFor(TripLogMenu.class);
	}

	@Test
	public void addTripWithANewCategoryAndANoteSaysSaved() throws Exception {
		Phone.select("Add Trip");
		// With no trips stored, both readings start at 0.
		Phone.expect("Odometer at start 0\nOdometer at end 0");
		Phone.type("Odometer at start", "100");
		Phone.type("Odometer at end", "150");
		Phone.press("Ok");
		assertEquals("Trip Category\nNew...\nPrivate\nBusiness\n", Phone.text());
		Phone.select("New...");
		Phone.type("", "Vacation");
		Phone.press("Ok");
		assertEquals("Trip Category\nNew...\nPrivate\nBusiness\nVacation\n", Phone.text());
		Phone.select("Vacation");
		Phone.type("", "to the lake");
		Phone.press("Ok");
		Phone.expect("(Vacation)\nStart: 100\nEnd:150\nNote: to the lake");
		Phone.press("Ok");
		// The next trip starts where this one ended.
		Phone.select("Add Trip");
		Phone.expect("Odometer at start 150");
	}

	@Test
	public void addTripRefusesBadReadingsAndContLaterKeepsThem() throws Exception {
		Phone.select("Add Trip");
		Phone.type("Odometer at start", "200");
		// Equal readings are refused: the start must be strictly below the end.
		Phone.type("Odometer at end", "200");
		Phone.press("Ok");
		Phone.expect("'Odometer old' must be less than 'Odometer new'.");
		Phone.press("Ok");
		// An emptied field gets its own message, separate from the ordering check.
		Phone.type("Odometer at end", "");
		Phone.press("Ok");
		Phone.expect("One or more values are empty.");
		Phone.press("Ok");
		Phone.type("Odometer at end", "260");
		// Cont. later leaves without saving a trip but keeps both readings for the next Add Trip,
		// as the checks below show.
		Phone.press("Cont. later");
		Phone.waitFor(TripLogMenu.class);
		Phone.select("Add Trip");
		Phone.expect("Odometer at start 200\nOdometer at end 260");
		assertEquals(0, TripLogMenu.trips.size());
	}

	@Test
	public void oilCheckDueComesAfterANewTripPastTheInterval() throws Exception {
		// With the settings read as last check 1000, reminder on and interval 500, the trip ending
		// at 1520 lies 520 miles past the check, so the reminder must come before Saved.
		TCarCalc.settings[0] = 1000;
		TCarCalc.settings[1] = 1;
		TCarCalc.settings[2] = 500;
		Phone.select("Add Trip");
		Phone.type("Odometer at start", "1400");
		Phone.type("Odometer at end", "1520");
		Phone.press("Ok");
		Phone.select("Private");
		Phone.press("Ok");
		Phone.waitForText("Oil Check Due!");
		Phone.press("Done");
		Phone.waitForText("Saved");
		// Done records the trip's end reading as the new last check.
		assertEquals(1520, TCarCalc.settings[0]);
	}

	@Test
	public void viewEditRemoveAndRemoveAllTrips() throws Exception {
		addTrip("100", "150", "Private", "");
		addTrip("150", "230", "Business", "meeting");
		// Dates rows 0 and 1 as 3/1 and 3/2 so the list labels below are fixed.
		redate(0, Phone.MAR_1);
		redate(1, Phone.MAR_1 + Phone.DAY);
		Phone.select("View/Edit Trips");
		assertEquals("Records\n3/1/2024 (Private)\n3/2/2024 (Business)\n", Phone.text());
		Phone.select("3/2/2024 (Business)");
		Phone.expect("(Business)\nStart: 150\nEnd:230\nNote: meeting");
		Phone.press("Ok");
		((List) Phone.current()).setSelectedIndex(0, true);
		Phone.press("Edit");
		Phone.date(0, Phone.MAR_1 + 2 * Phone.DAY);
		Phone.type("Odometer at end", "140");
		Phone.press("Ok");
		Phone.select("Business");
		Phone.type("", "edited");
		Phone.press("Ok");
		Phone.waitFor(TripList.class);
		assertEquals("Records\n3/2/2024 (Business)\n3/3/2024 (Business)\n", Phone.text());
		Phone.select("3/3/2024 (Business)");
		Phone.expect("3/3/2024 (Business)\nStart: 100\nEnd:140\nNote: edited");
		Phone.press("Ok");
		// Editing replaced the trip rather than adding one, so there are still two.
		assertEquals(2, TripLogMenu.trips.size());
		((List) Phone.current()).setSelectedIndex(1, true);
		Phone.press("Remove");
		// The prompt counts the selected rows, here one.
		Phone.expect("Really remove the 1 item(s)?");
		Phone.press("Yes");
		assertEquals("Records\n3/2/2024 (Business)\n", Phone.text());
		Phone.press("Remove All");
		Phone.press("Yes");
		assertEquals("Records\n", Phone.text());
		assertEquals(0, TripLogMenu.trips.size());
	}

	@Test
	public void summaryCountsTripsAndDistancePerCategoryWithATotal() throws Exception {
		addTrip("100", "150", "Private", "");
		addTrip("150", "230", "Business", "");
		addTrip("230", "240", "Business", "");
		// Distances are end minus start: Private 150 − 100 = 50, Business 80 + 10 = 90, and the
		// total is 140.
		Phone.select("Summary");
		Phone.press("Select All");
		Phone.press("Go");
		Phone.expect("Private: 1 trip (50 mi).\nBusiness: 2 trips (90 mi).\nTotal: 3 trips (140 mi).");
		Phone.press("Ok");
		Phone.select("Summary");
		// With only Business checked, the summary has its line and no Total line.
		Phone.check("Business");
		Phone.press("Go");
		Phone.expect("Business: 2 trips (90 mi).\n");
		assertTrue(Phone.text().indexOf("Total") == -1);
	}

	@Test
	public void summaryByDateTakesTheRange() throws Exception {
		Phone.select("Summary by Date");
		// With no trips, the default range still yields a summary, of which only the heading is
		// checked.
		Phone.press("Ok");
		Phone.press("Go");
		Phone.expect("Trip Summary from ");
		Phone.press("Ok");
		addTrip("100", "150", "Private", "");
		addTrip("150", "230", "Private", "");
		// The trips get 3/1 and 3/6, so the range 3/2 to 3/6 below takes only the second, 230 −
		// 150 = 80 mi, while Business shows zero trips.
		redate(0, Phone.MAR_1);
		redate(1, Phone.MAR_1 + 5 * Phone.DAY);
		Phone.select("Summary by Date");
		Phone.date(0, Phone.MAR_1 + Phone.DAY);
		// Thru before From is refused before the summary opens.
		Phone.date(1, Phone.MAR_1);
		Phone.press("Ok");
		Phone.expect("'From' must be earlier than 'Thru'.");
		Phone.press("Ok");
		Phone.date(1, Phone.MAR_1 + 5 * Phone.DAY);
		Phone.press("Ok");
		Phone.press("Select All");
		Phone.press("Go");
		Phone.expect("Private: 1 trip (80 mi).\nBusiness: 0 trips (0 mi).\nTotal: 1 trips (80 mi).");
	}

	@Test
	public void editCategoriesNewRenameAndDeleteFollowTheTrips() throws Exception {
		addTrip("100", "150", "Private", "");
		addTrip("150", "230", "Business", "");
		Phone.select("Edit Categories");
		assertEquals("Edit Categories\nPrivate\nBusiness\n", Phone.text());
		Phone.press("New Category...");
		Phone.type("", "Vacation");
		Phone.press("Ok");
		assertEquals("Edit Categories\nPrivate\nBusiness\nVacation\n", Phone.text());
		((List) Phone.current()).setSelectedIndex(0, true);
		Phone.press("Rename Selected");
		Phone.type("", "Home");
		Phone.press("Ok");
		assertEquals("Edit Categories\nHome\nBusiness\nVacation\n", Phone.text());
		// Renaming also changes the category stored in the existing trip.
		assertEquals("Home", ((TripEntry) TripLogMenu.trips.elementAt(0)).category);
		((List) Phone.current()).setSelectedIndex(1, true);
		Phone.press("Delete Selected");
		Phone.expect("All log entries in 'Business' will be erased. Proceed?");
		Phone.press("Yes");
		assertEquals("Edit Categories\nHome\nVacation\n", Phone.text());
		// Deleting Business erased its one trip, leaving the Home one.
		assertEquals(1, TripLogMenu.trips.size());
		// Deletes the two remaining categories, each at row 0, leaving none selected for the
		// rename check.
		for (int i = 0; i < 2; i++) {
			((List) Phone.current()).setSelectedIndex(0, true);
			Phone.press("Delete Selected");
			Phone.press("Yes");
		}
		Phone.press("Rename Selected");
		Phone.expect("No category selected!");
		Phone.press("Ok");
		Phone.press("Done");
		Phone.waitFor(TripLogMenu.class);
	}

	@Test
	public void tripsCategoriesAndKeptReadingsSurviveARestart() throws Exception {
		addTrip("100", "150", "Business", "note");
		Phone.select("Add Trip");
		Phone.type("Odometer at start", "300");
		Phone.type("Odometer at end", "320");
		Phone.press("Cont. later");
		Phone.select("Edit Categories");
		Phone.press("New Category...");
		Phone.type("", "Vacation");
		Phone.press("Ok");
		Phone.press("Done");
		Phone.start();
		Phone.waitFor(MainMenu.class);
		Phone.select("Trip Log");
		Phone.select("View/Edit Trips");
		// Picks the first row by its own label, since its date was not fixed in this test.
		Phone.select(((List) Phone.current()).getString(0));
		Phone.expect("(Business)\nStart: 100\nEnd:150\nNote: note");
		Phone.press("Ok");
		Phone.press("Back");
		Phone.select("Add Trip");
		Phone.expect("Odometer at start 300\nOdometer at end 320");
		Phone.press("Ok");
		// The Vacation category added before the restart is still offered.
		assertEquals("Trip Category\nNew...\nPrivate\nBusiness\nVacation\n", Phone.text());
	}
}
