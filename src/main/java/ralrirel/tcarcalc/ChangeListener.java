/*
 * Adds nothing to Refreshable; EntryEditForm calls refresh on one after changing an entry.
 */
package ralrirel.tcarcalc;

public interface ChangeListener extends Refreshable {
}
