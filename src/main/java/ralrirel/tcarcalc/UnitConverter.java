/*
 * Converts one number between two units. The constructor labels the input with the name and first
 * unit, and 'Go' shows the value in the second unit in a message that returns to the previous
 * screen. When inverse is false the result is input times factor; when it is true the result is
 * factor divided by input.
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

public class UnitConverter extends Form implements CommandListener {
  
  Displayable previous;
  TextField inputField;
  boolean inverse;
  String inputUnit;
  String outputUnit;  
  Image image;
  String name;
  float factor;
  
  public UnitConverter(Displayable previous, float factor, String name, String unit1, String unit2,boolean inverse, Image image) {
    super("Conversion");
    if(image!=null) {
      append(new ImageItem("",image,ImageItem.LAYOUT_LEFT,null));      
    } 
    append(new StringItem("","Enter the quantity and select 'go'. "));
    inputField=new TextField(name+" ["+unit1+"]","",10,TextField.DECIMAL);
    append(inputField);
    this.previous=previous;
    this.inverse=inverse;
    this.inputUnit=unit1;
    this.outputUnit=unit2;
    this.name=name;
    this.image=image;
    this.factor=factor;
    addCommand(new Command("Go",Command.OK,1));
    addCommand(new Command("Back",Command.BACK,1));
    setCommandListener(this);
  }

  public void commandAction(Command comm, Displayable comp) {
    switch(comm.getCommandType()) {
      case Command.BACK:
        TCarCalc.show(previous);
        break;        

      case Command.OK:
      {
        // parseField drops a leading minus and reads an empty input as zero.
        // Non-numeric input still throws NumberFormatException here.
        float x=TCarCalc.parseField(inputField.getString());
        // Only the inverse mode divides by x, so zero is refused there and accepted otherwise.
        if(inverse && x==0) {
          TCarCalc.show(new MessageForm(this,"Error","Sorry, zero input value forbidden here.",null,true));
          break;
        }
        float y;
        // E.g. factor 2 with input 4 gives 8, or 0.5 when inverse is true.
        if(!inverse)
          y=x*factor;
        else
          y=factor/x;                
          
        
        // The result form returns to previous rather than to this form, so another conversion
        // means opening the converter again.
        TCarCalc.show(new MessageForm(previous,"Result",Float.toString(x)+" "+inputUnit+"\n"
              +"="+Float.toString(y)+" "+outputUnit+"\n\nThis information comes without any warranty.",image));
      }      
      break;
    }
  }
}
