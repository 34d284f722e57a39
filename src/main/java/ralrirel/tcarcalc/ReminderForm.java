/*
 * Edits two values in TCarCalc.settings: index 2, the distance between oil checks in the current
 * miles unit, and index 1, which is 1 when reminders are on and 0 when off. The fields are filled
 * from those values on construction; commandAction writes them back, saves the records and shows
 * OilCheckMenu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ReminderForm extends Form implements CommandListener {
    public TextField intervalField;
    public ChoiceGroup remindChoice;

    public ReminderForm() {
        super("Reminder");
        append("Enter the number of " + TCarCalc.milesUnit + " between two oil checks.");
        intervalField = new TextField(TCarCalc.milesUnit, String.valueOf(TCarCalc.settings[2]), 10, TextField.NUMERIC);
        append(intervalField);
        append("Do you like to be reminded of the next check due?");
        remindChoice = new ChoiceGroup("Remind Me", ChoiceGroup.EXCLUSIVE);
        remindChoice.append("Yes", null);
        remindChoice.append("No", null);
        // Yes is index 0, so a stored 0 selects No and any other value selects Yes.
        remindChoice.setSelectedIndex(TCarCalc.settings[1] == 0 ? 1 : 0, true);
        append(remindChoice);
        // The listener treats every command as confirmation.
        addCommand(new Command("Ok", Command.BACK, 2));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        // An empty field saves 0 instead of reaching parseInt, which would throw on it.
        if (intervalField.getString().length() == 0) {
            TCarCalc.settings[2] = 0;
        } else {
            TCarCalc.settings[2] = Integer.parseInt(intervalField.getString());
        }
        TCarCalc.settings[1] = remindChoice.getSelectedIndex() == 0 ? 1 : 0;
        TCarCalc.instance.saveRecords();
        TCarCalc.show(new OilCheckMenu());
    }
}
