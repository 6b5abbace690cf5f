/*
 * Checks the start-up sequence of logo splash, title splash and six-item menu, and that start-up
 * still reaches the menu and an empty high-score table when the record store cannot be opened.
 */
import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

public class StartTest {
    @Test
    public void logoThenTitleThenMenuOfSixItems() {
        Phone.start();
        Phone.await(SplashScreen.class, 1);
        Phone.await(SplashCanvas.class, 5);
        MenuScreen menu = Phone.await(MenuScreen.class, 5);
        assertArrayEquals(new String[] {"New game", "Settings", "High scores", "Instructions", "About", "Exit game"},
                Phone.items(menu));
    }

    @Test
    public void startsAndShowsAnEmptyTableWhenTheStoreCannotBeOpened() {
        Phone.start();
        Common host = (Common) MIDletBridge.getMicroEmulator();
        // Uses a proxy store manager whose openRecordStore throws RecordStoreFullException, with
        // every other call returning null. initMIDlet(true) then starts the MIDlet again with it,
        // so Phone.midlet must be updated.
        host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {RecordStoreManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openRecordStore")) {
                        throw new RecordStoreFullException();
                    }
                    return null;
                }));
        host.initMIDlet(true);
        Phone.midlet = (CFightMIDlet) MIDletBridge.getCurrentMIDlet();
        Phone.await(MenuScreen.class, 10);
        Phone.select("High scores");
        Phone.await(HighScoreCanvas.class, 1);
        // The table shows five zero scores.
        assertArrayEquals(new long[5], HighScoreCanvas.scores);
    }
}
