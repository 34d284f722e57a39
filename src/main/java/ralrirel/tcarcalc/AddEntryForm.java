/*
 * Collects one fill-up as four floats (old odometer, new odometer, amount filled, price) and
 * appends it to TCarCalc.fuelEntries, with a timestamp at the same index in TCarCalc.entryTimes.
 * The constructor prefills the old reading from the last entry, or from settings[4] if a draft was
 * parked there by 'Cont. later'. 'Add' validates the input, stores it, clears the draft and calls
 * sortAndSave, then shows the result.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class AddEntryForm extends Form implements CommandListener {
  Displayable previous;
  TextField odometerOldField=new TextField("Odometer old: ","",10,TextField.NUMERIC);
  TextField odometerNewField=new TextField("Odometer new: ","",10,TextField.NUMERIC);
  TextField filledField=new TextField(TCarCalc.gallonsUnit+" filled:","",30,TextField.DECIMAL);  
  TextField fuelPriceField=new TextField("Cent/"+TCarCalc.gallonAbbrev+":","0",30,TextField.DECIMAL);  
  public AddEntryForm(Displayable previous) {
    super("Add Entry");
    this.previous=previous;
    this.append("Fill in odometer readings and "+TCarCalc.gallonsUnit+" filled. Then select 'Add'"); 
    if(TCarCalc.fuelEntries.size()>0) {
      // Index 1 of the last entry is its new odometer reading, truncated to int for the numeric
      // field, so 12345.0 becomes "12345".
      odometerOldField.setString(String.valueOf((int)((float[])TCarCalc.fuelEntries.lastElement())[1]));
      // Index 3 is the last price, also truncated, so 289.9 is offered as 289.
      fuelPriceField.setString(String.valueOf((int)((float[])TCarCalc.fuelEntries.lastElement())[3]));
    }
    // A nonzero settings[4] is a draft old reading and overrides the value from the last entry.
    if(TCarCalc.settings[4]!=0)
      odometerOldField.setString(String.valueOf(TCarCalc.settings[4]));
    this.append(odometerOldField);
    this.append(odometerNewField);
    this.append(filledField);
    this.append("Fuel price (optional)");
    this.append(fuelPriceField);    

    this.addCommand(new Command("Add",Command.OK,1));
    this.addCommand(new Command("Cont. later",Command.SCREEN,2));
    this.addCommand(new Command("Back",Command.BACK,2));
    this.setCommandListener(this);
  }
  
  public void commandAction(Command comm, Displayable comp) {
    switch(comm.getCommandType()) {
    case Command.BACK:
      TCarCalc.show(previous);
      break;
    case Command.SCREEN:
      {
        try { 
          // Only the old reading is kept. Empty or unparsable text stores 0, which the constructor
          // treats as no draft.
          TCarCalc.settings[4]=(int) Float.parseFloat(odometerOldField.getString());
        } catch(Exception ex) {
          TCarCalc.settings[4]=0;
        }
        TCarCalc.instance.saveRecords();
        TCarCalc.show(previous);
      }      
      break;
      
    case Command.OK:
      {
        float[] values=new float[4];  
        try {
          values[0]=Float.parseFloat(odometerOldField.getString());              
          values[1]=Float.parseFloat(odometerNewField.getString());   
          // The break leaves the switch, so nothing is stored. Equal readings such as 1000 and
          // 1000 are rejected because the distance would be zero.
          if(values[0]>=values[1]) {
            TCarCalc.show(new MessageForm(this,"Error","'Odometer old' must be less than 'Odometer new'.",null,true));
            break;
          }
          values[2]=Float.parseFloat(filledField.getString());    
          if(values[2]<=0) {
            TCarCalc.show(new MessageForm(this,"Error","'"+TCarCalc.gallonsUnit+" filled' must be greater than zero.",null,true));
            break;
          }
          // The price is optional: an empty field stores 0.
          values[3]=fuelPriceField.getString().length()==0 ? 0 : Float.parseFloat(fuelPriceField.getString());
                 
        } catch(NumberFormatException ex) {
          TCarCalc.show(new MessageForm(this,"Error","One or more values are empty.",null,true));
          // Returns before either list changes, so fuelEntries and entryTimes keep the same
          // length.
          return;
        }
        
        TCarCalc.fuelEntries.addElement(values);
        // entryTimes must grow together with fuelEntries so that index i in both describes the
        // same fill-up.
        TCarCalc.entryTimes.addElement(new Long(System.currentTimeMillis()));
        TCarCalc.settings[4]=0;
        
        Exception ex = TCarCalc.sortAndSave();
        Form nextForm;
        if(ex==null)
          nextForm=new MessageForm(previous,"Entry Added", GasLogMenu.describeEntry(TCarCalc.fuelEntries.size()-1), TCarCalc.icons[MainMenu.GAS_LOG_ICON]);        
        else
          nextForm=new MessageForm(previous,"Error","Error saving record. "+ex.toString(),null);
        // With settings[0]=50000 and settings[2]=5000, a new reading of 55000 or more wraps the
        // result in OilCheckDueForm, which leads on to nextForm.
        if(TCarCalc.settings[1]==1 && values[1]>=TCarCalc.settings[0]+TCarCalc.settings[2]) {
          nextForm=new OilCheckDueForm(nextForm,(int) values[1]);
        }
        TCarCalc.show(nextForm);         
      }     
      break;
    }
  }
}
