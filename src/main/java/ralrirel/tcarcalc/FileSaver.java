package ralrirel.tcarcalc;

import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FileSaver extends SearchingList implements CommandListener, Runnable {
  int firstEntryIndex=0;
  String currentPath=null;
  /**
   * Starts true so that selections are refused until the first listing finishes.
   */
  boolean busy=true;
  Displayable previous;
  byte[] data;
  String saveUrl=null;
  String prefix;
  
  FileSaver() {
  }
  
  public void startSaving(Displayable previous, byte[] data, String prefix) throws Exception {
    // Check whether jsr75 (file connection) is ready:
    if(System.getProperty("microedition.io.file.FileConnection.version")==null)
      throw new Exception("FileConnection API (JSR75) not implemented.");
    
    beginSaving(previous,data,prefix,null);
  }

  public void beginSaving(Displayable previous, byte[] data, String prefix, String currentPath) throws Exception {
    this.previous=previous;
    this.data=data;
    this.prefix=prefix;
    this.currentPath=currentPath;
    this.addCommand(new Command("Cancel", Command.CANCEL, 2));
    this.setCommandListener(this);
    busy=true;
    new Thread(this).start();
    
  }
  
  public void run() {
    busy=true;
    // Once saveUrl is set, run() writes the file and returns without clearing busy.
    if(saveUrl!=null) {
      try {
        FileConnection fc=(FileConnection)Connector.open(saveUrl,Connector.READ_WRITE);
        if(!fc.exists()) fc.create();
        OutputStream out=fc.openOutputStream();
        out.write(data);
        out.close();
        fc.close();
        TCarCalc.show(new MessageForm(previous,"Status","Data saved successfully.",null,true));
        // Sets the bit numbered ExportMenu.lastSelected in settings[3], then persists the
        // settings.
        TCarCalc.settings[3]|=1<<ExportMenu.lastSelected;
        TCarCalc.instance.saveRecords();
      } catch(Exception ex) {
        TCarCalc.show(new MessageForm(previous,"Error","Saving was not possible: "+ex,null,true));
      }
      return;
      
    } else { // adjust listing
      
      deleteAll();

      if(currentPath==null) {
        // load root folders
        try { Thread.sleep(1000);} catch (Exception ex) {}
        this.setTitle("Select Folder");
        Enumeration roots=FileSystemRegistry.listRoots();
        while (roots.hasMoreElements()) {
          append((String)roots.nextElement(),TCarCalc.icons[21]);
          System.out.println(getString(size()-1));
        }
        if(size()==0) {
          TCarCalc.show(new MessageForm(previous,"Error","No root folders present in file system.",null));
          return;
        }        
        
        // The root list has no fixed rows, so every row is a folder.
        firstEntryIndex=0;
      } else {
        
        // Starts one character before the trailing '/' and scans back to the previous '/'. For
        // "root/docs/" it stops at 4, giving the title "docs/". If no '/' is found, index is -1
        // and the whole path becomes the title.
        int index=currentPath.length()-2;    
        while(index>=0 && currentPath.charAt(index)!='/')
          index--;
        this.setTitle(currentPath.substring(index+1));
        
        
        
        // Rows 0 and 1 are fixed actions, which is why firstEntryIndex is 2 and commandAction
        // tests these indexes.
        append("[Save data here]",TCarCalc.icons[7]);
        append(".. [Parent Folder]",TCarCalc.icons[0]);        
        firstEntryIndex=2;
             
       
        // show sub-folders of this folder:
        try {
          FileConnection fc = (FileConnection)Connector.open("file:///"+currentPath,Connector.READ);
          if(fc.isDirectory()) {
          
            Enumeration files = fc.list("*",true);            
            while (files.hasMoreElements()) {
              String file=(String)files.nextElement();
              // Folder names come back with a trailing '/', so only folders are listed and
              // appending a name keeps the path form.
              if(file!=null && file.endsWith("/"))
                append(file,TCarCalc.icons[21]);
            }
          }          
          fc.close();
        } catch(Exception ex) {
          TCarCalc.show(new MessageForm(previous,"Error","Cannot open "+currentPath,null,true));
          return;
        }
        

      }
      
    }
    busy=false;
  }

  public void commandAction(Command comm,Displayable comp) {
    if(comm==List.SELECT_COMMAND) {
      if(busy) return;
      int index=getSelectedIndex();
      if(index>=firstEntryIndex) {
        // "root/" plus the row "docs/" gives "root/docs/".
        currentPath=(currentPath==null?"":currentPath)+getString(index);
      } else if(index==1) {
        // Uses the same backward scan as the title. "root/docs/" becomes "root/", and "root/" has
        // no earlier '/', so it becomes null and returns to the root list.
        index=currentPath.length()-2;    
        while(index>=0 && currentPath.charAt(index)!='/')
          index--;
        if(index<0) 
          currentPath=null;
        else
          currentPath=currentPath.substring(0,index+1);
      } else if(index==0) {
          // The file name is prefix plus today's formatted date with '/' replaced by '-', ending
          // in ".csv", placed in the current folder.
          saveUrl="file:///"+currentPath+this.prefix+RecordsList.formatDate(System.currentTimeMillis(),false).replace('/','-')+".csv";
      }
      busy=true;
      new Thread(this).start();
    } else {
      // Any other command, which here can only be Cancel, returns without saving.
      TCarCalc.show(previous);
    }
  }

}
