/*
 * The trip log: a menu whose selections open the screens for adding, listing, summarising and
 * categorising trips, export them as tab-separated text, or show help. Trips, categories and the
 * last entered odometer pair live in static fields that load fills from the "triplogs" record
 * store and save writes back as three records. sortAndSave orders trips by time before saving, and
 * commandAction relies on that order when it takes the first and last trip as the time range.
 */
package ralrirel.tcarcalc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public class TripLogMenu extends List implements CommandListener {
    public static String pendingName = null;
    /**
     * TripEntry objects; after sortAndSave they run from oldest to newest time.
     */
    public static Vector trips;
    public static Vector categories;
    /**
     * -1 in both means no pair has been stored; load resets them to that before reading record 3.
     */
    public static int lastOdometerStart = -1;
    public static int lastOdometerEnd = -1;
    public static String unsafeSpaceChars = "\t\n\r";
    public static String quoteChars = "\"'";

    public TripLogMenu() {
        super("Trip Log", List.IMPLICIT);
        // The order of these items is the index commandAction switches on, so adding or moving one
        // means renumbering its cases.
        append("Add Trip", TCarCalc.icons[4]);
        append("View/Edit Trips", TCarCalc.icons[7]);
        append("Summary", TCarCalc.icons[18]);
        append("Summary by Date", TCarCalc.icons[19]);
        append("Edit Categories", TCarCalc.icons[12]);
        append("Send Data (EMail)", TCarCalc.icons[16]);
        append("Send Data (BT)", TCarCalc.icons[20]);
        append("Help", TCarCalc.icons[MainMenu.HELP_ICON]);
        append("Main Menu", TCarCalc.icons[0]);
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            TCarCalc.show(new MainMenu());
        } else if (c == SELECT_COMMAND) {
            int idx = getSelectedIndex();
            Displayable next = this;
            // With no trips the range spans 0 to Long.MAX_VALUE; otherwise it runs from the first
            // to the last trip's time.
            long minTime = 0;
            long maxTime = Long.MAX_VALUE;
            if (trips.size() != 0) {
                minTime = ((TripEntry)trips.firstElement()).timestamp;
                maxTime = ((TripEntry)trips.lastElement()).timestamp;
            }
            byte[] data;
            switch (idx) {
                case 0:
                    TripEntry entry = new TripEntry();
                    // A stored odometer pair wins; failing that, a new trip starts where the last
                    // trip ended, and with neither both readings stay 0.
                    if (lastOdometerStart != -1) {
                        entry.odometerStart = lastOdometerStart;
                        entry.odometerEnd = lastOdometerEnd;
                    } else if (trips.size() != 0) {
                        entry.odometerStart = ((TripEntry)trips.lastElement()).odometerEnd;
                    }
                    // New entries get index -1; the category defaults to the first one, or to an
                    // empty string when none exist.
                    entry.index = -1;
                    entry.note = "";
                    entry.category = categories.size() == 0 ? "" : categories.firstElement().toString();
                    entry.timestamp = System.currentTimeMillis();
                    next = new TripEditForm(entry, this, "New Trip");
                    break;
                case 1:
                    next = new TripList();
                    break;
                case 2:
                    next = new CategoryPicker(minTime, maxTime);
                    break;
                case 3:
                    next = new TimeRangeForm(this, minTime, maxTime, 1);
                    break;
                case 4:
                    next = new CategoryList(null);
                    break;
                case 5:
                    // One header line, then one line per trip: date, both readings, and the
                    // category and note each in double quotes after escaping, so a note of say
                    // "hi" is written as "say `hi`".
                    StringBuffer sb = new StringBuffer();
                    sb.append("Date\tOdometerOld\tOdometerNew\tCategory\tNote\n");
                    for (int i = 0; i < trips.size(); i++) {
                        TripEntry e = (TripEntry) trips.elementAt(i);
                        sb.append(GasRecordList.formatDate(e.timestamp, false)).append('\t').append(e.odometerStart).append('\t').append(e.odometerEnd).append("\t\"");
                        appendEscaped(e.category, sb);
                        sb.append("\"\t\"");
                        appendEscaped(e.note, sb);
                        sb.append("\"\n");
                    }
                    try {
                        // ISO-8859-1 gives one byte per character; if the encoding is unsupported
                        // the platform default is used instead.
                        data = sb.toString().getBytes("iso-8859-1");
                    } catch (Exception ex) {
                        data = sb.toString().getBytes();
                    }
                    next = new EmailForm(this, data, "TripLog");
                    break;
                case 6:
                    // Builds the same text as the email export, but hands it to
                    // ExportScreenFactory, whose screen may be an error form.
                    sb = new StringBuffer();
                    sb.append("Date\tOdometerOld\tOdometerNew\tCategory\tNote\n");
                    for (int i = 0; i < trips.size(); i++) {
                        TripEntry e = (TripEntry) trips.elementAt(i);
                        sb.append(GasRecordList.formatDate(e.timestamp, false)).append('\t').append(e.odometerStart).append('\t').append(e.odometerEnd).append("\t\"");
                        appendEscaped(e.category, sb);
                        sb.append("\"\t\"");
                        appendEscaped(e.note, sb);
                        sb.append("\"\n");
                    }
                    try {
                        data = sb.toString().getBytes("iso-8859-1");
                    } catch (Exception ex) {
                        data = sb.toString().getBytes();
                    }
                    next = ExportScreenFactory.create(this, data, "TripLog");
                    break;
                case 7:
                    next = new MessageForm(this, "Trip Log", "'Add Trip': Add new entry.\n'View/Edit Trips': View/edit/delete entries.\n'Summary': Summarize trips by category.\n'Summary by Date': Summarize trips by category for a given time range.\n'Edit Categories': Add/remove list of categories.\n'Send Data: Export trip log via email or bluetooth.", null);
                    break;
                case 8:
                    next = new MainMenu();
                    break;
            }
            // Any other index leaves next as this menu, so it is shown again.
            TCarCalc.show(next);
        }
    }

    // Replaces tabs/line breaks with spaces and quotes with backticks so fields stay intact in the export.
    public static void appendEscaped(String str, StringBuffer sb) {
        // A null string appends nothing; every other character adds exactly one, so the length is
        // kept.
        if (str == null) return;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (unsafeSpaceChars.indexOf(c) != -1) sb.append(' ');
            else if (quoteChars.indexOf(c) != -1) sb.append("`");
            else sb.append(c);
        }
    }

    public static void load() {
        // Defaults first, so a missing store or a failed read leaves an empty log, the two
        // starting categories and no stored odometer pair.
        trips = new Vector();
        categories = new Vector();
        categories.addElement("Private");
        categories.addElement("Business");
        lastOdometerEnd = -1;
        lastOdometerStart = -1;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("triplogs", false);
            byte[] tripData = rs.getRecord(1);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(tripData));
            // Record 1 holds a trip count, then per trip the category and note as UTF strings,
            // both readings as ints and the time as a long; index isn't stored and stays 0.
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                TripEntry e = new TripEntry();
                e.category = dis.readUTF();
                e.note = dis.readUTF();
                e.odometerStart = dis.readInt();
                e.odometerEnd = dis.readInt();
                e.timestamp = dis.readLong();
                trips.addElement(e);
            }
            byte[] catData = rs.getRecord(2);
            dis = new DataInputStream(new ByteArrayInputStream(catData));
            int catCount = dis.readInt();
            // The default categories are dropped only once the stored count has been read.
            categories.removeAllElements();
            for (int i = 0; i < catCount; i++) categories.addElement(dis.readUTF());
            // Reading stops at the first exception, so trips and categories read before it are
            // kept.
            byte[] lastData = rs.getRecord(3);
            dis = new DataInputStream(new ByteArrayInputStream(lastData));
            lastOdometerStart = dis.readInt();
            lastOdometerEnd = dis.readInt();
        } catch (Exception e) {}
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e) {}
    }

    public static Exception save() {
        RecordStore rs = null;
        try {
            // Deleting first lets the recreated store number the three records 1, 2 and 3, as load
            // expects; a missing store is ignored.
            RecordStore.deleteRecordStore("triplogs");
        } catch (Exception e) {}
        try {
            rs = RecordStore.openRecordStore("triplogs", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(trips.size());
            for (int i = 0; i < trips.size(); i++) {
                TripEntry e = (TripEntry) trips.elementAt(i);
                // The field order here must match load's reads; a null category or note makes
                // writeUTF throw, and that exception is returned.
                dos.writeUTF(e.category);
                dos.writeUTF(e.note);
                dos.writeInt(e.odometerStart);
                dos.writeInt(e.odometerEnd);
                dos.writeLong(e.timestamp);
            }
            rs.addRecord(baos.toByteArray(), 0, baos.size());
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(categories.size());
            for (int i = 0; i < categories.size(); i++) dos.writeUTF(categories.elementAt(i).toString());
            rs.addRecord(baos.toByteArray(), 0, baos.size());
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(lastOdometerStart);
            dos.writeInt(lastOdometerEnd);
            rs.addRecord(baos.toByteArray(), 0, baos.size());
            rs.closeRecordStore();
            // null means success; on failure the store is closed and the exception returned.
            return null;
        } catch (Exception e) {
            try {
                if (rs != null) rs.closeRecordStore();
            } catch (Exception ex) {}
            return e;
        }
    }

    public static Exception sortAndSave() {
        boolean changed;
        do {
            changed = false;
            // Bubble sort by timestamp, ascending, repeated until a pass swaps nothing; equal
            // times keep their order because only a strict > swaps.
            for (int i = 0; i < trips.size() - 1; i++) {
                long first = ((TripEntry)trips.elementAt(i)).timestamp;
                long second = ((TripEntry)trips.elementAt(i + 1)).timestamp;
                if (first > second) {
                    changed = true;
                    Object tmp = trips.elementAt(i);
                    trips.setElementAt(trips.elementAt(i + 1), i);
                    trips.setElementAt(tmp, i + 1);
                }
            }
        } while (changed);
        // Whatever save returns, null or the exception, is passed on.
        return save();
    }

}
