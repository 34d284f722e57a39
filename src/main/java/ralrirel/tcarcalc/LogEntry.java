/*
 * Holds one trip log entry and formats it for display. withIndex gives a copy that carries a new
 * index.
 */
package ralrirel.tcarcalc;

/* Represents a trip log entry. */
class LogEntry
{
	public String category;
	public String note;
	/* Odometer reading in kilometers */
	public int startKm;
	public int endKm;
	/* Time stamp. */
	public long date;
	/* Index, set by withIndex(). */
	public int index;
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append (EntryList.formatDate (date, false))
		.append(" (").append(category).append(')')
		.append ("\nStart: ").append(startKm)
		.append ("\nEnde:").append(endKm);
		// The note must not be null, because equals is called on it.
		if (! note.equals("")) {sb.append("\nNotiz: ").append(note);}
		return sb.toString();
	}
	
	/**
	 * Returns a new entry with the same fields and the given index. The receiver is left
	 * unchanged.
	 */
	public LogEntry withIndex (int newIndex)
	{
		LogEntry e = new LogEntry();
		e.category = category; e.note = note;
		e.startKm = startKm; e.endKm = endKm;
		e.date = date;
		e.index = newIndex;
		return e;
	}
}
