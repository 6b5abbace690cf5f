/*
 * Covers the score path from the end of a match to the stored table. enter feeds scores through
 * submitScore, the name form and Confirm. The tests then compare HighScoreCanvas's static arrays
 * with records read back from the combatfighting_db store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.nokia.mid.ui.FullCanvas;

public class ScoreTest {

    /** Enters a qualifying score with the given name, through the name entry form. */
    private void enter(String name, long score) {
        // A qualifying score makes submitScore return true and opens the name form. The name is
        // written straight into the MIDlet's private textName field.
        assertTrue(Phone.midlet.submitScore(score));
        Phone.await(Form.class, 1);
        ((TextField) Phone.field(Phone.midlet, "textName")).setString(name);
        Phone.command("Confirm");
        Phone.await(HighScoreCanvas.class, 1);
    }

    @Test
    public void lostMatchReturnsToTheTitle() {
        FightScreen fight = Phone.startFight();
        Fighter cpu = (Fighter) Phone.field(fight, "cpuFighter");
        // The human presses nothing, so the CPU wins each round: state 7 with 1 win, then 2.
        // KEY_STAR after the second round goes back to the title.
        for (int round = 1; round <= 2; round++) {
            long end = System.currentTimeMillis() + 120000;
            while (!((Boolean) Phone.field(fight, "finished")).booleanValue() && System.currentTimeMillis() < end) {
                Phone.sleep(200);
            }
            assertEquals(7, cpu.getState());
            assertEquals(round, cpu.getWins());
            Phone.key(Canvas.KEY_STAR);
        }
        Phone.await(SplashCanvas.class, 1);
    }

    @Test
    public void winnerScreenAsksForANameOnlyForATopFiveScore() {
        Phone.startToMenu();
        // A score of 700 leads from the winner screen to the name form, while a score of 0 goes
        // straight to the title.
        Phone.midlet.show(new WinnerCanvas(Phone.midlet, 3, 700));
        Phone.await(WinnerCanvas.class, 1);
        Phone.key(FullCanvas.KEY_SOFTKEY1);
        Phone.await(Form.class, 1);

        Phone.midlet.show(new WinnerCanvas(Phone.midlet, 3, 0));
        Phone.await(WinnerCanvas.class, 1);
        Phone.key(FullCanvas.KEY_SOFTKEY1);
        Phone.await(SplashCanvas.class, 1);
    }

    @Test
    public void confirmedNameTakesItsRankAndShiftsTheRestDown() {
        Phone.startToMenu();
        // Fills the table with 500, 400, 300, 200 and 100 for P0 to P4. Entering 350 then takes
        // third place and pushes P4's 100 off the end.
        for (int i = 0; i < 5; i++) {
            enter("P" + i, 500 - i * 100);
        }
        enter("New", 350);
        assertArrayEquals(new String[] {"P0", "P1", "New", "P2", "P3"}, HighScoreCanvas.names);
        assertArrayEquals(new long[] {500, 400, 350, 300, 200}, HighScoreCanvas.scores);
        RecordStoreHelper store = new RecordStoreHelper("combatfighting_db");
        // Records are numbered from 1, with rank 3 in record 3, each stored as name~!score!~.
        assertEquals("New~!350!~", store.readRecord(3));
        assertEquals("P2~!300!~", store.readRecord(4));
        assertEquals("P3~!200!~", store.readRecord(5));

        // 200 ties the fifth score and does not qualify. 600 does, but Cancel leaves the table
        // untouched and goes to the title.
        assertFalse(Phone.midlet.submitScore(200));
        assertTrue(Phone.midlet.submitScore(600));
        Phone.await(Form.class, 1);
        Phone.command("Cancel");
        Phone.await(SplashCanvas.class, 1);
        assertEquals("P0", HighScoreCanvas.names[0]);
    }

    @Test
    public void highScoresShowTheStoredFiveAndOkReturnsToTheMenu() {
        Phone.startToMenu();
        RecordStoreHelper store = new RecordStoreHelper("combatfighting_db");
        // Writes records 1 to 5 directly, F1 with 500 down to F5 with 100, for the high-score
        // screen to load.
        for (int i = 1; i <= 5; i++) {
            store.updateRecord("F" + i + "~!" + (600 - i * 100) + "!~", i);
        }
        Phone.select("High scores");
        Phone.await(HighScoreCanvas.class, 1);
        assertArrayEquals(new String[] {"F1", "F2", "F3", "F4", "F5"}, HighScoreCanvas.names);
        assertArrayEquals(new long[] {500, 400, 300, 200, 100}, HighScoreCanvas.scores);
        Phone.key(FullCanvas.KEY_SOFTKEY1);
        assertEquals(6, Phone.await(MenuScreen.class, 1).size());
    }
}
