import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.nokia.mid.ui.FullCanvas;

/**
 * Test helper: starts CFightMIDlet in MicroEmulator's headless host, as a phone would, and drives
 * its screens as the emulator does (keys to the current canvas, commands to the current screen).
 */
class Phone {
    static CFightMIDlet midlet;

    static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CFightMIDlet"});
        midlet = (CFightMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and waits for the main menu, through the logo and the title splash. */
    static MenuScreen startToMenu() {
        start();
        return await(MenuScreen.class, 10);
    }

    /** From the menu, New game and the left soft key on the selection: a fight with the first fighter. */
    static FightScreen startFight() {
        startToMenu();
        select("New game");
        await(FightCanvas.class, 1);
        key(FullCanvas.KEY_SOFTKEY1);
        return await(FightScreen.class, 1);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static <T> T await(Class<T> type, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + type.getName() + " but " + current() + " is current");
            }
            sleep(50);
        }
        return type.cast(current());
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    /** Waits until the host's event thread has handled all that was put to it before. */
    static void settle() {
        final boolean[] done = new boolean[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        while (!done[0]) {
            sleep(5);
        }
    }

    static void command(String label) {
        Displayable screen = current();
        Vector commands;
        try {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
            getCommands.setAccessible(true);
            commands = (Vector) getCommands.invoke(screen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Highlights a menu item and presses Select. */
    static void select(String item) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                list.setSelectedIndex(i, true);
                command("Select");
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static String[] items(List list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    static Object field(Object o, String name) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
