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

/*
 * ObexPushList.java
 *
 * Obex object push based implementation of the SearchingList protocol
 * 
 */

public class ObexPushList extends SearchingList implements CommandListener, DiscoveryListener, Runnable
{
    Displayable parentScreen;
    DiscoveryAgent discoveryAgent;
    UUID[] serviceUuids = {new UUID("1105", true)}; // OBEX Object Push
    Vector devices = new Vector();
    String connectionUrl = null;
    byte[] payload;
        String filePrefix;
    boolean cancelled = false;
    Object searchLock = new Object();
    int searchId = 0;
    RemoteDevice selectedDevice;

    ObexPushList(){}

    /**
     * Starts a general device inquiry; devices then arrive through deviceDiscovered. Any failure
     * is rethrown as a plain Exception carrying the original text, which ScreenFactory turns into
     * an error form.
     */
    public void beginExport(Displayable previous, byte[] data, String prefix)
                throws Exception
    {
        this.parentScreen = previous;
        this.payload = data;
        this.filePrefix = prefix;

        try {
            discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        }
        catch (Exception e) {
            throw new Exception("" + e);
        }

        // (DiscoveryListener will append devices once they are discovered.)

        addCommand(new Command("Abbrech.", Command.CANCEL, 2));
        setCommandListener(this);
    }

    /**
     * The entry SenderFactory calls; the same search as beginExport.
     */
    public void startSaving(Displayable previous, byte[] data, String prefix)
                throws Exception
    {
        beginExport(previous, data, prefix);
    }

    public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass)
    {
        // devices and the list items are appended in the same order, so the selected list index is
        // also the index into devices.
        devices.addElement(device);

        try {
            // getFriendlyName(false) may query the remote device and can fail; the address is
            // shown instead.
            append(device.getFriendlyName(false), TCarCalc.icons[20]);
        }
        catch (Exception e1) {
            append(device.getBluetoothAddress(), TCarCalc.icons[20]);
        }
    }

    public void inquiryCompleted(int discReason)
    {
        // Skipped after a cancel or a selection, so stopping the inquiry does not put the
        // no-devices message over the next screen.
        if (!this.cancelled)
            if (devices.size() == 0)
                TCarCalc.show(new MessageForm(parentScreen, "Fehler", "Keine Bluetooth Gerüte gefunden.", null, true));
            else
                this.setTitle("BT Geraete");
    }

    public void servicesDiscovered(int transId, ServiceRecord[] servRecord)
    {        // remember the URL of the first reported service record
        if ((servRecord != null) && (servRecord.length > 0))
            connectionUrl = servRecord[0].getConnectionURL(0, false);
    }

    public void serviceSearchCompleted(int transId, int respCode)
    {
        synchronized (searchLock) {
            // Filter old searches. run() stores searchId under this lock, so a search that ends
            // at once is not taken for an old one.
            if (searchId != transId)
                return;

            // An empty string marks a finished search without a usable service, as distinct from
            // null, which means still waiting. In either case the waiting run() wakes up.
            if (connectionUrl == null)
                connectionUrl = "";

            searchLock.notify();
        }
    }

    /**
     * Runs on its own thread, because it blocks waiting for the service search and then on OBEX
     * I/O.
     */
    public void run()
    {
        ClientSession clientSession = null;

        try {
            TCarCalc.show(new MessageForm(null, "Status", "Senden...", null, false));

            // Wait for servicesDiscovered to detect service and serviceSearchCompleted
            // to signal that the connectionUrl is available. The lock is held from the search
            // start to the wait, so the signal can't come in between and be lost.
            synchronized (searchLock) {
                searchId = discoveryAgent.searchServices(null, serviceUuids, selectedDevice, this);

                while (connectionUrl == null)
                    try {
                        // connectionUrl is rechecked after every wake-up, so only a finished search
                        // ends the wait.
                        searchLock.wait();
                    } catch (Exception e) {}
            }

            if ("".equals(connectionUrl))
                throw new Exception("Das gewaehlte Gerät scheint OBEX Object Push nicht zu unterstützen.");

            clientSession = (ClientSession)Connector.open(connectionUrl);
            HeaderSet hs = clientSession.createHeaderSet();
            clientSession.connect(hs);

            // Send name, type and length together with the data in one put operation
            hs.setHeader(HeaderSet.NAME, filePrefix + EntryList.formatDate(System.currentTimeMillis(), false).replace('/', '-') + ".csv");
            hs.setHeader(HeaderSet.TYPE, "text/plain");
            hs.setHeader(HeaderSet.LENGTH, new Long(payload.length));

            Operation putOperation = clientSession.put(hs);
            OutputStream dataOutputStream = putOperation.openOutputStream();
            dataOutputStream.write(payload);

            // Send a close request to the server to indicate that all of the data
            // has been sent. Must close the data output stream before the operation
            dataOutputStream.close();
            putOperation.close();

            // Close the connection to the server
            clientSession.disconnect(null);
            clientSession.close();
            
            TCarCalc.show(new MessageForm(parentScreen, "Status", "Daten wurden übertragen.", null, true));
            // The bit number is the chosen export menu index, e.g. index 2 sets bit value 4.
            TCarCalc.settings[3] |= 1 << ExportMenu.lastSelected; // Remember that we once successfully used this method
            TCarCalc.instance.saveRecords();

        } catch (Exception err) {
            if (clientSession != null)
                try {clientSession.close(); } catch (Exception f){}

            TCarCalc.show(new MessageForm(parentScreen, "Fehler", err.getMessage(), null, true));
        }
    }

    public void commandAction(Command command, Displayable screen)
    {
        // Both a selection and Cancel stop the inquiry first. The flag keeps inquiryCompleted from
        // reacting to that stop.
        cancelled = true; // to prevent errors due to canceling inquiries
        discoveryAgent.cancelInquiry(this);

        // searchId is nonzero only after run() has started a service search.
        if (searchId != 0)
            discoveryAgent.cancelServiceSearch(searchId);

        if (command == List.SELECT_COMMAND)
            try {
                // Selecting from an empty list throws here, and the error form is shown.
                selectedDevice = (RemoteDevice)devices.elementAt(this.getSelectedIndex());
                new Thread(this).start();
            } catch (Exception e) {TCarCalc.show(new MessageForm(parentScreen, "Fehler", e.toString(), null, true));}
        else
            TCarCalc.show(parentScreen);
    }}
