/*
 * Builds the screen for sending exported bytes: an instance of a class found by name at run time
 * receives the parent screen, data and name, and a MessageForm carrying the Throwable's text
 * replaces it on failure.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;

public class ExportScreenFactory {
    public static Displayable create(Displayable parent, byte[] data, String name) {
        try {
            // Loaded by name; any failure falls back to an error screen.
            SearchList list = (SearchList) Class.forName("ralrirel.tcarcalc.ObexSender").newInstance();
            list.handleResult(parent, data, name);
            return list;
        } catch (Throwable t) {
            return new MessageForm(parent, "Error", "Sorry, your device does not seem to support some required functionality. Please try export your data via email instead.\n\nDetails: " + t, null, true);
        }
    }
}
