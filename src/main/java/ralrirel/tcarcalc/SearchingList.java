package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Base list for export screens. Its beginExport and startSaving do nothing; subclasses override them.
 */
public class SearchingList extends List {
  SearchingList() {  super("Suche...", List.IMPLICIT); }
  public void beginExport(Displayable returnScreen, byte[] data, String filePrefix) throws Exception {
    
  }
  public void startSaving(Displayable returnScreen, byte[] data, String filePrefix) throws Exception {
    
  }
}
