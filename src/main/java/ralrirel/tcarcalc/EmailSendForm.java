/*
 * Collects an email address and posts the payload bytes over HTTP on a background thread, then
 * shows the server reply on a status screen. The constructor prefills the address from
 * TCarCalc.notes, and sending writes it back there, so the last address is remembered. A reply
 * starting with "00" sets this export's bit in TCarCalc.settings[3] and saves records. Everything
 * after the reply's first three characters becomes the status text. Cancel returns to the parent
 * screen without sending.
 */
package ralrirel.tcarcalc;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class EmailSendForm extends Form implements CommandListener {

	TextField emailField;
	Displayable parentScreen;
	byte[] payload;
	String filePrefix;
	
	/**
	 * Construct screen.
	 * 
	 * @param parentScreen
	 * @param payload
	 * @param filePrefix
	 */
	public EmailSendForm(Displayable parentScreen, byte[] payload, String filePrefix) {
		super("Send Data");
		
		this.payload = payload;
		this.filePrefix = filePrefix;
		
		append(new StringItem("", "Enter email address and select 'Send'. "));
		emailField = new TextField("Email", TCarCalc.notes, 100, TextField.EMAILADDR);
		append(emailField);
		
		this.parentScreen = parentScreen;
		
		addCommand(new Command("Send", Command.OK, 2));
		addCommand(new Command("Cancel", Command.BACK, 1));
		setCommandListener(this);
		
		
	}

	/**
	 * Percent-encodes a value for use in a URL query.
	 */
	static String encodeQueryValue(String s) throws UnsupportedEncodingException {
		// Each UTF-8 byte is encoded separately, so a non-ASCII character yields several escapes.
		byte[] bytes = s.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; ++i) {
			// Masking turns signed bytes into 0–255, so byte 0xC3 gives 195 rather than -61.
			int ch = bytes[i] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "-_.@".indexOf(ch) != -1)
				sb.append((char)ch);
			else
				sb.append('%').append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
		}
		return sb.toString();
	}

	public void commandAction(Command c, Displayable d)
	{
		switch (c.getCommandType())
		{
		case Command.OK:
			
			(new Thread() {
				public void run() {
					TCarCalc.show(new MessageForm(null, "Status", "Sending...", null, false));
					String s;
					try
					{
						StringBuffer url = new StringBuffer();
						TCarCalc.notes = emailField.getString();
						url.append("http://www.vendor.example/mileagemailer2.php?email=").append(encodeQueryValue(TCarCalc.notes)).append("&file=");
					
		 		
						// Slashes in the date become dashes, giving a name of prefix, date and
						// ".csv".
						url.append(filePrefix).append(RecordsList.formatDate(System.currentTimeMillis(), false).replace('/', '-')).append(".csv");

						HttpConnection con = (HttpConnection) Connector.open(url.toString());
						con.setRequestMethod(HttpConnection.POST);
						
						con.setRequestProperty("Content-Type", "text/plain");
						con.setRequestProperty("Content-Length", String.valueOf(payload.length));
						con.openOutputStream().write(payload);
						
						InputStream is = con.openInputStream();
						int i;
						StringBuffer result = new StringBuffer();
						while ((i = is.read()) != -1)
							result.append((char)i);
						
						if (result.toString().startsWith("00"))
						{
							// Marks the export chosen in ExportMenu as sent by setting bit number
							// lastSelected.
							TCarCalc.settings[3] |= 1 << ExportMenu.lastSelected;
							TCarCalc.instance.saveRecords();
						}
						
						// A reply shorter than three characters throws here and is reported
						// through the catch below.
						s = result.toString().substring(3);
					} catch (Throwable e) {
						s = e.getClass().getName()+": "+e.getMessage()+". Contact your network provider for correct GPRS settings.";
					}

					TCarCalc.show(new MessageForm(parentScreen, "Status", s, null));

				} }).start();

			
			break;
		case Command.BACK:
			TCarCalc.show(parentScreen);
			break;
		}
	}
}
