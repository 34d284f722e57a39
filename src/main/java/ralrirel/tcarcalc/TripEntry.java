/*
 * A trip record with its odometer readings, category, note and time; toString formats it for
 * display, and copyWithIndex returns a copy carrying another index.
 */
package ralrirel.tcarcalc;

public class TripEntry {
    public String category;
    public String note;
    public int odometerStart;
    public int odometerEnd;
    public long timestamp;
    public int index;

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(GasRecordList.formatDate(timestamp, false)).append(" (").append(category).append(")\nStart: ").append(odometerStart).append("\nEnd:").append(odometerEnd);
        // note must not be null, since equals is called on it; an empty note adds no line.
        if (!note.equals("")) sb.append("\nNote: ").append(note);
        return sb.toString();
    }

    public TripEntry copyWithIndex(int idx) {
        TripEntry e = new TripEntry();
        e.category = category;
        e.note = note;
        e.odometerStart = odometerStart;
        e.odometerEnd = odometerEnd;
        e.timestamp = timestamp;
        e.index = idx;
        return e;
    }
}
