/**
 * Holds per-fighter stat tables shared by static access and indexed by selection position,
 * together with per-instance difficulty values that setLevel fills and the getters return.
 */
class FighterData {

    /**
     * The five stat arrays run parallel to names and must be the same length, because FightCanvas
     * wraps its selection on names.length and indexes every array with it.
     */
    public static final String[] names = {"Ben", "Nina", "Hardrock", "Black"};

    /**
     * Values run from 1 to 3; each point draws as 9 px of bar.
     */
    public static final int[] power =   {2, 2, 3, 3};
    public static final int[] defense = {3, 2, 2, 3};
    public static final int[] speed =   {2, 2, 3, 3};
    public static final int[] stamina = {2, 3, 1, 3};
    public static final int[] reach =   {2, 2, 2, 3};


    private long timeLimit;
    private int cpuInterval;
    private int accuracy;
    private int hitScore;
    private int powScore;
    private int timeBonus;

    

    /**
     * Levels other than 1–4 leave every field unchanged, which is zero on a fresh instance.
     */
    public void setLevel(int level) {
        switch (level) {
            case 1:
                // 90000 ms matches the 90-second round in the instructions; only the
                // other values change per level.
                timeLimit = 90000;
                // Over levels 1 to 4, cpuInterval falls from 1000 to 600 while accuracy, hitScore,
                // powScore and timeBonus all rise.
                cpuInterval = 1000;
                accuracy = 50;
                hitScore = 10;
                powScore = 50;
                timeBonus = 10;
                break;
            case 2:
                timeLimit = 90000;
                cpuInterval = 800;
                accuracy = 60;
                hitScore = 20;
                powScore = 100;
                timeBonus = 20;
                break;
            case 3:
                timeLimit = 90000;
                cpuInterval = 600;
                accuracy = 70;
                hitScore = 30;
                powScore = 150;
                timeBonus = 30;
                break;
            case 4:
                timeLimit = 90000;
                cpuInterval = 600;
                accuracy = 85;
                hitScore = 50;
                powScore = 300;
                timeBonus = 50;
                break;
        }
    }
    

    public long getTimeLimit() {
        return timeLimit;
    }
    
    public int getCpuInterval() {
        return cpuInterval;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getHitScore() {
        return hitScore;
    }

    public int getPowScore() {
        return powScore;
    }

    public int getTimeBonus() {
        return timeBonus;
    }

}
