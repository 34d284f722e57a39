/*
 * Exercises the oil check, gas expenses and unit converter menus, each test starting from
 * Phone.startEmpty. addEntry seeds the gas log through its own screens. The oil-check test
 * restarts the program midway to check that the check reading, reminder distance and reminder
 * choice were kept.
 */
package ralrirel.tcarcalc;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Jobs 13, 14 and 15: oil check, gas expenses and the unit converter. */
public class ToolsTest {

	@Before
	public void startEmpty() throws Exception {
		Phone.startEmpty();
	}

	/**
	 * Adds one gas log entry through the Gas Log screens and returns to the main menu, so a test
	 * can call it several times in a row.
	 */
	static void addEntry(String oldReading, String newReading, String amount, String price) throws Exception {
		Phone.select("Gas Log");
		GasLogTest.add(oldReading, newReading, amount, price);
		Phone.waitForText("Entry Added");
		Phone.press("Ok");
		Phone.press("Back");
		Phone.waitFor(MainMenu.class);
	}

	@Test
	public void oilCheckSetViewRemindAndHelpSurviveARestart() throws Exception {
		addEntry("1000", "1300", "10", "300");
		Phone.select("Oil check");
		Phone.select("Set Recent Check");
		// The recent check defaults to the latest odometer reading, 1300 from the entry just
		// added.
		Phone.expect("Odometer 1300");
		Phone.type("Odometer", "1250");
		Phone.press("Ok");
		Phone.select("View Recent Check");
		Phone.expect("Recent oil check done at odometer reading 1250");
		Phone.press("Ok");
		Phone.select("Set Remind");
		Phone.expect("miles 1000");
		Phone.type("miles", "3000");
		Phone.check("Yes");
		Phone.press("Ok");
		Phone.select("Help");
		Phone.expect("'Set Recent Check': Set the odometer reading");
		Phone.press("Ok");
		Phone.start();
		Phone.waitFor(MainMenu.class);
		Phone.select("Oil check");
		Phone.select("View Recent Check");
		Phone.expect("Recent oil check done at odometer reading 1250");
		Phone.press("Ok");
		Phone.select("Set Remind");
		Phone.expect("miles 3000");
		// The asterisk marks the chosen option, so Yes was kept across the restart.
		Phone.expect("Yes* No");
		Phone.check("No");
		Phone.press("Ok");
		// Choosing No stores 0 in the second setting.
		assertEquals(0, TCarCalc.settings[1]);
	}

	@Test
	public void gasExpensesDefaultFromTheEntriesAndRefuseZeroMileage() throws Exception {
		addEntry("1000", "1300", "10", "300");
		addEntry("1300", "1500", "10", "320");
		Phone.select("Gas Expenses");
		ExpensesForm form = (ExpensesForm) Phone.current();
		// Mileage is total distance over total fuel; the price is the mean, in cents as its label says.
		assertEquals("25.0", form.mileageField.getString());
		// With the two entries above, 500 mi over 20 gal gives 25.0, and (300 + 320) / 2 gives
		// 310.00.
		assertEquals("310.00", form.priceField.getString());
		Phone.type("Distance", "100");
		Phone.press("Go");
		// Worked through: 100 mi at 25 mpg needs 4 gal, and 4 × 310 cents is 1240 cents, shown as
		// 12.40.
		Phone.expect("Expected gas cost for 100.0 mi at 25.00mpg and 310.0Cent/gal:\n12.40");
		Phone.press("Ok");
		Phone.select("Gas Expenses");
		((ExpensesForm) Phone.current()).mileageField.setString("0");
		Phone.press("Go");
		Phone.expect("gas mileage must not be zero");
	}

	/**
	 * Runs one conversion from the converter menu and expects to be back on that menu after Ok.
	 */
	static void convert(String row, String input, String result) throws Exception {
		Phone.select(row);
		Phone.type("", input);
		Phone.press("Go");
		Phone.expect(result);
		Phone.press("Ok");
		Phone.waitFor(ConverterMenu.class);
	}

	@Test
	public void unitConverterGivesEachResultAndRefusesZeroForTheInverseOnes() throws Exception {
		Phone.select("Unit Converter");
		convert("Gallon -> Liter", "10", "10.0 gal\n=37.854 l");
		convert("Liter -> Gallon", "10", "10.0 l\n=2.642 gal");
		convert("Miles -> km", "10", "10.0 mi\n=16.093 km");
		convert("km -> Miles", "10", "10.0 km\n=6.2120004 mi");
		convert("mi/gal -> l/100km", "30", "30.0 mi/gal\n=7.8431334 l/100km");
		convert("l/100km -> mi/gal", "8", "8.0 l/100km\n=29.41175 mi/gal");
		convert("PSI -> Bar", "30", "30.0 PSI\n=2.06898 bar");
		convert("Bar -> PSI", "2", "2.0 bar\n=29.0076 PSI");
		Phone.select("l/100km -> mi/gal");
		Phone.type("", "0");
		Phone.press("Go");
		Phone.expect("Sorry, zero input value forbidden here.");
		Phone.press("Ok");
		// After this refusal Ok returns to the conversion form, not to the converter menu as in
		// convert.
		Phone.waitFor(ConversionForm.class);
		Phone.press("Back");
		Phone.select("mi/gal -> l/100km");
		// Go is pressed without typing, so the form's starting value is expected to be refused as
		// zero.
		Phone.press("Go");
		Phone.expect("Sorry, zero input value forbidden here.");
	}
}
