/*
 * Checks Fighter's damage, movement and recharge rules and FighterData's level table with plain
 * objects, without starting the emulator.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the fight rests on; Ben (fighter 0) has power 2, defense 3 and a step of 2 px per move. */
public class FighterTest {

    @Test
    public void damageOutsideChargingEmptiesOrHalvesEnergyAndFloorsHealth() {
        // Starting from 100 health, a 10-point hit leaves 90 and halves energy from 80 to 40, with
        // state 5. The next hit of 11 leaves 79 and empties the energy, and a hit of 500 stops at
        // 0 rather than going negative.
        Fighter f = new Fighter(0, true);
        f.setEnergy(80);
        f.takeDamage(10);
        assertEquals(90, f.getHealth());
        assertEquals(40, f.getEnergy());
        assertEquals(5, f.getState());
        f.takeDamage(11);
        assertEquals(79, f.getHealth());
        assertEquals(0, f.getEnergy());
        f.takeDamage(500);
        assertEquals(0, f.getHealth());
    }

    @Test
    public void damageWhileChargingIsLessenedByDefenseAndKeepsTheCharge() {
        // Recharging adds the defense of 3 to energy. A 10-point hit then costs 10 - 3 = 7 health,
        // giving 93, and keeps energy 3 and state 2. A hit of 2, below the defense, costs nothing.
        Fighter f = new Fighter(0, true);
        f.recharge();
        f.takeDamage(10);
        assertEquals(93, f.getHealth());
        assertEquals(3, f.getEnergy());
        assertEquals(2, f.getState());
        f.takeDamage(2);
        assertEquals(93, f.getHealth());
        f.takeDamage(500);
        assertEquals(0, f.getHealth());
    }

    @Test
    public void positionStaysWithinZeroAnd82() {
        // The human fighter starts at 6. One left step gives 4, and three more would give -2,
        // which is floored to 0. Forty steps right reach 80, and two more would be 84, which is
        // capped at 82. The CPU fighter starts at 76.
        Fighter f = new Fighter(0, true);
        f.moveLeft(1);
        assertEquals(4, f.getX());
        f.moveLeft(3);
        assertEquals(0, f.getX());
        f.moveRight(40);
        assertEquals(80, f.getX());
        f.moveRight(2);
        assertEquals(82, f.getX());
        assertEquals(76, new Fighter(0, false).getX());
    }

    @Test
    public void rechargeAddsDefenseUpTo100() {
        Fighter f = new Fighter(0, true);
        f.setEnergy(99);
        // 99 + 3 is capped at 100.
        f.recharge();
        assertEquals(100, f.getEnergy());
        assertEquals(2, f.getState());
    }

    @Test
    public void levelsKeepNinetySecondRoundsAndGrowHarder() {
        FighterData data = new FighterData();
        int[] accuracy = {50, 60, 70, 85};
        int[] hitScore = {10, 20, 30, 50};
        // Every level from 1 to 4 keeps the 90000 ms limit, while accuracy and hit score rise.
        // Level 5 keeps level 4's accuracy of 85.
        for (int level = 1; level <= 4; level++) {
            data.setLevel(level);
            assertEquals(90000, data.getTimeLimit());
            assertEquals(accuracy[level - 1], data.getAccuracy());
            assertEquals(hitScore[level - 1], data.getHitScore());
        }
        data.setLevel(5);
        assertEquals(85, data.getAccuracy());
    }
}
