/*
 * Builds a read-only report for the fill-ups whose timestamps fall in a given range: average
 * mileage, extremes, total cost and a line graph of mileage over time. All the work happens in the
 * constructor. It finds the index range in the sorted TCarCalc.entryTimes and accumulates into
 * static fields. It then appends the text and draws the graph into an off-screen image added as an
 * item. The statics are overwritten by every new instance, and the single OK command returns to
 * the parent.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class StatisticsForm extends Form implements CommandListener {
	
	public Displayable returnTo;
	/**
	 * Laid out like a fuel entry so describeMileage can read it: [0] stays 0, [1] sums distances,
	 * [2] sums fuel and [3] is unused.
	 */
	public static float[] totals; 
	public static float maxMpg, minMpg, maxTimeF, minTimeF, totalMoney;
	public static long maxTime, minTime, maxMpgD, minMpgD;
	
	public StatisticsForm(long timeStart, long timeEnd, Displayable parent) {
		super ("Statistics");
		
		returnTo = parent;
		addCommand(new Command("OK",Command.OK,1));
		setCommandListener(this);
		
		// Both scans assume entryTimes ascends, so entries nstart..nend-1 are exactly those with
		// timeStart <= time <= timeEnd.
		int nstart = 0;
		while (nstart < TCarCalc.entryTimes.size() &&
				((Long)(TCarCalc.entryTimes.elementAt(nstart))).longValue() < timeStart) {
			++nstart;
		}
		int nend = nstart;
		while (nend < TCarCalc.entryTimes.size() &&
				((Long)(TCarCalc.entryTimes.elementAt(nend))).longValue() <= timeEnd) {
			++nend;
		}
		
		// An empty range shows only this message; the OK command was already added, so the user
		// can still leave.
		if (nstart == nend) {
			append ("No Entries in selected time range.");

			return;
		}
		
		setCommandListener(this);
		
		float[] entry;
		
		totals = new float[4];
		maxMpg = 0f;
		minMpg = Float.MAX_VALUE;
		
		maxTime = 0L; 
		minTime = Long.MAX_VALUE;
		
		totals[0] = 0f; totals[3] = 0f;
		totalMoney = 0f;

		float mileage; int n;
		
		Vector graphVals = new Vector();
		
		for (n = nstart; n<nend; n++) {
			
			entry = (float[])(TCarCalc.fuelEntries.elementAt(n));
			totals[1] += entry[1]-entry[0];
			totals[2] += entry[2];
			// Price is in cents per fuel unit, so 350 at 10 units adds 3500, later divided by 100
			// and printed as 35.00.
			totalMoney += entry[3]*entry[2];
			mileage=MileageMenu.computeMileage(entry);
			
			// Strict comparisons keep the earliest date when several entries tie for highest or
			// lowest mileage.
			if (mileage <minMpg) {
				minMpg=mileage;
				minMpgD=((Long)TCarCalc.entryTimes.elementAt(n)).longValue();
			}
			if (mileage >maxMpg) {
				maxMpg=mileage;
				maxMpgD=((Long)TCarCalc.entryTimes.elementAt(n)).longValue();
			}
			
			long timeInt = ((Long)TCarCalc.entryTimes.elementAt(n)).longValue(); 
			
			if (minTime > timeInt) minTime = timeInt;
			if (maxTime < timeInt) maxTime = timeInt;
			graphVals.addElement(new Float(mileage));
			
		}
		// Float copies of the time bounds keep the graph scaling in float arithmetic.
		maxTimeF=maxTime;minTimeF=minTime;
		StringBuffer sb = new StringBuffer();
		// The header shows the dates of the first and last entries found, which may lie inside the
		// requested range.
		String st = GasRecordList.formatDate(minTime,false);
		String en = GasRecordList.formatDate(maxTime,false);
		sb.append("Statistics from ");
		sb.append(st);//add time first
		sb.append(" through ");
		sb.append(en);//add time end
		sb.append(" ("+(nend-nstart)+" entries)");
		sb.append("\n\nAverage:\n");
		// Passing totals as an entry yields the overall average: total distance over total fuel.
		sb.append(MileageMenu.describeMileage(totals));
		sb.append("\n");
		sb.append("\nHighest "+TCarCalc.mileageText+": ");
		sb.append(MileageMenu.formatDecimal(maxMpg,2));
		sb.append(TCarCalc.mpgLabel);
		sb.append(" (");
		sb.append(GasRecordList.formatDate(maxMpgD,false));
		sb.append(')');
		
		sb.append("\nLowest "+TCarCalc.mileageText+": ");
		sb.append(MileageMenu.formatDecimal(minMpg,2));
		sb.append(TCarCalc.mpgLabel);
		sb.append(" (");
		sb.append(GasRecordList.formatDate(minMpgD,false));
		sb.append(")\n");
		sb.append("\n\nTotal fuel cost: ");
		sb.append(MileageMenu.formatDecimal(totalMoney/100f,2));
		sb.append("\n\n Graphical "+TCarCalc.mileageText+" history:\n");
		
		append(sb.toString());
		
		
		
		// A throwaway Canvas is created only to learn the screen width; the graph image is 88% of
		// that wide and 70 pixels tall.
		Canvas c = new Canvas() {
			public void paint( Graphics g ) {
			}
		};
		Image img = Image.createImage((c.getWidth()*88)/100, 70);
		c = null;
		Graphics g = img.getGraphics();
		Font myFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(myFont);
		g.setColor(255,255,255);g.fillRect(0,0,img.getWidth(),img.getHeight());
		// The clip leaves a strip one small-font line plus two pixels high at the bottom for date
		// labels, and the clip size then serves as the plot area.
		g.clipRect(0,0,img.getWidth(),img.getHeight()-g.getFont().getHeight()-2);
		
		//draw coordinates
		g.setColor(0,0,0);
		// Axes run along the bottom clip row and the column x = 1.
		g.drawLine(1, g.getClipHeight()-1, g.getClipWidth()-1, g.getClipHeight()-1);
		g.drawLine(1, g.getClipHeight()-1, 1,1);
		g.setColor(255,0,0);
		//end draw coordinates
		
		float yrange = maxMpg - minMpg;
		float xrange = maxTimeF - minTimeF;
		// A zero range, from equal mileages or a single timestamp, is replaced by 1 to avoid
		// dividing by zero; points then sit on the top or left edge.
		if (yrange == 0f) yrange = 1f;
		if (xrange == 0f) xrange = 1f;
		
		//properly scale the values to fit the canvas
		//so point x, y: time, mileage,
		int plotWidth = g.getClipWidth() - 2;
		// Subtracting 2 keeps plotted coordinates between 1 and the clip size minus 1, inside the
		// axes.
		int plotHeight = g.getClipHeight() - 2;
		
		//for each point draw a line to the next
		if (nend - nstart > 1) {
			// graphVals index i matches entry nstart + i, so each segment joins two consecutive
			// entries in the range.
			for (int i=0;i<nend-nstart - 1;i++) {
				float x1 = ((Long)TCarCalc.entryTimes.elementAt(i+nstart)).longValue();
				float x2 = ((Long)TCarCalc.entryTimes.elementAt(i+1+nstart)).longValue();
				float y1 = ((Float)graphVals.elementAt(i)).floatValue();
				float y2 = ((Float)graphVals.elementAt(i+1)).floatValue();
				// Y is flipped so that maxMpg lands at the top. With plotWidth = 100, a time halfway
				// through the range maps to x = 51.
				g.drawLine(
						1 + (int)(plotWidth*(x1-minTimeF)/xrange),
						1 + (int)(plotHeight*(maxMpg-y1)/yrange),
						1 + (int)(plotWidth*(x2-minTimeF)/xrange),
						1 + (int)(plotHeight*(maxMpg-y2)/yrange));
			}
		} else {
			// With a single entry x1 equals minTimeF and y1 equals maxMpg, so a 2 by 2 square
			// marks the top-left corner.
			float x1 = ((Long)TCarCalc.entryTimes.elementAt(nstart)).longValue();
			float y1 = ((Float)graphVals.elementAt(0)).floatValue();
			g.fillRect(
					1 + (int)(plotWidth*(x1-minTimeF)/xrange),
					1 + (int)(plotHeight*(maxMpg-y1)/yrange), 2, 2);				
		}
		g.setColor(0,0,0);
		g.drawString(MileageMenu.formatDecimal(maxMpg, 1)+TCarCalc.mpgLabel, 2, 1, Graphics.LEFT | Graphics.TOP);
		g.drawString(MileageMenu.formatDecimal(minMpg, 1)+TCarCalc.mpgLabel, 2, g.getClipHeight()-1, Graphics.LEFT | Graphics.BOTTOM);
		// Widens the clip back to the full image height so the date labels can be drawn along its
		// bottom at y = 70.
		g.setClip(0,0,g.getClipWidth(),img.getHeight());
		g.drawString(GasRecordList.formatDate(minTime,true), 1, 70, Graphics.LEFT | Graphics.BOTTOM );
		g.drawString(GasRecordList.formatDate(maxTime,true), g.getClipWidth()-1, 70, Graphics.RIGHT | Graphics.BOTTOM );
		
		// The ImageItem receives an immutable copy of the drawn image.
		Image im2 = Image.createImage(img);
		g = null;
		img = null;
		append(new ImageItem(null,im2,ImageItem.LAYOUT_LEFT,null));
	}
	
	public void commandAction(Command c, Displayable dp) {
		TCarCalc.show(returnTo);
	}
	
}
