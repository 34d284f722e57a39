package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;

/**
 * Decide which sender object to use (bluetooth or save to file). The sender is instantiated via reflection.
 *
 */

class SenderFactory {
	
		
	 /**
	  * Start saving the data.
	  * 
	  * @param parentScreen to return to
	  * @param payload content to save
	  * @param filePrefix save filename's prefix (without extension)
	  * @param transport transport method type -- "BT" for bluetooth OBEX push, anything else for save to file
	  * @return screen to show
	  */
	static Displayable create(Displayable parentScreen, byte[] payload, String filePrefix, String transport) {
		
		// The sender class is looked up by name, so a device without the needed API fails here and
		// gets the message below instead of failing at class load.
		try {
			SearchingList sender;
			
			if("BT".equals(transport))
				sender = (SearchingList) Class.forName("ralrirel.tcarcalc.ObexPushList").newInstance();
			else 
				sender = (SearchingList) Class.forName("ralrirel.tcarcalc.FileSaver").newInstance();
			
			sender.startSaving(parentScreen, payload, filePrefix);
			return sender;
		}catch(Throwable e)
		{
			// Any failure, including a missing class, becomes an error screen that leads back to
			// parentScreen.
			return new MessageForm(parentScreen, "Error", "Sorry, an error occurred. It might be that your device does not seem to support some required functionality.\n\nDetails: "+e , null, true);   

		}
	}
}
