/*
 * The MIDlet: it keeps the fuel log, settings and notes in static fields, stores them as three
 * records of the "carcalc" record store and routes screen changes through AppHost. fuelEntries and
 * entryTimes are parallel vectors holding a float[4] and a Long for the same entry at the same
 * index. show and showLater read instance, so init must have run first; runBackground runs it once
 * and then starts the splash screen on its own thread.
 */
package ralrirel.tcarcalc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import app.AppHost;

public class TCarCalc extends MIDlet implements Runnable {
    public static String website = "www.vendor.example";
    public static String milesAbbrev = "mi";
    public static String milesUnit = "miles";
    public static String gallonAbbrev = "gal";
    public static String gallonsUnit = "gallons";
    public static String consumptionUnit = gallonAbbrev + "/100" + milesAbbrev;
    public static String mileageText = "mileage";
    public static String mpgLabel = "mpg";
    /**
     * Saved as five ints in record 1; ReminderForm uses index 1 as the reminder flag (1 on, 0 off)
     * and index 2 as the distance between checks.
     */
    public static int[] settings = new int[] { 1, 0, 1000, 0, 0 };
    public static Vector fuelEntries = new Vector();
    public static Vector entryTimes = new Vector();
    public static Image[] icons;
    public static String notes = "";
    public static TCarCalc instance;
    public boolean running;
    public Displayable pending;
    private boolean initialized;

    public TCarCalc() {
        AppHost.midlet = this;
    }

    public static void loadIcons() {
        try {
            icons = new Image[21];
            // Expects /icons0.png through /icons20.png; a failed load leaves that slot and all
            // later ones null and is otherwise ignored.
            for (int i = 0; i < icons.length; i = i + 1) icons[i] = Image.createImage("/icons" + i + ".png");
        } catch (Exception e) {}
    }

    public void init() {
        running = false;
        instance = this;
    }

    public static void loadRecords() {
        RecordStore rs = null;
        try {
            // With create false a missing store throws and every field keeps its default; any
            // failure stops reading where it happened, so values read before it stay.
            rs = RecordStore.openRecordStore("carcalc", false);
            byte[] numbers = rs.getRecord(1);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(numbers));
            for (int i = 0; i < settings.length; i = i + 1) settings[i] = in.readInt();
            byte[] logs = rs.getRecord(2);
            fuelEntries.removeAllElements();
            entryTimes.removeAllElements();
            // getRecord returns null for an empty record, which is what saving an empty log
            // writes.
            if (logs != null) {
                DataInputStream logsIn = new DataInputStream(new ByteArrayInputStream(logs));
                // Each entry takes 24 bytes: four floats, then its time as a long.
                while (logsIn.available() > 0) {
                    float[] entry = new float[4];
                    for (int i = 0; i < entry.length; i = i + 1) entry[i] = logsIn.readFloat();
                    fuelEntries.addElement(entry);
                    entryTimes.addElement(new Long(logsIn.readLong()));
                }
            }
            byte[] data = rs.getRecord(3);
            if (data != null) {
                DataInputStream notesIn = new DataInputStream(new ByteArrayInputStream(data));
                notes = notesIn.readUTF();
            }
        } catch (Exception e) {}
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e) {}
    }

    public Exception saveRecords() {
        RecordStore rs = null;
        try {
            // The store is deleted and recreated so addRecord hands out ids 1, 2 and 3 in order,
            // matching the ids loadRecords reads; a missing store here is ignored.
            RecordStore.deleteRecordStore("carcalc");
        } catch (Exception e) {}
        try {
            rs = RecordStore.openRecordStore("carcalc", true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            for (int i = 0; i < settings.length; i = i + 1) dos.writeInt(settings[i]);
            rs.addRecord(out.toByteArray(), 0, out.size());
            out = new ByteArrayOutputStream();
            dos = new DataOutputStream(out);
            for (int i = 0; i < fuelEntries.size(); i = i + 1) {
                float[] entry = (float[]) fuelEntries.elementAt(i);
                for (int j = 0; j < entry.length; j = j + 1) dos.writeFloat(entry[j]);
                Long time = (Long) entryTimes.elementAt(i);
                dos.writeLong(time.longValue());
            }
            rs.addRecord(out.toByteArray(), 0, out.size());
            out = new ByteArrayOutputStream();
            dos = new DataOutputStream(out);
            dos.writeUTF(notes);
            rs.addRecord(out.toByteArray(), 0, out.size());
            rs.closeRecordStore();
            // null signals success; on failure the store is closed and the exception returned for
            // the caller to report.
            return null;
        } catch (Exception e) {
            try {
                if (rs != null) rs.closeRecordStore();
            } catch (Exception ex) {}
            return e;
        }
    }

    public void destroyApp(boolean unconditional) {
        // The second call returns at once because the first set flushed.
        AppHost.flushOnce();
        AppHost.flushOnce();
    }

    public void pauseApp() {}

    public void runBackground() {
        // init runs on the first call only; running then keeps later calls from opening a second
        // splash screen.
        if (!initialized) {
            initialized = true;
            init();
        }
        if (running) return;
        running = true;
        SplashForm splash = new SplashForm();
        show(splash);
        new Thread(splash).start();
    }

    /**
     * Reads a number field: a leading minus, which numeric and decimal fields allow, is dropped and
     * "0" is prefixed, so "" reads as 0, ".5" as 0.5 and "-5" as 5.
     */
    public static float parseField(String s) {
        if (s.startsWith("-")) s = s.substring(1);
        // Other text, such as "1.2.3", makes parseFloat throw NumberFormatException.
        return Float.parseFloat("0" + s);
    }

    public static void show(Displayable d) {
        AppHost.showScreen(Display.getDisplay(instance), d);
    }

    public void run() {
        show(pending);
    }

    public static void showLater(Displayable d) {
        // Only one screen can wait: a second call before run executes replaces the first.
        // callSerially then runs run on the event thread, which shows it.
        instance.pending = d;
        Display.getDisplay(instance).callSerially(instance);
    }

    public static Exception sortAndSave() {
        boolean changed;
        do {
            changed = false;
            // Bubble sort by time, ascending; a strict > leaves equal times in place, and passes
            // repeat until none swaps. For times 30, 10, 20 the first pass gives 10, 20, 30 and
            // the second swaps nothing.
            for (int i = 0; i < entryTimes.size() - 1; i = i + 1) {
                long first = ((Long) entryTimes.elementAt(i)).longValue();
                long second = ((Long) entryTimes.elementAt(i + 1)).longValue();
                if (first > second) {
                    changed = true;
                    Object tmp = entryTimes.elementAt(i);
                    entryTimes.setElementAt(entryTimes.elementAt(i + 1), i);
                    entryTimes.setElementAt(tmp, i + 1);
                    // The fuel entry moves with its time so both vectors keep matching indexes.
                    tmp = fuelEntries.elementAt(i);
                    fuelEntries.setElementAt(fuelEntries.elementAt(i + 1), i);
                    fuelEntries.setElementAt(tmp, i + 1);
                }
            }
        } while (changed);
        return instance.saveRecords();
    }

    public void startApp() {
        AppHost.instance.start();
    }
}
