/*
 * Lists the trips in TripLogMenu.trips by date and category and routes commands on them. Select
 * shows a trip's text, Edit opens TripEditForm, and Remove and Remove All open ConfirmRemoveForm
 * with one flag per row. refresh rebuilds the rows from the shared vector, so row i is always trip
 * i.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class RecordList extends List implements CommandListener, Refreshable {
  
  Command editCommand;
  Command removeCommand;
  Command removeAllCommand;

  
  public RecordList() {
    super("Records",List.IMPLICIT);
    this.refresh();
    this.setCommandListener(this);
    addCommand(editCommand=new Command("Edit",Command.SCREEN,2));
    addCommand(removeCommand=new Command("Remove",Command.SCREEN,2));    
    addCommand(removeAllCommand=new Command("Remove All",Command.SCREEN,2));
    addCommand(new Command("Back",Command.BACK,3));
    
    if(size()>0) 
      setSelectedIndex(0,true);
    TCarCalc.showLater(this);
  }
  
  
  public void refresh() {
    // Deletes rows from the end until the list is empty, then appends one row per trip so that row
    // indexes match vector indexes.
    while(size()!=0)
      delete(size()-1);  
    for(int i=0;i<TripLogMenu.trips.size();++i) {
      TripEntry entry= (TripEntry) TripLogMenu.trips.elementAt(i);
      this.append(RecordsList.formatDate(entry.timestamp,false)+" ("+entry.category+")",null);
      
    }
  }
  
  public void commandAction(Command comm, Displayable comp) {
    if(comm.getCommandType()==Command.BACK) {     
      TCarCalc.show(new TripLogMenu());
    } else {
      
      int index=this.getSelectedIndex();
      
      // getSelectedIndex returns -1 only when the list has no rows.
      if(index==-1) {
        TCarCalc.show(new MessageForm(this,"","No entries.",null,true));
      } else if(comm== List.SELECT_COMMAND) {
        TCarCalc.show(new MessageForm(this,"Log Entry",TripLogMenu.trips.elementAt(getSelectedIndex()).toString(),TCarCalc.icons[MainMenu.GAS_LOG_ICON]));
      } else if(comm==removeCommand || comm==removeAllCommand) {
        // In an implicit list the flags mark only the focused row. Remove All then marks every
        // row.
        boolean selectedFlags[]=new boolean[this.size()];
        this.getSelectedFlags(selectedFlags);
        if(comm==removeAllCommand) {
          for(int i=0;i<this.size();++i)
            selectedFlags[i]=true;
        }
        Vector[] lists={TripLogMenu.trips};
        TCarCalc.show(new ConfirmRemoveForm(this,selectedFlags,lists));
      } else if(comm==editCommand) {
        // The form receives the result of copyWithIndex for the selected row, together with this
        // list to return to.
        TCarCalc.show(new TripEditForm(((TripEntry) TripLogMenu.trips.elementAt(getSelectedIndex())).copyWithIndex(getSelectedIndex()),this,"Edit Trip"));
      }

    }
    
  }

}
