/*
 * Checks the start-up path through the program's own screens: a fresh start ends on the main menu,
 * and Help and About/Terms return to it with Ok. Exit, or Cancel on the splash, ends the program,
 * and a changed setting must still be there after a restart.
 */
package ralrirel.tcarcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.launcher.Launcher;

/** Jobs 1 and 16: the start, Help, About/Terms and Exit. */
public class StartTest {

	@Test
	public void startShowsSplashThenTheMainMenuWithItsRows() throws Exception {
		Phone.startEmpty();
		assertEquals("TMileage\nGas Log\nTrip Log\nOil check\nGas Expenses\nUnit Converter\nHelp\nExit TMileage\nAbout/Terms\n",
				Phone.text());
	}

	@Test
	public void helpAndAboutShowTheirTextsAndOkReturns() throws Exception {
		Phone.startEmpty();
		Phone.select("Help");
		assertTrue(Phone.text().indexOf("'Gas Log': Log your gas mileage") != -1);
		Phone.press("Ok");
		Phone.waitFor(MainMenu.class);
		Phone.select("About/Terms");
		assertTrue(Phone.text().indexOf("Complete terms of use") != -1);
		Phone.press("Ok");
		Phone.waitFor(MainMenu.class);
	}

	@Test
	public void exitSavesAndEndsTheProgram() throws Exception {
		Phone.startEmpty();
		// Taken before Exit so the wait has the old launcher to compare with.
		Launcher before = Phone.launcher();
		// Changed only in memory, so finding 3000 after the restart shows that Exit itself stored
		// it.
		TCarCalc.settings[2] = 3000;
		Phone.press("Exit");
		Phone.waitForLauncher(before);
		Phone.start();
		Phone.waitFor(MainMenu.class);
		assertEquals(3000, TCarCalc.settings[2]);
	}

	@Test
	public void cancelOnTheSplashEndsTheProgramAndKeepsTheData() throws Exception {
		Phone.startEmpty();
		TCarCalc.settings[2] = 3000;
		// Saved first, so this test shows that Cancel keeps stored data, not that Cancel writes
		// it.
		TCarCalc.instance.saveRecords();
		Launcher before = Phone.launcher();
		Phone.start();
		// The description of the current screen is the failure message if it is not the splash.
		assertTrue(Phone.describe(Phone.current()), Phone.current() instanceof SplashForm);
		Phone.press("Cancel");
		Phone.waitForLauncher(before);
		Phone.start();
		Phone.waitFor(MainMenu.class);
		assertEquals(3000, TCarCalc.settings[2]);
	}
}
