/*
 * Drives the game in the headless emulator through Phone, reading FightScreen's private fields by
 * reflection to check fighter selection, a full round, the pause menu and a paused MIDlet. Each
 * fight test first calls fightAfterCountdown, so that the clock and keys are checked only once the
 * fight is live. The value assertClockStopped returns is the bound that assertClockRunsOn then
 * checks the clock against, so the two are called in that order around a pause.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import org.microemu.MIDletBridge;

import com.nokia.mid.ui.FullCanvas;

public class FightTest {
    private FightScreen fight;

    private Fighter human() {
        return (Fighter) Phone.field(fight, "humanFighter");
    }

    private Fighter cpu() {
        return (Fighter) Phone.field(fight, "cpuFighter");
    }

    private long timeLeft() {
        return ((Long) Phone.field(fight, "timeLeft")).longValue();
    }

    private long score() {
        return ((Long) Phone.field(fight, "score")).longValue();
    }

    /** From the menu to a fight with the first fighter, past the VS/READY/FIGHT countdown. */
    private void fightAfterCountdown() {
        fight = Phone.startFight();
        // Polls every 100 ms for at most 100 rounds, about 10 s, until the countdown field reaches
        // 0. It then waits another 300 ms before the caller reads the clock or moves a fighter.
        for (int i = 0; i < 100 && ((Integer) Phone.field(fight, "countdown")).intValue() > 0; i++) {
            Phone.sleep(100);
        }
        Phone.sleep(300);
    }

    /**
     * Waits 300 ms first, so that any tick already under way has landed. The clock is then read
     * and must hold the same value 600 ms later; that value is returned for assertClockRunsOn.
     */
    private long assertClockStopped() {
        Phone.sleep(300);
        long stopped = timeLeft();
        Phone.sleep(600);
        assertEquals(stopped, timeLeft());
        return stopped;
    }

    /**
     * Within 600 ms the clock must drop below the stopped value, and the very same FightScreen
     * instance must still be current, not a new one.
     */
    private void assertClockRunsOn(long stopped) {
        Phone.sleep(600);
        assertTrue(timeLeft() < stopped);
        assertSame(fight, Phone.current());
    }

    @Test
    public void selectionBrowsesWrappingGoesBackAndPicksTheFighter() {
        Phone.startToMenu();
        Phone.select("New game");
        FightCanvas selection = Phone.await(FightCanvas.class, 1);
        // Key codes come from the canvas's own game-action mapping, not from fixed numbers.
        int left = selection.getKeyCode(Canvas.LEFT);
        int right = selection.getKeyCode(Canvas.RIGHT);
        // From the first fighter (index 0), LEFT wraps to index 3 and RIGHT wraps back to 0.
        Phone.key(left);
        assertEquals(3, Phone.field(selection, "selectedIndex"));
        Phone.key(right);
        assertEquals(0, Phone.field(selection, "selectedIndex"));
        Phone.key(FullCanvas.KEY_SOFTKEY2);
        Phone.await(MenuScreen.class, 1);

        Phone.select("New game");
        Phone.await(FightCanvas.class, 1);
        // Two steps right from index 0 reach index 2, which the left soft key then picks as
        // Hardrock.
        Phone.key(right);
        Phone.key(right);
        Phone.key(FullCanvas.KEY_SOFTKEY1);
        fight = Phone.await(FightScreen.class, 1);
        assertEquals(2, Phone.field(fight, "playerIndex"));
        assertEquals("Hardrock", human().getName());
    }

    @Test
    public void roundRunsDownTheClockScoresHitsAndEndsWithAWinner() {
        fightAfterCountdown();
        long started = timeLeft();
        // The round starts at 90000 ms, less the few seconds the countdown and waits have used.
        assertTrue(started < 90000 && started > 85000);
        int x = human().getX();
        Phone.key(Canvas.KEY_NUM6);
        assertTrue(human().getX() > x);

        boolean hitScored = false;
        long end = System.currentTimeMillis() + 120000;
        // Gives the round up to 120 s and plays a simple CPU of its own meanwhile. A gap over 27
        // px steps toward the opponent, a gap under 12 px steps away, and anything in between
        // attacks. For example, a gap of +20 sends KEY_NUM3, and a gap of -20 sends KEY_NUM1.
        while (!((Boolean) Phone.field(fight, "finished")).booleanValue() && System.currentTimeMillis() < end) {
            int gap = cpu().getX() - human().getX();
            if (Math.abs(gap) > 27) {
                Phone.key(gap > 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4);
            } else if (Math.abs(gap) < 12) {
                Phone.key(gap > 0 ? Canvas.KEY_NUM4 : Canvas.KEY_NUM6);
            } else {
                int health = cpu().getHealth();
                long score = score();
                Phone.key(gap > 0 ? Canvas.KEY_NUM3 : Canvas.KEY_NUM1);
                // A hit counts only when one key both lowered the CPU's health and raised the
                // score.
                hitScored |= cpu().getHealth() < health && score() > score;
            }
            Phone.sleep(100);
        }
        assertTrue(hitScored);
        // One fighter must end in state 7, and exactly one win must be recorded between them.
        assertTrue(human().getState() == 7 || cpu().getState() == 7);
        assertEquals(1, human().getWins() + cpu().getWins());

        // KEY_STAR starts sub-round 2 with both fighters back at 100 health.
        Phone.key(Canvas.KEY_STAR);
        assertEquals(2, Phone.field(fight, "subRound"));
        assertEquals(100, human().getHealth());
        assertEquals(100, cpu().getHealth());
    }

    @Test
    public void softKeyMenuResumesTheSameFightOrGoesBackToTitle() {
        fightAfterCountdown();
        Phone.key(FullCanvas.KEY_SOFTKEY2);
        MenuScreen menu = Phone.await(MenuScreen.class, 1);
        assertArrayEquals(new String[] {"Resume game", "Settings", "Back to title"}, Phone.items(menu));
        long stopped = assertClockStopped();
        Phone.select("Resume game");
        assertSame(fight, Phone.await(FightScreen.class, 1));
        assertClockRunsOn(stopped);

        // The left soft key opens the same in-fight menu as the right one.
        Phone.key(FullCanvas.KEY_SOFTKEY1);
        Phone.await(MenuScreen.class, 1);
        Phone.select("Back to title");
        Phone.await(SplashCanvas.class, 1);
        // Going back to the title clears the fighters, and the six-item main menu follows within 5
        // s.
        assertNull(human());
        assertEquals(6, Phone.await(MenuScreen.class, 5).size());
    }

    @Test
    public void pausingTheMidletStopsTheClockAndStartingLetsItRunOn() throws Exception {
        fightAfterCountdown();
        // Calls pauseApp and startApp directly, as the host does when the phone interrupts the
        // MIDlet.
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        long stopped = assertClockStopped();
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        assertClockRunsOn(stopped);
    }
}
