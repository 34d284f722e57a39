/*
 * Callback that lets a screen rebuild its contents after the data changes, as ConfirmRemoveForm
 * does after a removal.
 */
package ralrirel.tcarcalc;

public interface Refreshable {
  public void refresh();
}
