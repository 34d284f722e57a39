/*
 * An implicit list titled "Searching..." whose handleResult hook ignores its arguments.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SearchList extends List {
	public SearchList() {
		super("Searching...", List.IMPLICIT);
	}
	
	// does nothing here
	public void handleResult(Displayable selectScreen, byte [] data, String text) {}
}
