/*
 * Asks for one quantity and shows it converted by a fixed factor, either multiplied by it or, when
 * inverse is set, divided into it. The caller supplies the units, the factor and the screen to
 * return to. 'Back' and the result message both lead to that screen. The zero-input error leads
 * back to this form so the value can be entered again.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class ConversionForm extends Form implements CommandListener {
	
	public Displayable returnTo;
	public float factor;
	public String fromUnit, toUnit, quantityName;
	public boolean inverse;
	public TextField quantityField;
	public Image image;
	
	public ConversionForm(Displayable returnTo, float factor, String quantityName,
			String fromUnit, String toUnit, boolean inverse, Image img) {
		
		super("Conversion");
		
		if (img != null) append(new ImageItem("",img,ImageItem.LAYOUT_LEFT,null));
		
		append(new StringItem("","Enter the quantity and select 'go'. "));
		
		// The label reads like "name [unit]"; input is limited to 10 characters under the DECIMAL
		// constraint.
		quantityField = new TextField(
				quantityName+" ["+fromUnit+"]","",10,TextField.DECIMAL);
		append(quantityField);

		this.returnTo = returnTo; 
		this.inverse = inverse;
		this.fromUnit = fromUnit; 
		this.toUnit = toUnit; 
		this.quantityName = quantityName;
		this.image = img;
		this.factor = factor; 
		
		addCommand(new Command("Go",Command.OK,1));
		addCommand(new Command("Back",Command.BACK,1));
		setCommandListener(this);
	}
	public void commandAction(Command c, Displayable dp) {
		switch (c.getCommandType()) {
		case Command.BACK:
			TCarCalc.show(returnTo);
			break;
		case Command.OK:
			// parseField reads an empty field as 0, ".5" as 0.5 and "-10" as 10.
			float input = TCarCalc.parseField(quantityField.getString());
			// Zero is rejected only in inverse mode, where the input is the divisor; in direct
			// mode 0 simply converts to 0.
			if (inverse && input == 0f) {
				TCarCalc.show(new MessageForm(this,"Error","Sorry, zero input value forbidden here.",null,true));
			} else {
				float result = 0f;
				// Inverse example: factor 100 and input 25 give 100 / 25 = 4.
				if (!inverse) result = input * factor; 
				else result = factor / input;
				TCarCalc.show(new MessageForm(returnTo,"Result",Float.toString(input)+" "+
				fromUnit+"\n="+Float.toString(result)+" "+toUnit+"\n\n"+
				"This information comes without any warranty.",image));
			}
		}
	}
	
}
