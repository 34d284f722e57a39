/*
 * Asks for an email address and, on Send, posts the payload bytes over HTTP from a new thread,
 * naming the file after filePrefix and today's date. A status screen without commands covers the
 * wait. The server's reply or the error text is then shown with a way back to returnScreen.
 */
package ralrirel.tcarcalc;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class EmailForm extends Form implements CommandListener {
	public TextField emailField;
	public Displayable returnScreen;
	public byte[] payload;
	public String filePrefix;

	public EmailForm(Displayable returnScreen, byte[] payload, String filePrefix) {
		super("Send Data");
		this.payload = payload;
		this.filePrefix = filePrefix;
		append(new StringItem("", "Enter email address and select 'Go'. "));
		// The last address used, kept in TCarCalc.notes, is offered as the default.
		emailField = new TextField("Email", TCarCalc.notes, 100, TextField.EMAILADDR);
		append(emailField);
		
		this.returnScreen = returnScreen;
		addCommand(new Command("Send", Command.OK, 2));
		addCommand(new Command("Cancel", Command.BACK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		switch (c.getCommandType()) {
			case Command.BACK:
				TCarCalc.show(returnScreen);
			break;
			case Command.OK:
				// The network work runs on its own thread so commandAction returns at once and the
				// UI stays responsive while the connection blocks.
				new Thread() {
					public void run() {
						TCarCalc.show(new MessageForm(null, "Status", "Sending...", null, false));
						String result = "";
						StringBuffer url = null;
						HttpConnection connection = null;
						try {
							url = new StringBuffer();
							TCarCalc.notes = emailField.getString();
							url.append("http://mailer.example/mileagemailer2.php?email=").append(EmailSendForm.encodeQueryValue(TCarCalc.notes)).append("&file=");
							// Slashes in the date are replaced by dashes so the file name carries
							// none.
							url.append(filePrefix).append(GasRecordList.formatDate(System.currentTimeMillis(), false).replace('/', '-')).append(".csv");
							connection = (HttpConnection) Connector.open(url.toString());
							connection.setRequestMethod("POST");
							connection.setRequestProperty("Content-Type", "text/plain");
							connection.setRequestProperty("Content-Length", String.valueOf(payload.length));
							OutputStream out = connection.openOutputStream();
							out.write(payload);
							InputStream input = connection.openInputStream();
							StringBuffer in = new StringBuffer();
							int c;
							while ((c = input.read()) != -1) in.append((char) c);
							// The first three characters of the reply are dropped before it is
							// shown.
							result += in.toString().substring(3);	
						} catch (Throwable e) {
							// Any failure, including one from opening the connection, becomes the
							// status text.
							result = e.getClass().getName() + ": " + e.getMessage() + ". Contact your network provider for correct GPRS settings.";
						}
						TCarCalc.show(new MessageForm(returnScreen, "Status", result, null));
					}
				}.start();
			break;
		}
	}
}
