/*
 * Implicit list menu for the trip log, backed by static state shared across the app: trips,
 * categories and carried kilometre values live in static fields that loadTripLogs fills from the
 * "triplogs" record store and saveTripLogs writes back. commandAction maps the selected row to the
 * next screen, reading that shared state to prefill a new trip, to find the date range for
 * statistics, or to build the tab-separated export text. loadTripLogs must have run before any
 * selection is handled, because commandAction calls trips.size() and the fields stay null until
 * then. sortAndSaveTrips orders trips by date before saving, which the first/last date range
 * depends on.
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

public class TripMenu extends List implements CommandListener {

    public static String paidMessage =
        "Diese Funktion ist nur in der bezahlten Version verfügbar. Wenn Ihnen TMileage gefällt, können Sie auf http://" + TCarCalc.website + " die Vollversion zu einem günstigen Preis erwerben.";
    /**
     * Both are null until loadTripLogs runs; trips is expected in ascending date order so its
     * first and last elements bound the logged period.
     */
    public static Vector trips, categories; // trips: Vector of LogEntry, categories: Vector of String
    /**
     * -1 means no carried value; a non-negative carriedStartKm overrides the autofill from the
     * last trip when a new trip is created.
     */
    public static int carriedStartKm = -1, carriedEndKm = -1;

    public TripMenu(){
        super("Fahrtenbuch", List.IMPLICIT);

        append("Neue Fahrt", TCarCalc.icons[4]);
        append("Fahrten...", TCarCalc.icons[7]);
        append("Statistik", TCarCalc.icons[18]);
        append("Statistik (Zeitraum)", TCarCalc.icons[19]);
        append("(Kategorien bearb.)", TCarCalc.icons[12]);
      append("Daten Exportieren", TCarCalc.icons[16]);
        append("Hilfe", TCarCalc.icons[MainMenu.HELP_ICON]);
        append("Hauptmenü", TCarCalc.icons[0]);
        this.setCommandListener(this);
        this.addCommand(new Command("Zurück", Command.BACK, 1));
    }

    /**
     * BACK leaves for the main menu; SELECT dispatches on the row index, which must match the
     * append order in the constructor.
     */
    public void commandAction(Command c, Displayable d){
        if (c.getCommandType() == Command.BACK)
            TCarCalc.show(new MainMenu());
        else if (c == List.SELECT_COMMAND) {
            int screen = this.getSelectedIndex();
            Displayable screenToShow = this;
            // Defaults 0 and Long.MAX_VALUE cover an empty log so the statistics screens get an
            // open range; otherwise the first and last trip dates are used.
            long tripStartDate = 0, tripEndDate = Long.MAX_VALUE;

            if (trips.size() != 0) {
                tripStartDate = ((LogEntry)trips.firstElement()).date;
                tripEndDate = ((LogEntry)trips.lastElement()).date;
            }

            switch (screen) {
                case 0: {
                    LogEntry newTrip = new LogEntry();
                    // Example: no carried values and a last trip ending at 12500 gives startKm
                    // 12500; with carriedStartKm set, both start and end come from the carried
                    // pair instead.
                    if (carriedStartKm != -1) {
                        newTrip.startKm = carriedStartKm;
                        newTrip.endKm = carriedEndKm;
                    }
                    else if (trips.size() != 0) {
                        newTrip.startKm = ((LogEntry)trips.lastElement()).endKm; // autofill last trip's end km as new start
                    }
                    newTrip.index = -1;
                    newTrip.note = "";
                    // The first category is the default; an empty category list yields "" so the
                    // later writeUTF never sees null.
                    newTrip.category = categories.size() != 0 ? categories.firstElement().toString() : "";
                    newTrip.date = System.currentTimeMillis();
                    screenToShow = new TripStartForm(newTrip, this, "Neue Fahrt");
                }
                break;

                case 1: screenToShow = new EntryList2();
                break;

                case 2:
                    screenToShow = new CategoryList2(tripStartDate, tripEndDate);
                break;

                case 3:
                    screenToShow = new PeriodForm(this, tripStartDate, tripEndDate, 1);
                break;

                // This row opens only the trial-version message, not a category editor.
                case 4:
                    screenToShow = new MessageForm(this, "Probeversion", TripMenu.paidMessage, null);
                break;

            case 5: {
                // One header line and one line per trip, columns split by tabs; category and note
                // are wrapped in double quotes after appendEscaped removes tabs, line breaks and
                // quotes, so a note like Fahrt "A" on two lines becomes "Fahrt `A` ..." on one
                // line.
                StringBuffer entriesTxtBuf = new StringBuffer();
                entriesTxtBuf.append("Datum\tKilometerAlt\tKilometerNeu\tKategorie\tNotiz\n");

                for (int n = 0; n < trips.size(); n++) {
                    LogEntry entry = (LogEntry)trips.elementAt(n);
                    entriesTxtBuf
                        .append(EntryList.formatDate(entry.date, false))
                        .append('\t')
                        .append(entry.startKm)
                        .append('\t')
                        .append(entry.endKm)
                        .append("\t\"");
                    appendEscaped(entry.category, entriesTxtBuf);
                    entriesTxtBuf.append("\"\t\"");
                    appendEscaped(entry.note, entriesTxtBuf);
                    entriesTxtBuf.append("\"\n");
                }

                byte[] fileContent = null;

                try {
                    // ISO-8859-1 keeps characters such as ü as single bytes; if the platform
                    // rejects that encoding, its default encoding is used instead.
                    fileContent = entriesTxtBuf.toString().getBytes("iso-8859-1");
                }
                catch (Exception e) {
                    fileContent = entriesTxtBuf.toString().getBytes();
                }

                // "TripLog" is the file name prefix passed on with the bytes to the export
                // screens.
                screenToShow = new ExportMenu(this, fileContent, "TripLog");
            }
            break;

                case 6:
                    screenToShow = new MessageForm(this, "Fahrtenbuch", "'Neue Fahrt': Neuen Eintrag hinzufügen.\n'Fahrten...': Fahrten ansehen und bearbeiten.'Statistik': Gefahrene Kilometer per Kategorie.\n'Statistik (Zeitraum)': Gefahrene Kilometer per Kategorie innerhalb eines Zeitraums\n'Kategorien bearb.': Kategorien hinzufügen oder entfernen.\n'Daten Exportieren': Daten per Email, Bluetooth oder in Datei exportieren.", null);
                    break;

                case 7:
                    screenToShow = new MainMenu();
                break;
            }

            // screenToShow starts as this menu, so an index with no case simply redisplays it.
            TCarCalc.show(screenToShow);
        }
    }

    /**
     * Characters in separators become a space and those in quoteChars a backtick, so a value can't
     * split a column or end its quoted field.
     */
    static String separators = "\t\n\r", quoteChars = "\"'";

    /**
     * A null string appends nothing; every other character is copied unchanged.
     */
    static void appendEscaped(String s, StringBuffer buf)
    {
        if (s == null)
            return;

        for (int i = 0; i < s.length(); i++) {
            char curChar = s.charAt(i);

            if (separators.indexOf(curChar) != -1)
                buf.append(' ');
            else if (quoteChars.indexOf(curChar) != -1)
                buf.append("`");
            else
                buf.append(curChar);
        }
    }

    public static void loadTripLogs()
    {
        RecordStore store = null;

        // Defaults are set before reading, so a missing store or any failed read leaves these
        // values, or the values read up to the point of failure.
        trips = new Vector();
        categories = new Vector();
        categories.addElement("Privat");
        categories.addElement("Geschäftlich");
        carriedStartKm = carriedEndKm = -1;

        try {
            // Passing false means a missing store throws instead of being created, and the catch
            // keeps the defaults.
            store = RecordStore.openRecordStore("triplogs", false);

            // Load trips
            byte[] entriesBin = store.getRecord(1);
            DataInputStream sStream = new DataInputStream(new ByteArrayInputStream(entriesBin));

            // Record 1 holds a trip count followed by category, note, startKm, endKm and date per
            // trip, in the exact order saveTripLogs writes them.
            int n = sStream.readInt();
            LogEntry e = null;

            for (int i = 0; i < n; i++) {
                e = new LogEntry();
                e.category = sStream.readUTF();
                e.note = sStream.readUTF();
                e.startKm = sStream.readInt();
                e.endKm = sStream.readInt();
                e.date = sStream.readLong();

                trips.addElement(e);
            }

            // Load categories
            entriesBin = store.getRecord(2);
            sStream = new DataInputStream(new ByteArrayInputStream(entriesBin));

            n = sStream.readInt();
            // The default categories are dropped only after record 2 has been opened and its count
            // read.
            categories.removeAllElements();

            for (int i = 0; i < n; i++)
                categories.addElement(sStream.readUTF());

            // Load if there are any settings
            entriesBin = store.getRecord(3);
            sStream = new DataInputStream(new ByteArrayInputStream(entriesBin));

            carriedStartKm = sStream.readInt();
            carriedEndKm = sStream.readInt();
        }
        catch (Exception e) {}

        try {
            if (store != null)
                store.closeRecordStore();
        } catch (Exception e) {}
    }

    /**
     * Returns the exception instead of throwing it, and null on success. The whole store is
     * deleted and recreated so the three addRecord calls get ids 1, 2 and 3, the ids loadTripLogs
     * reads.
     */
    public static Exception saveTripLogs()
    {
        RecordStore store = null;

        try {
            // try to deleteRecordStore but assume
            // it does not yet exists if an exception
            // is thrown.
            RecordStore.deleteRecordStore("triplogs");
        } catch (Exception e){}

        try {
            store = RecordStore.openRecordStore("triplogs", true);

            // write trips
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            DataOutputStream sStream = new DataOutputStream(bStream);

            sStream.writeInt(trips.size());

            LogEntry e = null;

            for (int i = 0; i < trips.size(); i++) {
                e = (LogEntry)trips.elementAt(i);
                sStream.writeUTF(e.category);
                sStream.writeUTF(e.note);
                sStream.writeInt(e.startKm);
                sStream.writeInt(e.endKm);
                sStream.writeLong(e.date);
            }

            store.addRecord(bStream.toByteArray(), 0, bStream.size());

            // write categories
            ByteArrayOutputStream catStream = new ByteArrayOutputStream();
            DataOutputStream sCatStream = new DataOutputStream(catStream);

            sCatStream.writeInt(categories.size());

            for (int i = 0; i < categories.size(); i++)
                sCatStream.writeUTF(categories.elementAt(i).toString());

            store.addRecord(catStream.toByteArray(), 0, catStream.size());

            // write settings
            ByteArrayOutputStream sBinStream = new ByteArrayOutputStream();
            DataOutputStream settingsStream = new DataOutputStream(sBinStream);
            settingsStream.writeInt(carriedStartKm);
            settingsStream.writeInt(carriedEndKm);

            // Settings must be added third so they get record id 3.
            store.addRecord(sBinStream.toByteArray(), 0, sBinStream.size());

            store.closeRecordStore();
        }
        catch (Exception e) {
            if (store != null)
                try {store.closeRecordStore();}
            catch (Exception ex){}

            return e;
        }

        return null;
    }

    /**
     * Bubble sort by date: passes repeat until one makes no swap. Example: dates 3,1,2 become
     * 1,3,2 and then 1,2,3 in the first pass, and the second pass finds nothing to swap. Equal
     * dates keep their order; an empty or single-entry list needs no swap. The result of
     * saveTripLogs is returned.
     */
    protected static Exception sortAndSaveTrips()
    {
        boolean swapped;
        
        do {
            swapped = false;

            for (int i = 0; i < trips.size() - 1; i++)
                if (((LogEntry)trips.elementAt(i)).date > ((LogEntry)trips.elementAt(i + 1)).date) {
                    swapped = true;
                    Object s = trips.elementAt(i);
                    trips.setElementAt(trips.elementAt(i + 1), i);
                    trips.setElementAt(s, i + 1);
                }
        } while (swapped);

        return saveTripLogs();
    }
}
