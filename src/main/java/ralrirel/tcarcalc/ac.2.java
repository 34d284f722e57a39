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

public class ac  extends SearchingList implements CommandListener, DiscoveryListener, Runnable {
		Displayable parentScreen;
	
	    DiscoveryAgent discoveryAgent;
	    
		/**
		 * 0x1105 is the OBEX Object Push service class; the service search only looks for this.
		 */
		UUID[] obexServiceUuids = new UUID[] { new UUID("1105", true) };
	    Vector foundDevices = new Vector();
		
	    
		    	
	    /**
	     * Constructs an empty device list; the device search is
	     * started by <code>startSaving</code>.
	     */
	    ac() {
	    }
	    
	    
	    String serviceUrl = null;
		byte[] payload;
		String filePrefix;
		boolean cancelled = false;
	    public void startSaving(Displayable parentScreen, byte[] payload, String filePrefix) throws Exception {
	    	this.parentScreen = parentScreen;
	    	this.payload = payload;
	    	this.filePrefix = filePrefix;
	        
	        try {
	        LocalDevice local = LocalDevice.getLocalDevice();
	        discoveryAgent = local.getDiscoveryAgent();
	        discoveryAgent.startInquiry(
	                                    DiscoveryAgent.GIAC, this);
	        } catch( Exception ex) {
	            // Bluetooth errors are wrapped in a plain Exception holding the original's text.
	            throw new Exception(""+ex);

	            
	        }
	        addCommand(new Command("Cancel", Command.CANCEL, 2));
	        setCommandListener(this);
	    }
	    /**
	     * Called when a bluetooth device was discovered during the search.
	     * It is added to <code>foundDevices</code> and a name of the
	     * found device (friendly name or address) is appended to this list.
	     */
	    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
	        // The index in foundDevices matches the list index, which commandAction uses to pick
	        // the device.
	        foundDevices.addElement(btDevice);
	        try {
	            // getFriendlyName(false) may ask the remote device; if that fails, the address is
	            // shown instead.
	            append(btDevice.getFriendlyName(false), TCarCalc.icons[20]);
	        } catch  (Exception e) {
	            append(btDevice.getBluetoothAddress(), TCarCalc.icons[20]);
	        }

	    }
	    
	    int searchTransactionId = 0;
	    
	    /**
	     * Called when bluetooth device search is completed. Unless the
	     * search was cancelled, the list title is set if at least one
	     * device was found, otherwise an error screen is shown.
	     */
	    public void inquiryCompleted(int discType) {
			// Inquiry also ends when commandAction cancels it; this flag stops the empty-result
			// error screen from showing then.
			if (cancelled) {
				
			} else if (foundDevices.size() != 0) {
	           setTitle("BT Devices");
	        } else {
	        	TCarCalc.show(new MessageForm(parentScreen, "Error", "No bluetooth devices found", null, true));
	        }
	    }
	    
		public void servicesDiscovered(int transID, ServiceRecord[] serviceRecord) {
			if (serviceRecord != null && serviceRecord.length > 0) {
				// Only the first service record is used.
				serviceUrl = serviceRecord[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			}
}
		
		public void serviceSearchCompleted(int transID, int respCode)
	    {
	        // searchTransactionId is set only after searchServices returns, so a callback that
	        // fires earlier is discarded here.
	        if (searchTransactionId != transID) {
	            // The returned transaction id differs with the
	            // one got by searchServices -> discard.
	            return;
	        }
	        
	        int transition = 0;

	        synchronized (lock) {
	            // an empty URL tells the sending thread that no service was found
	            if (serviceUrl == null) {
	            	// The sender thread waits until serviceUrl is non-null; "" means no service
	            	// and "" avoids waiting forever.
	            	serviceUrl = "";
	            }

	            lock.notify();
	        }
	    }
		
		
		Object lock = new Object();
		
		RemoteDevice selectedDevice;
		
		public void run() {
			ClientSession cSession = null;
			try {
				TCarCalc.show(new MessageForm(null, "Status", "Sending...", null, false));
				
	        // Runs on its own thread, so this wait on lock does not block the UI.
	        this.searchTransactionId = discoveryAgent.searchServices(null, obexServiceUuids, selectedDevice, this);
	        
				// The loop checks serviceUrl again after each wake-up, so stray wake-ups keep it
				// waiting.
				while (serviceUrl == null) {
					try {
						synchronized (lock) {
							lock.wait();
						}
					} catch (Exception e) {
					}
				}
				
				if ("".equals(serviceUrl)) {
					throw new Exception("The remote device does not seem to support OBEX Object Push");
				} else {
					cSession = (javax.obex.ClientSession) Connector.open(serviceUrl);
					HeaderSet headers = cSession.createHeaderSet();
					cSession.connect(headers);

					// File name is the prefix plus today's date with '/' made '-', e.g. "TripLog"
					// + "05-03-2024" would give "TripLog05-03-2024.csv".
					headers.setHeader(HeaderSet.NAME, filePrefix+RecordsList.formatDate(System.currentTimeMillis(), false).replace('/', '-')+".csv");
					headers.setHeader(HeaderSet.TYPE, "text/plain");
					headers.setHeader(HeaderSet.LENGTH, new Long(payload.length));

					// Create PUT Operation
					Operation putOperation = cSession.put(headers);

					// Send the payload to the server
					OutputStream os = putOperation.openOutputStream();
					os.write(payload);
					os.close();

					putOperation.close();

					cSession.disconnect(null);
					cSession.close();
					TCarCalc.show(new MessageForm(parentScreen, "Status", "Data sent successfully.", null, true));
					// Records success for the chosen export method as one bit, at the position of
					// ExportMenu.selectedIndex.
					TCarCalc.settings[3] |= 1 << ExportMenu.selectedIndex;
					TCarCalc.instance.saveRecords();
				}
			} catch (Exception e) {
				// The session is closed on failure too; the exception message is shown to the
				// user.
				if (cSession != null) try { cSession.close(); } catch (Exception e1) {}
				TCarCalc.show(new MessageForm(parentScreen, "Error", e.getMessage(), null, true));
			}
			

		}
		
        /**
         * Handle event in which the user selected menu choice.
         *
         * @param command which was activated by the user
         * @param display which has associated the command
         */
        public void commandAction(Command command, Displayable display) {
        	// Any command ends discovery: the inquiry and a running service search are cancelled
        	// before either choice.
        	cancelled = true;
            discoveryAgent.cancelInquiry(this);
            if (searchTransactionId != 0)
            	discoveryAgent.cancelServiceSearch(searchTransactionId);
            
            if (command == List.SELECT_COMMAND) {
                // Look for services on the selected device
                // and send the data in a background thread.
                try {
                	// Device index follows the list selection; the send runs on a new thread so
                	// the Bluetooth wait stays off the UI thread.
                	selectedDevice = (RemoteDevice) foundDevices.elementAt(getSelectedIndex());
                	(new Thread(this)).start();                	
                } catch (Exception e) {
                	TCarCalc.show(new MessageForm(parentScreen, "Error", e.toString(), null, true));
                }
            } else {
            	// Cancel goes straight back to the caller screen.
            	TCarCalc.show(parentScreen);
            }
        }

}
