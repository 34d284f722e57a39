package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;

/*
 * ScreenFactory.java
 *
 * Creates the bluetooth or the other export screen depending on
 * the requested transfer type; shows an error form if the device
 * lacks the needed functions.
 *  
 */


class ScreenFactory
{
        static Displayable createScreen(Displayable previous, byte[] payload, String prefix, String xferType)
        {
                SearchingList r = null;
                try
                {
                        // Loaded by name so that missing device functions fail here at runtime,
                        // inside the try. They surface as an Error, hence Throwable below.
                        if ("BT".equals(xferType))
                                r = (SearchingList) Class.forName("ralrirel.tcarcalc.ObexPushList").newInstance();
                        else
                                r = (SearchingList) Class.forName("ralrirel.tcarcalc.FileExportChooser").newInstance();

                        r.beginExport(previous, payload, prefix);
                } catch (Throwable z) {
                        return new MessageForm(previous, "Fehler", "U.U. unterstuetzt Ihr Geraet benoetigte Funktionen nicht.\n\nDetails: " + z, null, true);
                }
                
                return r;
        }
}
