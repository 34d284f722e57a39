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
                SearchingList list = null;
                try
                {
                        // Loaded by name so that missing device functions fail here at runtime,
                        // inside the try. They surface as an Error, hence Throwable below.
                        if ("BT".equals(xferType))
                                list = (SearchingList) Class.forName("ralrirel.tcarcalc.ObexPushList").newInstance();
                        else
                                list = (SearchingList) Class.forName("ralrirel.tcarcalc.FileExportChooser").newInstance();

                        list.beginExport(previous, payload, prefix);
                } catch (Throwable error) {
                        return new MessageForm(previous, "Fehler", "U.U. unterstuetzt Ihr Geraet benoetigte Funktionen nicht.\n\nDetails: " + error, null, true);
                }
                
                return list;
        }
}
