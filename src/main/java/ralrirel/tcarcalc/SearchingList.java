package ralrirel.tcarcalc;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Base list for export screens. Its beginExport does nothing; subclasses override it.
 */
public class SearchingList extends List {
  SearchingList() {  super("Suche...", List.IMPLICIT); }
  public void beginExport(Displayable returnScreen, byte[] data, String filePrefix) throws Exception {
    
  }
}
