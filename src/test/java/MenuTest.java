/*
 * Boots to the main menu before each test and checks the settings form, the two alert screens and
 * exiting. The settings test relies on setup having ticked both options first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import org.microemu.MIDletBridge;

public class MenuTest {
    private MenuScreen menu;

    @Before
    public void startToMenu() {
        // These flags are static and outlive each emulator start, so they are reset here to keep
        // one test's changes from leaking into the next.
        SoundManager.soundEnabled = true;
        SoundManager.vibrationEnabled = true;
        menu = Phone.startToMenu();
    }

    @Test
    public void settingsKeepTheTicksAndReturnToTheMenu() {
        Phone.select("Settings");
        Form form = Phone.await(SettingsForm.class, 1);
        // The form's first item holds two ticks: index 0 drives soundEnabled and index 1 drives
        // vibrationEnabled.
        ChoiceGroup options = (ChoiceGroup) form.get(0);
        assertTrue(options.isSelected(0));
        assertTrue(options.isSelected(1));
        // Unticking sound and pressing OK turns off sound only and returns to the same menu
        // instance. Reopening the form shows the change kept.
        options.setSelectedIndex(0, false);
        Phone.command("OK");
        assertFalse(SoundManager.soundEnabled);
        assertTrue(SoundManager.vibrationEnabled);
        assertSame(menu, Phone.await(MenuScreen.class, 1));
        Phone.select("Settings");
        assertFalse(((ChoiceGroup) Phone.await(SettingsForm.class, 1).get(0)).isSelected(0));
    }

    @Test
    public void instructionsAndAboutShowTheirAlertsOverTheMenu() {
        Phone.select("Instructions");
        Alert instructions = Phone.await(Alert.class, 1);
        assertTrue(instructions.getString().startsWith("<Combat Fighting> Instructions"));
        // Dismisses the alert the way the host does, through its DISMISS_COMMAND.
        Phone.display().commandAction(Alert.DISMISS_COMMAND, instructions);
        Phone.await(MenuScreen.class, 1);
        Phone.select("About");
        Alert about = Phone.await(Alert.class, 1);
        assertNotSame(instructions, about);
        assertTrue(about.getString().contains("Combat Fighting\nv.1.00"));
    }

    @Test
    public void exitGameDestroysTheMidlet() {
        Phone.select("Exit game");
        Phone.sleep(500);
        // Once Exit game is chosen, the emulator's current MIDlet is no longer this one.
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
