package bluetooth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the phone that receives the Bluetooth export: a discoverable device on BlueCove's
 * emulator stack offering OBEX Object Push, which writes each object it receives under its NAME
 * into a folder. Run with -Dbluecove.stack=emulator.
 */
public class ObexReceiver extends ServerRequestHandler {
	File folder;

	public ObexReceiver(File folder) {
		this.folder = folder;
	}

	/** Argument: the folder for the received files. */
	public static void main(String[] args) throws IOException {
		File folder = new File(args[0]);
		folder.mkdirs();
		LocalDevice device = LocalDevice.getLocalDevice();
		device.setDiscoverable(DiscoveryAgent.GIAC);
		SessionNotifier notifier = (SessionNotifier) MicroeditionConnector.open(
				"btgoep://localhost:" + new UUID(0x1105).toString() + ";name=OBEX Object Push");
		System.out.println("ObexReceiver ready: " + device.getFriendlyName() + ", folder " + folder);
		while (true) notifier.acceptAndOpen(new ObexReceiver(folder));
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public int onPut(Operation op) {
		try {
			String name = new File((String) op.getReceivedHeaders().getHeader(HeaderSet.NAME)).getName();
			InputStream in = op.openInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) data.write(buffer, 0, n);
			in.close();
			OutputStream out = new FileOutputStream(new File(folder, name));
			data.writeTo(out);
			out.close();
			System.out.println("received " + name + " (" + data.size() + " bytes)");
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
