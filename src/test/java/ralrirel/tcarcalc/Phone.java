package ralrirel.tcarcalc;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import app.AppHost;

/**
 * Drives the real MIDlet inside MicroEmulator, in this JVM, as a user does: it reads the screen
 * shown and presses its commands.
 */
public class Phone {
	public static final long DAY = 24L * 3600000L;
	public static final long MAR_1 = 1709294400000L; // 3/1/2024, noon UTC
	static boolean installed;
	public static TCarCalc midlet;

	/** Installs MicroEmulator's device, once per JVM. */
	static void install() {
		if (!installed) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--quiet" });
			installed = true;
		}
	}

	/** Starts the MIDlet as MicroEmulator does, on the record stores as they are now. */
	public static TCarCalc start() throws Exception {
		install();
		// What a new JVM would hold before the MIDlet loads its records.
		AppHost.started = false;
		AppHost.flushed = false;
		AppHost.reset();
		TCarCalc.settings = new int[] { 1, 0, 1000, 0, 0 };
		TCarCalc.fuelEntries.removeAllElements();
		TCarCalc.entryTimes.removeAllElements();
		TCarCalc.notes = "";
		MIDletContext ctx = new MIDletContext();
		MIDletBridge.setThreadMIDletContext(ctx);
		MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
		midlet = new TCarCalc();
		ctx.getMIDletAccess().startApp();
		return midlet;
	}

	/** Starts the MIDlet on empty record stores and waits for the main menu. */
	public static TCarCalc startEmpty() throws Exception {
		install();
		MIDletBridge.getRecordStoreManager().deleteStores();
		start();
		waitFor(MainMenu.class);
		return midlet;
	}

	public static Launcher launcher() {
		return ((Common) MIDletBridge.getMicroEmulator()).getLauncher();
	}

	/** Waits until the MIDlet has ended: MicroEmulator then starts a new launcher. */
	public static void waitForLauncher(Launcher before) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (launcher() == before && System.currentTimeMillis() < end) Thread.sleep(50);
		if (launcher() == before) throw new AssertionError("the program did not end");
		Thread.sleep(300);
	}

	/** Waits until the event thread has run everything queued so far. */
	public static void settle() throws InterruptedException {
		// An ended MIDlet has no display left to wait for.
		if (MIDletBridge.getMIDletContext(midlet) == null) return;
		Display display;
		try {
			display = Display.getDisplay(midlet);
		} catch (NullPointerException e) {
			// The MIDlet ended between the check above and this call.
			return;
		}
		final boolean[] done = new boolean[1];
		display.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 5000;
			while (!done[0] && System.currentTimeMillis() < end) done.wait(100);
		}
	}

	public static Displayable current() throws InterruptedException {
		settle();
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits up to 20 s for a screen of the given class and returns it. */
	public static Displayable waitFor(Class type) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		Displayable d = current();
		while (!type.isInstance(d) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			d = current();
		}
		if (!type.isInstance(d)) throw new AssertionError("expected " + type.getName() + " but shown: " + describe(d));
		return d;
	}

	/** Waits up to 20 s for a screen whose text holds the given words. */
	public static Displayable waitForText(String words) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		Displayable d = current();
		while (text(d).indexOf(words) == -1 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			d = current();
		}
		if (text(d).indexOf(words) == -1) throw new AssertionError("expected '" + words + "' but shown: " + describe(d));
		return d;
	}

	static String describe(Displayable d) {
		return d == null ? "nothing" : d.getClass().getName() + " [" + d.getTitle() + "] " + text(d);
	}

	/** The title and the text of every row or item of the screen. */
	public static String text(Displayable d) {
		StringBuffer sb = new StringBuffer();
		if (d == null) return "";
		if (d.getTitle() != null) sb.append(d.getTitle()).append('\n');
		if (d instanceof List) {
			List l = (List) d;
			for (int i = 0; i < l.size(); i++) sb.append(l.getString(i)).append('\n');
		} else if (d instanceof TextBox) {
			sb.append(((TextBox) d).getString()).append('\n');
		} else if (d instanceof Form) {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				Item item = f.get(i);
				if (item.getLabel() != null) sb.append(item.getLabel()).append(' ');
				if (item instanceof StringItem) sb.append(((StringItem) item).getText());
				if (item instanceof TextField) sb.append(((TextField) item).getString());
				if (item instanceof ChoiceGroup) {
					ChoiceGroup g = (ChoiceGroup) item;
					for (int j = 0; j < g.size(); j++) sb.append(g.getString(j)).append(g.isSelected(j) ? "*" : "").append(' ');
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	public static String text() throws InterruptedException {
		return text(current());
	}

	/** Fails unless the current screen shows these words. */
	public static void expect(String words) throws InterruptedException {
		String text = text();
		if (text.indexOf(words) == -1) throw new AssertionError("expected '" + words + "' in: " + text);
	}

	/** Presses the command of the current screen that carries this label. */
	public static void press(String label) throws Exception {
		Displayable d = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(d, new Object[0]);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (label.equals(c.getLabel())) {
				fire(c, d);
				return;
			}
		}
		throw new AssertionError("no command '" + label + "' on " + describe(d));
	}

	/** Picks the row with this text in the current list, as a user selects it. */
	public static void select(String row) throws Exception {
		List l = (List) current();
		for (int i = 0; i < l.size(); i++) {
			if (l.getString(i).equals(row)) {
				l.setSelectedIndex(i, true);
				fire(List.SELECT_COMMAND, l);
				return;
			}
		}
		throw new AssertionError("no row '" + row + "' in " + describe(l));
	}

	/** Marks a row of a multiple choice list, or of a choice group, as chosen. */
	public static void check(String row) throws Exception {
		Displayable d = current();
		Choice c = d instanceof Choice ? (Choice) d : null;
		if (c == null) {
			Form f = (Form) d;
			for (int i = 0; i < f.size() && c == null; i++) if (f.get(i) instanceof ChoiceGroup) c = (Choice) f.get(i);
		}
		for (int i = 0; i < c.size(); i++) {
			if (c.getString(i).equals(row)) {
				c.setSelectedIndex(i, true);
				return;
			}
		}
		throw new AssertionError("no row '" + row + "' in " + describe(d));
	}

	/** Runs the command on the event thread, as MicroEmulator does for a key press. */
	static void fire(final Command c, final Displayable d) throws InterruptedException {
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, d);
			}
		});
		settle();
		settle();
	}

	/** Types into the field whose label starts with the given words, or into the text box. */
	public static void type(String label, String value) throws InterruptedException {
		Displayable d = current();
		if (d instanceof TextBox) {
			((TextBox) d).setString(value);
			return;
		}
		Form f = (Form) d;
		for (int i = 0; i < f.size(); i++) {
			Item item = f.get(i);
			if (item instanceof TextField && item.getLabel() != null && item.getLabel().startsWith(label)) {
				((TextField) item).setString(value);
				return;
			}
		}
		throw new AssertionError("no field '" + label + "' on " + describe(d));
	}

	/** Sets the n-th date field of the current form, counted from 0. */
	public static void date(int n, long time) throws InterruptedException {
		Form f = (Form) current();
		for (int i = 0; i < f.size(); i++) {
			if (f.get(i) instanceof DateField && n-- == 0) {
				((DateField) f.get(i)).setDate(new java.util.Date(time));
				return;
			}
		}
		throw new AssertionError("no date field on " + describe(f));
	}
}
