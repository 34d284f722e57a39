/*
 * Mileage log menu. Each row builds the matching screen and passes it to TCarCalc.show. Entries
 * are float[4] values in TCarCalc.fuelEntries (old odometer, new odometer, amount filled, price),
 * each with its timestamp at the same index in TCarCalc.entryTimes. The static helpers turn one
 * entry into text. formatDecimal renders floats with fixed decimals, and describeMileage derives
 * distance per unit of fuel and fuel per 100 distance units.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class GasLogMenu extends List implements CommandListener {
  public GasLogMenu() {
    super("Gas Mileage Log",List.IMPLICIT);
    append("Add Entry",TCarCalc.icons[4]);
    append("View/Edit Entries",TCarCalc.icons[7]);
    append("Statistics",TCarCalc.icons[10]);
    append("Statistics by date",TCarCalc.icons[14]);       
    append("Export Data",TCarCalc.icons[16]);       
    append("Help", TCarCalc.icons[MainMenu.HELP_ICON]);   
    append("Main Menu",TCarCalc.icons[0]);
    setCommandListener(this);
    addCommand(new Command("Back",Command.BACK,1));
  }

  public void commandAction(Command comm, Displayable comp) {
    if(comm.getCommandType()==Command.BACK){
      TCarCalc.show(new MainMenu());

    } else if(comm==List.SELECT_COMMAND) {      
      Displayable disp=null;      
      long beforeTime=0;
      long afterTime=0;
      // With no entries, both bounds stay 0. Otherwise they are the first and last stored
      // timestamps, used as the default range for statistics.
      if(TCarCalc.entryTimes.size()!=0) {
        beforeTime=((Long)TCarCalc.entryTimes.firstElement()).longValue();
        afterTime=((Long)TCarCalc.entryTimes.lastElement()).longValue();
      }      
      
      
      // The cases follow the order in which the constructor appended the rows.
      switch(this.getSelectedIndex()) {
        case 0: 
          disp=new AddEntryForm(this);
          break;
          
        case 1:          
          if(TCarCalc.fuelEntries.size()==0)
            disp=new MessageForm(this,"Error","No records present in data base.",null,true);
          else
            disp=new RecordsList();
          break;
          
        case 2:                     
          if(TCarCalc.fuelEntries.size()==0)
            disp=new MessageForm(this,"Error","No records present in data base.",null,true);
          else
            disp=new StatisticsForm(beforeTime,afterTime,this);
          break;
        
        case 3:
          disp=new TimeRangeForm(this,beforeTime,afterTime,0);
          break;
          
        case 4:
          StringBuffer sb=new StringBuffer();
          // The six header columns match the six values appended for each row below.
          sb.append("Date\t"+"OdometerOld\tOdometerNew\t"+TCarCalc.gallonsUnit+"\tCentPer_"+TCarCalc.gallonAbbrev+"\t"+TCarCalc.mpgLabel+"\n");
          for(int i=0;i<TCarCalc.fuelEntries.size();++i) {
            float[] values=(float[]) TCarCalc.fuelEntries.elementAt(i);
            sb.append(RecordsList.formatDate(((Long)TCarCalc.entryTimes.elementAt(i)).longValue(),false)+"\t");
            sb.append(values[0]+"\t");
            sb.append(values[1]+"\t");
            sb.append(values[2]+"\t");
            sb.append(values[3]+"\t");
            // The mileage for each row, e.g. odometer 1000 to 1300 with 10 filled gives 30.0.
            sb.append((values[1]-values[0])/values[2]);
            sb.append('\n');
          }
          
          byte[] data;
          try {
          // Tries ISO-8859-1 bytes and falls back to the platform default encoding if that charset
          // is refused.
          data=sb.toString().getBytes("iso-8859-1");
          } catch (Exception ex) {
            data=sb.toString().getBytes();
          }
          disp=new ExportMenu(this, data, "MileageData");
          break;
          
        case 5:
          disp=new MessageForm(this,"Help","'Add Entry': Add an entry to the data base.\n"
            +"'View/Edit Entries': View, edit, or remove entries\n"            
              +"'Statistics': Shows mileage report based on all entries.\n"              
            +"'Statistics by date': Shows report for entries within a certain time range'.\n"
            +"'Export Data': Export mileage data via email, bluetooth, or save-to-file.",null,true);
          break;
          
        case 6:          
          disp=new MainMenu();
          break;
      }
      TCarCalc.show(disp);
    }
  }
  
  // string representation of entry
  protected static String describeEntry(int index) {
    float[] values=(float[]) TCarCalc.fuelEntries.elementAt(index);
    StringBuffer sb=new StringBuffer();
    sb.append(RecordsList.formatDate(((Long)TCarCalc.entryTimes.elementAt(index)).longValue(),false)+":\n");
    sb.append("Odometer old: "+((int)values[0])+"\n");
    sb.append("Odometer new: "+((int)values[1])+"\n");
    sb.append(TCarCalc.gallonsUnit+" filled: "+formatDecimal(values[2],2)+"\n");
    sb.append("Price: "+formatDecimal(values[3],1)+"C/"+TCarCalc.gallonAbbrev+"\n");
    sb.append(TCarCalc.milesUnit+" gone: "+((int)(values[1]-values[0]))+"\n");
    sb.append(describeMileage(values));
    
    return sb.toString();

  }
  
  public static float gasMileage(float[] values) {
    // Distance divided by fuel filled. AddEntryForm rejects zero fuel and non-increasing readings,
    // so for entries it adds both terms are positive.
    return (values[1]-values[0])/values[2];
  }

  
  
  public static String formatDecimal(float value, int fractional) {
    String s=Float.toString(value);
    // Float.toString uses exponent form for very small and very large values, which the digit
    // arithmetic below cannot handle. Large values are therefore returned whole, without decimals.
    if(s.indexOf("E-")!=-1) // i.e. if the number is too small for plain notation
      return "0";
    if(s.indexOf("E")!=-1)
      return Long.toString((long)value);
    // Scales to a whole count of the last shown digit and rounds half up, so 3.14159 with 2
    // decimals becomes 314 and is shown as "3.14".
    for(int i=0;i<fractional;++i)
      value=value*10;
    s=String.valueOf((int)( value+0.5f));
    // Pads with zeros so that a digit always precedes the point, e.g. 0.05 gives "5", then "005",
    // then "0.05".
    if(s.length()<=fractional)
      s="000000000000000".substring(0,fractional-s.length()+1)+s;
    return s.substring(0,s.length()-fractional)+"."+s.substring(s.length()-fractional);
  }
  
  public static String describeMileage(float[] values) {
    StringBuffer sb=new StringBuffer();
    float mileage=gasMileage(values); 
    sb.append("Gas Mileage: "+formatDecimal((mileage),2)+TCarCalc.milesAbbrev+"/"+TCarCalc.gallonAbbrev);

    // Fuel per 100 distance units, e.g. 10 filled over 300 gives 3.33.
    float consumption=values[2]*100/(values[1]-values[0]);
    sb.append("\nFuel Consumption: ");

    sb.append(formatDecimal((consumption),2)+TCarCalc.gallonAbbrev+"/100"+TCarCalc.milesAbbrev);
    return sb.toString();
    
  }

}
