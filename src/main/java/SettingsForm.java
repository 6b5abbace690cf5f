/*
 * Settings form with two checkboxes seeded from SoundManager's static flags. OK writes the choices
 * back, stops the music at once if sound was turned off, and returns to the menu it was given.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SettingsForm extends Form implements CommandListener {
 private CFightMIDlet midlet;
 private MenuScreen mainMenu;
 private ChoiceGroup options;
 
 public SettingsForm(CFightMIDlet mid, MenuScreen menu) {
  super("Settings");
  midlet  = mid;
  mainMenu   = menu;
  
  options = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
  options.append("Sound", null);
  options.append("Vibration" , null);
  // Indices 0 and 1 follow the append order above, and commandAction reads the same indices.
  options.setSelectedIndex(0, SoundManager.soundEnabled);
  options.setSelectedIndex(1, SoundManager.vibrationEnabled);
  append(options);
  addCommand(new Command("OK", Command.STOP, 1));  
  setCommandListener(this);
 }
 public void commandAction(Command c, Displayable s) {
  if(c.getLabel().equals("OK")) {
   // Save Settings
   SoundManager.soundEnabled = options.isSelected(0);
   SoundManager.vibrationEnabled = options.isSelected(1);
   if (!SoundManager.soundEnabled) {
    midlet.soundManager.stopMusic();
   }
   midlet.show(mainMenu);
  }
 }
}
