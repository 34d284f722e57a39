/*
 * Lets the user browse folders through the JSR 75 FileConnection API and write the export bytes as
 * a .csv file into the chosen folder. Each command records what to do next in currentPath or
 * saveUrl and then starts a new thread on run. run either rebuilds the list for currentPath or,
 * once saveUrl is set, writes the file and reports the result. The busy flag makes selections do
 * nothing while that thread is working.
 */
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

public class FileExportChooser extends SearchingList implements CommandListener, Runnable {
  Displayable returnScreen;
  byte[] data;
  String filePrefix;
  
  FileExportChooser() {}
  
  public void beginExport(Displayable returnScreen, byte[] data, String filePrefix)
  throws Exception {
    
    // JSR 75 devices set this system property, so its absence means file export can't work and the
    // caller gets an exception.
    if(System.getProperty("microedition.io.file.FileConnection.version")==null)
      throw new Exception("FileConnection API (JSR75) nicht implementiert.");
    beginExportTo(returnScreen, data, filePrefix, null);
  }

  /**
   * Rows below this index are actions; at the root it is 0 because every row there is a root
   * folder, and inside a folder rows 0 and 1 are save and parent.
   */
  int firstFolderIndex = 0;
  //öffnet neuen Dialog unter currentPath. Wenn currentPath null ist, dann Root-Ebene.
  public void beginExportTo(Displayable returnScreen, byte[] data, String filePrefix, String currentPath)
  throws Exception {
    this.returnScreen = returnScreen;
    this.data = data;
    this.filePrefix = filePrefix;
    this.currentPath = currentPath;
    this.addCommand(new Command("Abbrech.", Command.CANCEL, 2));
    this.setCommandListener(this);

    busy = true;
    new Thread(this).start();
  }

  String currentPath = null;
  boolean busy = true;

  public void run() {
    busy = true;
    // After a save the thread returns without clearing busy, so this list ignores further
    // selections.
    if(saveUrl != null) {
      try {
        FileConnection fc = (FileConnection)Connector.open(saveUrl, Connector.READ_WRITE);
        if (!fc.exists())
          fc.create();

        OutputStream stream = fc.openOutputStream();
        stream.write(data);
        stream.close();
        fc.close();

        TCarCalc.show(new MessageForm(returnScreen, "Status", "Daten wurden gespeichert.", null, true));
        TCarCalc.settings[3] |= (1<<ExportMenu.lastSelected);
        TCarCalc.instance.saveRecords();
      } catch(Exception ex) {
        TCarCalc.show(new MessageForm(returnScreen, "Error", "Speichern nicht moeglich: "+ex, null, true));
      }
      return;
    } else { //erstelle Optionsliste
      deleteAll();
      if(currentPath == null) {
        try { Thread.sleep(1000); } catch(Exception ex) {} //kurz warten
        //erstelle root-file-Liste.
        this.setTitle("Ordner waehlen");
        Enumeration roots = FileSystemRegistry.listRoots();
        while(roots.hasMoreElements()) {
          this.append((String)roots.nextElement(), TCarCalc.icons[21]);
          System.out.println(this.getString(size()-1));
        }
        if(size() == 0) {
          TCarCalc.show(new MessageForm(returnScreen, "Fehler", "Keine Wurzelordner im Dateisystem gefunden.", null));
          return;
        }
        firstFolderIndex = 0;
      } else { //Optionen des aktuellen Ordners
        // Scans back from before the trailing slash to find the last folder name; for "a/b/" the
        // title becomes "b/".
        int i = currentPath.length()-2;
        while(i >= 0 && currentPath.charAt(i) != '/') i--;
        setTitle(currentPath.substring(i+1));
        append("[Hier speichern]", TCarCalc.icons[7]);
        append(".. [Überordner]", TCarCalc.icons[0]);
        firstFolderIndex=2;
        try{
          FileConnection fc = (FileConnection)Connector.open("file:///"+currentPath, Connector.READ);
          if(fc.isDirectory()) {
            Enumeration entries = fc.list("*", true);
            while(entries.hasMoreElements()) {
              String nextEntry = (String)entries.nextElement();
              // Only entries ending in '/' are added, so files are left out of the list.
              if(nextEntry != null && nextEntry.endsWith("/")) {
                append(nextEntry, TCarCalc.icons[21]);
              }
            }
          }
          fc.close();
        } catch(Exception ex) {
          TCarCalc.show(new MessageForm(returnScreen, "Fehler", "Öffnen nicht möglich: "+currentPath, null, true));
          return;
        }
      }
    }
    busy = false;
  }

  String saveUrl = null;
  public void commandAction(Command command, Displayable displayable) {
    if(command == List.SELECT_COMMAND) {
      if(busy)
        return;
      int selected = this.getSelectedIndex();
      // Folder names end in '/', so appending one yields a valid deeper path; at the root the path
      // starts as the root name itself.
      if(selected >= firstFolderIndex) {//geht in den Unterordner
          currentPath = (currentPath == null?"":currentPath)+this.getString(selected); 
      } else if(selected == 1) {//ein Ordnerebene hoeher
        // Drops the last folder; for example "a/b/" becomes "a/", and "a/" has no earlier slash,
        // so it becomes null for the root list.
        int i = currentPath.length()-2;
        while(i >= 0 && currentPath.charAt(i) != '/') i--;
        if(i < 0)
          currentPath = null;
        else
          currentPath = currentPath.substring(0, i+1);
      } else if(selected == 0) {//speichert in current path
        // The file name is the prefix plus today's date with '/' replaced by '-', because a '/'
        // would start a subfolder.
        this.saveUrl = "file:///"+this.currentPath+this.filePrefix+EntryList.formatDate(System.currentTimeMillis(), false).replace('/','-')+".csv";
      }
      busy = true;
      (new Thread(this)).start();
    } else 
      TCarCalc.show(returnScreen);
  }
}
