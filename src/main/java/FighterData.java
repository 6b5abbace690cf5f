class FighterData {

    /**
     * Parallel tables indexed by fighter; every array must match the length of names. Values are
     * drawn as 9-px bar segments.
     */
    public static final String[] names = {"Ben", "Nina", "Hardrock", "Black"};

    public static final int[] power =   {2, 2, 3, 3};
    public static final int[] defense = {3, 2, 2, 3};
    public static final int[] speed =   {2, 2, 3, 3};
    public static final int[] stamina = {2, 3, 1, 3};
    public static final int[] reach =   {2, 2, 2, 3};


    private long timeLimit;
    private int health;
    private int accuracy;
    private int attackPower;
    private int energy;
    private int recovery;

    

    /**
     * Only levels 1 to 4 are set; any other value leaves the fields as they were, which is zero on
     * a new instance.
     */
    public void setLevel(int level) {
        switch (level) {
            case 1:
                // 90000 ms matches the 90-second round in the instructions; only health and the
                // other values change per level.
                timeLimit = 90000;
                health = 1000;
                accuracy = 50;
                attackPower = 10;
                energy = 50;
                recovery = 10;
                break;
            case 2:
                timeLimit = 90000;
                health = 800;
                accuracy = 60;
                attackPower = 20;
                energy = 100;
                recovery = 20;
                break;
            case 3:
                timeLimit = 90000;
                health = 600;
                accuracy = 70;
                attackPower = 30;
                energy = 150;
                recovery = 30;
                break;
            case 4:
                timeLimit = 90000;
                health = 600;
                accuracy = 85;
                attackPower = 50;
                energy = 300;
                recovery = 50;
                break;
        }
    }
    

    public long getTimeLimit() {
        return timeLimit;
    }
    
    public int getHealth() {
        return health;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getAttackPower() {
        return attackPower;
    }

    public int getEnergy() {
        return energy;
    }

    public int getRecovery() {
        return recovery;
    }

}
