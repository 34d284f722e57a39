/*
 * Sends a byte array over Bluetooth to a device the user picks. handleResult starts a device
 * inquiry, and each found device is added to both the devices Vector and the list at the same
 * index. Selecting one starts run on a new thread. run searches that device for an OBEX Object
 * Push service and waits until serviceSearchCompleted sets connectionUrl. It then connects and
 * puts the data as a dated .csv file, ending on a success or error screen that returns to
 * previous.
 */
package ralrirel.tcarcalc;

import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;

public class ObexSender extends SearchList implements CommandListener, DiscoveryListener, Runnable {
	public Displayable previous;
	public DiscoveryAgent agent;
	/**
	 * 0x1105 is the OBEX Object Push service class; 0x0100 is the attribute read as the service
	 * name in servicesDiscovered.
	 */
	public UUID[] uuids = new UUID[] { new UUID(0x1105) };
	public int[] attributeIds = new int[] { 0x0100 };
	public Vector devices = new Vector();
	public String connectionUrl = null;
	public byte[] data;
	public String fileNamePrefix;
	/**
	 * Set once the user picks a device or cancels, so the late inquiryCompleted callback does not
	 * replace the screen.
	 */
	public boolean cancelled = false;
	public RemoteDevice selectedDevice;
	
	public void handleResult(Displayable previous, byte[] data, String fileNamePrefix) {
		this.previous = previous;
		this.data = data;
		this.fileNamePrefix = fileNamePrefix;
		try {
			agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
			agent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (Exception e) {
			// Bluetooth off or missing: ExportScreenFactory shows its error screen instead of this list.
			throw new RuntimeException("" + e);
		}
		addCommand(new Command("Cancel", Command.CANCEL, 2));
		setCommandListener(this);
	}

	public void deviceDiscovered(RemoteDevice d, DeviceClass cod) {
		devices.addElement(d);
		try {
			// Asking the device for its name can fail, in which case its Bluetooth address is
			// listed instead.
			append(d.getFriendlyName(true), TCarCalc.icons[20]);
		} catch (Exception e) {
			append(d.getBluetoothAddress(), TCarCalc.icons[20]);
		}
	}

	public void inquiryCompleted(int discType) {
		if (cancelled) return;
		if (devices.size() == 0) 
			TCarCalc.show(new MessageForm(previous, "Error", "No bluetooth devices found", null, true));
		else
			setTitle("BT Devices");
	}

	/**
	 * If several records match, the last one wins. If none match, serviceSearchCompleted sets
	 * connectionUrl to the empty string.
	 */
	public void servicesDiscovered(int transId, ServiceRecord[] servRecord) {
		for (int i = 0; i < servRecord.length; i++) {
			String name = ((String) servRecord[i].getAttributeValue(0x0100).getValue()).trim();
			if (name.startsWith("OBEX Object Push")) {
				connectionUrl = servRecord[i].getConnectionURL(0, false);
			}
		}
	}

	public void serviceSearchCompleted(int transId, int respCode) {
		synchronized (this) {
			// The empty string marks a search that found no usable service; null means still waiting.
			if (connectionUrl == null) connectionUrl = "";
			this.notify();
		}
	}

	public void run() {
		ClientSession clientSession = null;
		try {
			TCarCalc.show(new MessageForm(null, "Status", "Sending...", null, false));
			// searchServices returns at once; results arrive later through servicesDiscovered and
			// serviceSearchCompleted.
			agent.searchServices(attributeIds, uuids, selectedDevice, this);
			// The condition is checked under the lock, so a notify that arrives before the wait is
			// not lost once the search has ended.
			synchronized (this) {
				while (connectionUrl == null) {
					try {
						this.wait();
					} catch (Exception e) {
						
					}
				}
			}
			if ("".equals(connectionUrl))
				throw new Exception("The selected device does not seem to support OBEX Object Push.");
			clientSession = (ClientSession) Connector.open(connectionUrl);
			
			HeaderSet hsOperation = clientSession.createHeaderSet();
			// The session is connected before the put. On success the stream, the operation, the
			// session connection and the session are closed in that order.
			clientSession.connect(hsOperation);
		    
			hsOperation.setHeader(HeaderSet.NAME,  fileNamePrefix + GasRecordList.formatDate(System.currentTimeMillis(), false).replace('/', '-') + ".csv");
			hsOperation.setHeader(HeaderSet.TYPE, "text/plain");
			hsOperation.setHeader(HeaderSet.LENGTH, new Long(data.length));
			
			Operation putOperation = clientSession.put(hsOperation);
			OutputStream os = putOperation.openOutputStream();
			os.write(data);
			os.close();

			putOperation.close();
			clientSession.disconnect(null);
			clientSession.close();
			TCarCalc.show(new MessageForm(previous, "Status", "Data sent successfully.", null, true));
		} catch (Exception e) {
			// On failure only the session is closed, and the exception message becomes the error
			// text.
			if (clientSession != null) {
				try {
					clientSession.close();
				} catch (Exception e2) {
					
				}
			}
			TCarCalc.show(new MessageForm(previous, "Error", e.getMessage(), null, true));
		}
	}	
	
	public void commandAction(Command c, Displayable d) {
		// The inquiry is cancelled for both Select and Cancel. With no devices, getSelectedIndex
		// gives -1 and elementAt throws, which lands in the error screen.
		cancelled = true;
		agent.cancelInquiry(this);
		if (c == List.SELECT_COMMAND) {
			try {
				selectedDevice = (RemoteDevice) devices.elementAt(getSelectedIndex());
				new Thread(this).start();
			} catch (Exception e) {
				TCarCalc.show(new MessageForm(previous, "Error", e.toString(), null, true));
			}
		} else {
			TCarCalc.show(previous);
		}
	}
}
