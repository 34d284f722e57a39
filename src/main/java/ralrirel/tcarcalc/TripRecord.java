/*
 * Holds one trip's fields, formats them as multi-line text with the date, category, odometer
 * readings and an optional note, and duplicates a record under a new kind.
 */
package ralrirel.tcarcalc;

class TripRecord{
	public String category;
	public String note;
	public int startOdometer;
	public int endOdometer;
	public long date;
	public int kind;
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(RecordsList.formatDate(date,false)).append(" (").append(category).append(")\nStart: ").append(startOdometer).append("\nEnd:").append(endOdometer);
		// note must be non-null here, or equals throws; an empty note leaves out the Note line.
		if(!note.equals("")) result.append("\nNote: ").append(note);
		return result.toString();
	}
	/**
	 * All fields are copied as they are except kind, which takes newKind.
	 */
	public TripRecord copy(int newKind) {
		TripRecord tmp = new TripRecord();
		tmp.category = category;
		tmp.note = note;
		tmp.startOdometer = startOdometer;
		tmp.endOdometer = endOdometer;
		tmp.date = date;
		tmp.kind = newKind;
		return tmp;
	}
}
