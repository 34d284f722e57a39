/*
 * Runs the data export end to end. An HTTP mail server in this JVM, reached through the proxy
 * settings, stores e-mail exports in an outbox folder. A second JVM runs an OBEX receiver on the
 * emulated Bluetooth stack and writes pushed files to a received folder. startStandIns must run
 * first: it hands the receiver's registry port to this JVM's bluecove properties so both JVMs use
 * one emulated registry. Each test clears both folders, starts the program on empty stores, drives
 * it through Phone and compares the delivered file with the expected tab-separated text.
 */
package ralrirel.tcarcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.List;

import mailer.Mailer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.launcher.Launcher;

import com.intel.bluetooth.emu.DeviceManagerService;
import com.sun.net.httpserver.HttpServer;

/**
 * Jobs 6, 7 and 12: Send Data by e-mail, through the mailer stand-in, and by Bluetooth, to the
 * stand-in receiving phone in a JVM of its own.
 */
public class ExportTest {
	static File outbox, received;
	static HttpServer mailer;
	static Process receiver;
	static String mailerPort;

	@BeforeClass
	public static void startStandIns() throws Exception {
		File dir = new File("target/export-test");
		outbox = new File(dir, "outbox");
		received = new File(dir, "received");
		// Port 0 lets the system pick a free port, and the port actually bound is read back on the
		// next line. The proxy properties then route the program's HTTP requests to this server.
		mailer = Mailer.start(0, outbox);
		mailerPort = String.valueOf(mailer.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", mailerPort);
		String registryPort = freePort();
		receiver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistry=true", "-Dbluecove.emu.rmiRegistryPort=" + registryPort,
				"-Dbluecove.emulator.properties=stubs/bluecove.emulator.properties", "bluetooth.ObexReceiver", received.getPath())
				.redirectErrorStream(true).start();
		// Blocks until the receiver has printed its ready line, so no test starts a device search
		// before the receiver is discoverable.
		readyLine(receiver, "ObexReceiver ready");
		// Set only after the receiver is up; the receiver got the same values through its -D
		// options, and these point this JVM's stack at the registry it hosts.
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryPort", registryPort);
	}

	/** Reads what the process prints up to the line that starts with these words, and returns that line. */
	static String readyLine(Process p, String start) throws Exception {
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = out.readLine();
		while (line != null && !line.startsWith(start)) line = out.readLine();
		return line;
	}

	static String freePort() throws Exception {
		// Binding port 0 makes the system choose a port; only its number is kept after the socket
		// is closed.
		ServerSocket free = new ServerSocket(0);
		free.close();
		return String.valueOf(free.getLocalPort());
	}

	@AfterClass
	public static void stopStandIns() {
		mailer.stop(0);
		receiver.destroy();
	}

	@Before
	public void clearFolders() throws Exception {
		File[] folders = { outbox, received };
		for (int i = 0; i < folders.length; i++) {
			// listFiles returns null for a folder that does not exist yet, which the loop guard
			// below allows for.
			File[] files = folders[i].listFiles();
			for (int j = 0; files != null && j < files.length; j++) files[j].delete();
		}
		Phone.startEmpty();
	}

	static String read(File f) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the text compares byte for byte with the
		// expected CSV.
		byte[] data = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		in.read(data);
		in.close();
		return new String(data, "ISO-8859-1");
	}

	static String today() {
		// The same formatting the program uses for export file names, with slashes turned into
		// dashes because a file name can't hold them.
		return GasRecordList.formatDate(System.currentTimeMillis(), false).replace('/', '-');
	}

	static void addGasEntry() throws Exception {
		ToolsTest.addEntry("1000", "1300", "10", "300");
		Phone.select("Gas Log");
	}

	static void addTrip() throws Exception {
		Phone.select("Trip Log");
		TripLogTest.addTrip("100", "150", "Business", "say \"hi\"");
	}

	static String gasCsv() {
		// One header row and one data row; mpg 30.0 is (1300 - 1000) / 10 gallons.
		return "Date\tOdometerOld\tOdometerNew\tgallons\tCentPer_gal\tmpg\n"
			+ GasRecordList.formatDate(System.currentTimeMillis(), false) + "\t1000.0\t1300.0\t10.0\t300.0\t30.0\n";
	}

	static String tripCsv() {
		// Text columns are quoted and a double quote inside is written as a backquote, so the note
		// say "hi" appears as "say `hi`".
		return "Date\tOdometerOld\tOdometerNew\tCategory\tNote\n"
			+ GasRecordList.formatDate(System.currentTimeMillis(), false) + "\t100\t150\t\"Business\"\t\"say `hi`\"\n";
	}

	@Test
	public void gasLogByEmailReachesTheOutboxAndTheAddressIsKept() throws Exception {
		addGasEntry();
		Phone.select("Send Data (EMail)");
		Phone.type("Email", "me@example.org");
		Phone.press("Send");
		Phone.waitForText("Data sent to me@example.org as MileageData" + today() + ".csv.");
		// The outbox was emptied by clearFolders, so this message is the only one in it and
		// carries the 1- prefix.
		assertEquals("To: me@example.org\nAttachment: MileageData" + today() + ".csv\n\n" + gasCsv(),
				read(new File(outbox, "1-MileageData" + today() + ".csv.msg")));
		Phone.press("Ok");
		Phone.press("Back");
		// After Exit, MicroEmulator sets up a new launcher, and that change is what shows the
		// MIDlet has ended.
		Launcher before = Phone.launcher();
		Phone.select("Exit TMileage");
		Phone.waitForLauncher(before);
		// Restarts on the same record stores, so the prefilled address can only come from what was
		// saved before the exit.
		Phone.start();
		Phone.waitFor(MainMenu.class);
		Phone.select("Trip Log");
		Phone.select("Send Data (EMail)");
		assertTrue(Phone.text().indexOf("Email me@example.org") != -1);
	}

	@Test
	public void tripLogByEmailAndTheErrorWhenTheMailerIsAway() throws Exception {
		addTrip();
		Phone.select("Send Data (EMail)");
		Phone.type("Email", "me@example.org");
		Phone.press("Send");
		Phone.waitForText("Data sent to me@example.org as TripLog" + today() + ".csv.");
		assertTrue(read(new File(outbox, "1-TripLog" + today() + ".csv.msg")).endsWith("\n\n" + tripCsv()));
		Phone.press("Ok");
		// Nothing listens on a fresh free port, so the send fails. The finally block restores the
		// mailer port for later tests.
		System.setProperty("http.proxyPort", freePort());
		try {
			Phone.select("Send Data (EMail)");
			Phone.press("Send");
			Phone.waitForText("Contact your network provider for correct GPRS settings.");
		} finally {
			System.setProperty("http.proxyPort", mailerPort);
		}
	}

	/** Picks the stand-in phone from the device search and waits for the push to end. */
	static void pushToTheReceiver() throws Exception {
		Phone.waitForText("EmuDevice");
		// Waits for the title the list takes when the inquiry completes with devices found.
		Phone.waitForText("BT Devices");
		List devices = (List) Phone.current();
		assertTrue(devices.getString(0).startsWith("EmuDevice"));
		Phone.select(devices.getString(0));
		Phone.waitForText("Data sent successfully.");
	}

	@Test
	public void gasLogByBluetoothReachesTheReceivingPhone() throws Exception {
		addGasEntry();
		Phone.select("Send Data (BT)");
		pushToTheReceiver();
		// The pushed file is named from the export prefix and the date, with slashes replaced.
		assertEquals(gasCsv(), read(new File(received, "MileageData" + today() + ".csv")));
	}

	@Test
	public void tripLogByBluetoothReachesTheReceivingPhone() throws Exception {
		addTrip();
		Phone.select("Send Data (BT)");
		pushToTheReceiver();
		assertEquals(tripCsv(), read(new File(received, "TripLog" + today() + ".csv")));
	}

	/** A phone nearby that offers no OBEX Object Push; ExportTest runs it in a JVM of its own. */
	public static void main(String[] args) throws Exception {
		// GIAC makes this JVM discoverable by a general inquiry. It registers no Object Push
		// service, and reading stdin keeps the process alive until it is destroyed.
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
		System.out.println("Silent phone ready: " + LocalDevice.getLocalDevice().getFriendlyName());
		System.in.read();
	}

	/** Switches this phone's Bluetooth on or off, as the emulator's device manager does. */
	static void power(boolean on) throws Exception {
		// getService is not public, hence the reflection. The local address is a hex string and is
		// parsed as base 16 to a long.
		Method service = Class.forName("com.intel.bluetooth.EmulatorHelper").getDeclaredMethod("getService", new Class[0]);
		service.setAccessible(true);
		((DeviceManagerService) service.invoke(null, new Object[0]))
			.setLocalDevicePower(Long.parseLong(LocalDevice.getLocalDevice().getBluetoothAddress(), 16), on);
		assertEquals(on, LocalDevice.isPowerOn());
	}

	@Test
	public void bluetoothTellsOfAPhoneWithoutObjectPushAndOfBluetoothSwitchedOff() throws Exception {
		addGasEntry();
		Process silent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryPort=" + System.getProperty("bluecove.emu.rmiRegistryPort"),
				ExportTest.class.getName()).redirectErrorStream(true).start();
		try {
			// The device name is taken from the child's ready line, after its fixed prefix.
			String name = readyLine(silent, "Silent phone ready: ").substring("Silent phone ready: ".length());
			Phone.select("Send Data (BT)");
			Phone.waitForText(name);
			Phone.waitForText("BT Devices");
			Phone.select(name);
			// The device is found, but the service search ends without a record, so run() sees the
			// empty URL and reports it.
			Phone.waitForText("The selected device does not seem to support OBEX Object Push.");
			Phone.press("Ok");
		} finally {
			silent.destroy();
			silent.waitFor();
		}
		// With power off, beginExport fails when it starts the inquiry, and the error form must
		// show both texts. The finally block switches power back on for the other tests.
		power(false);
		try {
			Phone.select("Send Data (BT)");
			Phone.expect("Please try export your data via email instead.");
			Phone.expect("Bluetooth system is off");
		} finally {
			power(true);
		}
	}
}
