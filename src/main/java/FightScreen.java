/*
 * Runs best-of-three fight rounds on a full-screen canvas, with a new game thread per round. Each
 * thread plays the VS/READY/FIGHT countdown, then ticks the clock, moves the CPU fighter and
 * decides the round. Key callbacks move the human fighter and attack with it, and paint draws
 * everything from the shared fields. startRound resets the flags and fighters and starts the
 * thread, whose loop ends once finished is set. The * key then either calls advance for the next
 * round or level, or, once matchOver holds, releases resources and submits the score through the
 * midlet. Landed human hits raise the score and landed CPU hits lower it, never below zero.
 */
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightScreen extends FullCanvas implements Runnable {

    private int playerIndex; // the fighter the human picked
    /**
     * Both fighters are built in the constructor. cpuFighter is replaced by spawnCpuFighter at
     * each new level, and releaseResources nulls both.
     */
    private Fighter humanFighter;
    private Fighter cpuFighter;
    private CFightMIDlet midlet;
    private FighterData fighterData;
    private Random random = new Random();
    private int screenWidth, screenHeight;
    /**
     * offscreen is only read by paint, which draws straight to the screen Graphics while it is
     * null.
     */
    private Image offscreen, background, roundIcon, digitImage, powIcon, headIcon;
    /**
     * timeLeft is in milliseconds: it is set from getTimeLimit and lowered by tickMillis each
     * tick. score is shown as five digits.
     */
    private long score = 0, timeLeft = 0;
    /**
     * level runs from 1 to 4 and picks both the opponent (fighter level - 1) and the stats in
     * fighterData. subRound counts rounds within a level.
     */
    private int level = 1, subRound = 1;
    /**
     * countdown goes 3, 2, 1, 0 and picks the VS, READY and FIGHT banners. tickMillis is the game
     * loop period.
     */
    private int countdown = 3, tickMillis = 200;
    /**
     * finished ends the run loop and lets the * key advance. matchOver is set once the CPU reaches
     * two wins.
     */
    private boolean finished = false, matchOver = false;
    /**
     * flipped is true while the human stands right of the CPU; it mirrors the sprites and swaps
     * the attack keys. inputLocked blocks every move and attack key. loaded guards paint and the
     * first round.
     */
    private boolean flipped = false, inputLocked = true, loaded = false;
    private Thread gameThread = null;
    private boolean humanPow = false, cpuPow = false; // a charged hit, until its POW icon is painted

    /**
     * Loads the images and both fighters. Any exception leaves loaded false, so no round starts
     * and paint draws nothing.
     */
    public FightScreen(CFightMIDlet midlet, int playerIndex) {
        this.midlet = midlet;
        this.playerIndex = playerIndex;
        fighterData = new FighterData();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        try {
            background = Image.createImage("/img/bg.png");
            roundIcon = Image.createImage("/img/round.png");
            headIcon = Image.createImage("/img/head.png");
            digitImage = Image.createImage("/img/num.png");
            powIcon = Image.createImage("/img/pow.png");
            humanFighter = new Fighter(this.playerIndex, true);
            // The level 1 opponent is fighter 0, which matches names[level - 1] for level 1.
            cpuFighter = new Fighter(0, false);
            loaded = true;
        } catch (Exception e) {
        }
        if (loaded) {
            startRound(1, 1);
        }
    }

    /**
     * Drops the old reference and collects before building the new fighter, so the old one can be
     * reclaimed first.
     */
    private void spawnCpuFighter(int fighter) {
        cpuFighter = null;
        System.gc();
        cpuFighter = new Fighter(fighter, false);
    }

    // set the stats for the given level; on the first sub-round of a later level
    // a new opponent is created, otherwise both fighters are reset
    public void startRound(int level, int subRound) {
        try {
            finished = false;
            flipped = false;
            inputLocked = true;
            matchOver = false;
            fighterData.setLevel(level);
            // On sub-round 1 of level 1 the fighters are the fresh ones from the constructor, so
            // nothing is reset.
            if (subRound == 1) {

                if (level > 1) {
                    humanFighter.reset(true);
                    // The new opponent index is level - 1; for example, level 2 spawns fighter 1.
                    spawnCpuFighter(level - 1);
                }
            } else {
                if (humanFighter != null && cpuFighter != null) {
                    humanFighter.reset(true);
                    cpuFighter.reset(false);
                }
            }
            // countdown goes back to 3 so the new thread plays the banners before input unlocks.
            timeLeft = fighterData.getTimeLimit();
            countdown = 3;
            System.gc();
            // Any earlier exception in this block is swallowed before this call, leaving no thread
            // running for the round.
            startThread();
        } catch (Exception ex) {
        }
    }

    private void advance() {// next sub-round, or the next opponent once a fighter has two wins
        // This is reached only from the * key after a finished round while matchOver is false. The
        // else branches therefore run when the human holds two wins.
        if (humanFighter.getWins() < 2 && cpuFighter.getWins() < 2) {
            // A round with neither side on two wins stays in the level; for example, a 1-0 lead
            // after sub-round 1 moves on to sub-round 2.
            subRound++;
            startRound(level, subRound);
        } else if (level < 4) {
            this.subRound = 1;
            // Only the human's wins are zeroed here. startRound with subRound 1 then replaces the
            // CPU fighter through spawnCpuFighter.
            this.level++;
            humanFighter.setWins(0);
            startRound(level, subRound);
        } else {
            if (level == 4) {
                // After the fourth level the resources are released before the winner screen is
                // shown with the final score.
                releaseResources();
                midlet.show(new WinnerCanvas(midlet, this.playerIndex, this.score));
            }
        }
    }

    /**
     * Each round gets its own thread running run. The reference is dropped and collected before
     * the new thread is made.
     */
    public void startThread() {
        gameThread = null;
        System.gc();
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * The drawing order sets the layering: background, round meter, fighters and bars, score,
     * clock, then the banners on top.
     */
    public void paint(Graphics g) {
        if (loaded) {
            // g1 keeps the screen Graphics for the final blit when the drawing goes to the
            // offscreen image.
            Graphics g1 = g;
            if (offscreen != null) {
                g = offscreen.getGraphics();
            }
	    // paint everything
            // Background
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setFont(midlet.bigFont);
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Rounds meter labels
            g.setClip(63, 4, 10, 8);
            g.drawImage(roundIcon, 63 - (subRound - 1) * 10, 4, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
            // Draw fighters
            drawFighters(g);
            // Draw score
            drawScore(g);
            // Time left
            drawTimeLeft(g);

            if (!finished) {
                drawTimeLeft(g);
                // timeLeft is zero but finished is still false during the 2-second pause in run
                // before awardPoint, so Time Up shows in that window.
                if (timeLeft == 0) {
                    drawBanner(g, "Time Up");
                    g.setColor(0xf0, 0xf0, 0xf0);
                    g.fillRect(screenWidth / 2 - 40, 30, 80, 14);
                    g.setColor(250, 50, 250);
                    g.drawRect(screenWidth / 2 - 40, 30, 80, 14);
                    g.setColor(0, 0, 0);
                    g.drawString("Press * key", screenWidth / 2, 32, Graphics.TOP | Graphics.HCENTER);
                }

            }
            // Countdown
            if (countdown > 0) {
                switch (countdown) {
                    case 3:
                        drawBanner(g, "VS");
                        break;
                    case 2:
                        drawBanner(g, "READY");
                        break;
                    case 1:
                        drawBanner(g, "FIGHT!");
                        break;
                }
            }
            // Game Over
            if (humanFighter.getState() == 7 || cpuFighter.getState() == 7) {
                drawBanner(g, "WINNER");
                g.setColor(0xf0, 0xf0, 0xf0);
                g.fillRect(screenWidth / 2 - 40, 30, 80, 14);
                g.setColor(250, 50, 250);
                g.drawRect(screenWidth / 2 - 40, 30, 80, 14);
                g.setColor(0x00, 0x00, 0x00);
                g.drawString("Press * key", screenWidth / 2, 32, Graphics.TOP | Graphics.HCENTER);
            }

            // The buffer is copied to the screen only when drawing went to offscreen.
            if (g != g1) {
                g1.drawImage(offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

        }
    }

    /**
     * Draws red copies one pixel down-right and one up-left of the centre spot, then yellow on
     * top, to make an outline about 14 pixels above the vertical centre.
     */
    private void drawBanner(Graphics g, String s) {
        g.setColor(250, 0, 0);
        g.drawString(s, screenWidth / 2 + 1, screenHeight / 2 - 13, Graphics.TOP | Graphics.HCENTER);
        g.drawString(s, screenWidth / 2 - 1, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
        g.setColor(250, 250, 0);
        g.drawString(s, screenWidth / 2, screenHeight / 2 - 14, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawFighters(Graphics g) {
        // Draw human fighter arrow
        if (playerIndex + 1 == level) {
            g.setColor(0xff, 0xff, 0xff);

            // Each fighter's x places this arrow and every sprite and label below.
            g.fillArc(humanFighter.getX() + 12, 56, 24, 16, 72, 36);
            g.setColor(0xff, 0x00, 0x00);
            g.fillArc(humanFighter.getX() + 11, 55, 24, 16, 72, 36);
        }
        // Each sprite strip holds 46-pixel frames indexed by state; a 46x46 clip at the fighter's
        // x shows frame state * 46. A mirrored strip uses frame 7 - state, since in an eight-frame
        // strip frame k lands at (7 - k) * 46 after FLIP_HORIZONTAL.
        if (flipped) {
            // draw the winner in front
            if (cpuFighter.getState() == 7) {
                // When flipped, the human faces left and is drawn mirrored. The CPU, as winner, is
                // drawn second so it lands on top.
                g.setClip(humanFighter.getX(), 70, 46, 46);

                DirectUtils.getDirectGraphics(g).drawImage(humanFighter.getImage(),
                        humanFighter.getX() - (7 - humanFighter.getState()) * 46, 70,
                        Graphics.TOP | Graphics.LEFT, com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL);
                g.setClip(cpuFighter.getX(), 70, 46, 46);
                g.drawImage(cpuFighter.getImage(),
                        cpuFighter.getX() - cpuFighter.getState() * 46, 70,
                        Graphics.TOP | Graphics.LEFT);
            } else {

                g.setClip(cpuFighter.getX(), 70, 46, 46);
                g.drawImage(cpuFighter.getImage(),
                        cpuFighter.getX() - cpuFighter.getState() * 46, 70,
                        Graphics.TOP | Graphics.LEFT);
                g.setClip(humanFighter.getX(), 70, 46, 46);

                DirectUtils.getDirectGraphics(g).drawImage(humanFighter.getImage(),
                        humanFighter.getX() - (7 - humanFighter.getState()) * 46, 70,
                        Graphics.TOP | Graphics.LEFT, com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL);
            }
        } else {
            // draw the winner in front
            if (cpuFighter.getState() == 7) {
                // When not flipped the CPU is the mirrored one. The human is drawn first here so
                // the winning CPU is on top.
                g.setClip(humanFighter.getX(), 70, 46, 46);
                g.drawImage(humanFighter.getImage(),
                        humanFighter.getX() - humanFighter.getState() * 46, 70,
                        Graphics.TOP | Graphics.LEFT);

                g.setClip(cpuFighter.getX(), 70, 46, 46);
                DirectUtils.getDirectGraphics(g).drawImage(cpuFighter.getImage(),
                        cpuFighter.getX() - (7 - cpuFighter.getState()) * 46, 70,
                        Graphics.TOP | Graphics.LEFT, com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL);
            } else {

                g.setClip(cpuFighter.getX(), 70, 46, 46);
                DirectUtils.getDirectGraphics(g).drawImage(cpuFighter.getImage(),
                        cpuFighter.getX() - (7 - cpuFighter.getState()) * 46, 70,
                        Graphics.TOP | Graphics.LEFT, com.nokia.mid.ui.DirectGraphics.FLIP_HORIZONTAL);

                g.setClip(humanFighter.getX(), 70, 46, 46);
                g.drawImage(humanFighter.getImage(),
                        humanFighter.getX() - humanFighter.getState() * 46, 70,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        // The full clip is restored so the bars and text are not cut to the last sprite window.
        g.setClip(0, 0, screenWidth, screenHeight);

        // draw bars
        g.setColor(150, 150, 150);
        // Grey tracks first: health bars are 52 wide and energy bars 40 wide, human on the left
        // and CPU on the right.
        g.fillRect(1, 2, 52, 5);
        g.fillRect(75, 2, 52, 5);
        g.fillRect(1, 7, 40, 3);
        g.fillRect(87, 7, 40, 3);
        g.setColor(0xff, 0xff, 0x00);
        // Fill widths multiply before dividing; for example, health 37 gives 52*37/100 = 19
        // pixels.
        g.fillRect(1, 2, 52 * humanFighter.getHealth() / 100, 5);
        // The CPU bars fill from the right: health 50 gives width 26 starting at x = 75 + 26 =
        // 101.
        g.fillRect(75 + (52 - 52 * cpuFighter.getHealth() / 100), 2, 52 * cpuFighter.getHealth() / 100, 5);
        g.setColor(250, 0x00, 0x00);
        g.fillRect(1, 7, 40 * humanFighter.getEnergy() / 100, 3);
        g.fillRect(87 + (40 - 40 * cpuFighter.getEnergy() / 100), 7, 40 * cpuFighter.getEnergy() / 100, 3);
        // draw "OHHHH" if damage
        if (humanFighter.getState() == 5) {
            if (!flipped) {

                // A charged CPU hit shows the POW icon once.
                if (cpuPow) {
                    g.drawImage(powIcon, humanFighter.getX() + 20, 65, Graphics.TOP | Graphics.LEFT);
                    // Clearing the flag after drawing keeps the POW icon to this one frame.
                    cpuPow = false;
                }
                g.setColor(0xFF, 0xFF, 0x00);
                g.drawString("OH...", humanFighter.getX() + 1, 56, Graphics.TOP | Graphics.LEFT);
                g.drawString("OH...", humanFighter.getX() - 1, 54, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x00, 100, 0xFF);
                g.drawString("OH...", humanFighter.getX(), 55, Graphics.TOP | Graphics.LEFT);
            } else {
                if (cpuPow) {
                    g.drawImage(powIcon, humanFighter.getX() + 9, 65, Graphics.TOP
                            | Graphics.LEFT);
                    cpuPow = false;
                }
                g.setColor(0xFF, 0xFF, 0x00);
                g.drawString("OH...", humanFighter.getX() + 19, 56, Graphics.TOP | Graphics.LEFT);
                g.drawString("OH...", humanFighter.getX() + 17, 54, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x00, 100, 0xFF);
                g.drawString("OH...", humanFighter.getX() + 18, 55, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The label for a hit CPU is placed from the human's x: 40 pixels right of it when not
        // flipped, 20 left when flipped.
        if (cpuFighter.getState() == 5) {
            if (!flipped) {
                if (humanPow) {
                    // A charged human hit shows the POW icon once.
                    humanPow = false;
                    g.drawImage(powIcon, cpuFighter.getX() + 9, 65, Graphics.TOP
                            | Graphics.LEFT);
                }
                g.setColor(0xFF, 0xFF, 0x00);
                g.drawString("OH...", humanFighter.getX() + 41, 56, Graphics.TOP | Graphics.LEFT);
                g.drawString("OH...", humanFighter.getX() + 39, 54, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x00, 100, 0xFF);
                g.drawString("OH...", humanFighter.getX() + 40, 55, Graphics.TOP | Graphics.LEFT);
            } else {
                if (humanPow) {
                    humanPow = false;
                    g.drawImage(powIcon, cpuFighter.getX() + 20, 65, Graphics.TOP
                            | Graphics.LEFT);
                }
                g.setColor(0xFF, 0xFF, 0x00);
                g.drawString("OH...", humanFighter.getX() - 19, 56, Graphics.TOP | Graphics.LEFT);
                g.drawString("OH...", humanFighter.getX() - 21, 54, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x00, 100, 0xFF);
                g.drawString("OH...", humanFighter.getX() - 20, 55, Graphics.TOP | Graphics.LEFT);
            }
        }

        //draw fighters' head icons
        g.setClip(2, 11, 20, 26);
        // The head strip holds 20-pixel portraits. playerIndex picks the human's portrait and
        // level - 1 the CPU's, so names needs at least four entries because level reaches 4.
        g.drawImage(headIcon, 2 - playerIndex * 20, 9, Graphics.TOP | Graphics.LEFT);
        // The CPU portrait comes from frame level - 1 of the same head strip.
        g.setClip(106, 11, 20, 26);
        g.drawImage(headIcon, 106 - (level - 1) * 20, 9, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        //draw fighters' names
        g.setColor(20, 10, 250);
        g.drawString(fighterData.names[playerIndex], 2, 36, Graphics.TOP | Graphics.LEFT);
        g.drawString(fighterData.names[level - 1], 128, 36, Graphics.TOP | Graphics.RIGHT);
        g.setColor(255, 255, 255);
        g.drawString(fighterData.names[playerIndex], 1, 35, Graphics.TOP | Graphics.LEFT);
        g.drawString(fighterData.names[level - 1], 127, 35, Graphics.TOP | Graphics.RIGHT);

        // draw human wins
        for (int i = 0; i < humanFighter.getWins(); i++) {
            g.setColor(0xFA, 0x32, 0x32);
            g.fillArc(24 + i * 8, 11, 6, 6, 0, 360);
            g.setColor(0xFA, 0xFA, 0xFA);
            g.fillArc(26 + i * 8, 12, 3, 3, 0, 360);
        }
        // draw cpu wins
        for (int i = 0; i < cpuFighter.getWins(); i++) {
            g.setColor(50, 50, 0xFA);
            g.fillArc(97 - i * 8, 11, 6, 6, 0, 360);
            g.setColor(0xFA, 0xFA, 0xFA);
            g.fillArc(99 - i * 8, 12, 3, 3, 0, 360);
        }
    }

    /**
     * Draws five digits, least significant first, right to left from x=90, each clipped from
     * 6-pixel glyphs in the digit strip. For example, 1234 draws 4, 3, 2, 1, 0 at x = 90, 84, 78,
     * 72, 66. Only the last five digits of a larger score show.
     */
    private void drawScore(Graphics g) {
        g.setColor(0x00, 0x00, 0x00);
        int d = 0;
        long n = score;
        for (int i = 0; i < 5; i++) {
            d = (int) n % 10;
            g.setClip(90 - 6 * i, 116, 6, 9);
            g.drawImage(digitImage, 90 - 6 * i - d * 6, 116, Graphics.TOP | Graphics.LEFT);
            n = n / 10;
        }
    }

    /**
     * Draws two digits of whole seconds, ones first; for example, 12400 ms gives 12, drawn as 2 at
     * x=64 and 1 at x=58.
     */
    private void drawTimeLeft(Graphics g) {
        int d = 0;
        int n = (int) timeLeft / 1000; // milliseconds to full seconds, to 2 digits

        for (int i = 0; i < 2; i++) {
            d = n % 10;
            g.setClip(64 - 6 * i, 22, 6, 9);
            g.drawImage(digitImage, 64 - 6 * i - d * 6, 22, Graphics.TOP | Graphics.LEFT);
            n = n / 10;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public void keyPressed(int key) {
        switch (key) {
            case FullCanvas.KEY_SOFTKEY2:
            case FullCanvas.KEY_SOFTKEY1: // soft keys open the menu
                // The screen is handed to the midlet before the menu is shown.
                midlet.setFightScreen(this);
                midlet.showMenu(false);
                break;
            case Canvas.KEY_STAR:
                // The * key first advances a finished round. Once the CPU holds two wins it
                // leaves the screen, submitting the score, or showing the splash if submitScore
                // returns false.
                if (finished && !matchOver) {
                    advance();
                }
                if (matchOver) {
                    this.releaseResources();
                    if (!midlet.submitScore(score)) {
                        midlet.showSplash();
                    }
                }
                break;
            case Canvas.KEY_NUM1:
                // Keys 1 and 7 attack only while flipped, facing left; keys 3 and 9 only while not
                // flipped. States 5 and above (hit, down, winner) ignore every move and attack
                // key.
                if (flipped && !inputLocked && humanFighter.getState() < 5) {
                    // State 3 and state 4 are the two attack poses; decideCpuMove checks for them
                    // to see if the human is attacking.
                    humanFighter.setState(3);
                    attack(false);
                }
                break;
            case Canvas.KEY_NUM3:
                if (!flipped && !inputLocked && humanFighter.getState() < 5) {
                    humanFighter.setState(3);
                    attack(false);
                }
                break;
            case Canvas.KEY_NUM4:
                if (!inputLocked && humanFighter.getState() < 5) {
                    // Stepping away from the opponent also recharges and sets state 2. attack
                    // gives no score for a hit on a fighter in state 2.
                    humanFighter.moveLeft(2);
                    if (!flipped) {
                        humanFighter.recharge();
                        humanFighter.setState(2);
                    }
                }
                break;
            case Canvas.KEY_NUM6:
                if (!inputLocked && humanFighter.getState() < 5) {
                    humanFighter.moveRight(2);
                    if (flipped) {
                        humanFighter.recharge();
                        humanFighter.setState(2);
                    }
                }
                break;
            case Canvas.KEY_NUM7:
                if (flipped && !inputLocked && humanFighter.getState() < 5) {
                    humanFighter.setState(4);
                    attack(false);
                }
                break;
            case Canvas.KEY_NUM9:
                if (!flipped && !inputLocked && humanFighter.getState() < 5) {
                    humanFighter.setState(4);
                    attack(false);
                }
                break;
            default:
                // Arrow keys without a number mapping reach here through getGameAction and act
                // like 4 and 6.
                switch (getGameAction(key)) {
                    case Canvas.LEFT:
                        if (!inputLocked && humanFighter.getState() < 5) {
                            humanFighter.moveLeft(2);
                            if (!flipped) {
                                humanFighter.recharge();
                                humanFighter.setState(2);
                            }
                        }
                        break;
                    case Canvas.RIGHT:
                        if (!inputLocked && humanFighter.getState() < 5) {
                            humanFighter.moveRight(2);
                            if (flipped) {
                                humanFighter.recharge();
                                humanFighter.setState(2);
                            }
                        }
                        break;
                }
                break;
        }
        // Every key press repaints, even when the input was ignored.
        repaint();
    }

    /**
     * Held keys keep moving. Repeated 4 and 6 recharge without setting state 2, while repeated
     * arrow keys do set it.
     */
    public void keyRepeated(int key) {

        switch (key) {
            case Canvas.KEY_NUM4:
                if (!inputLocked && humanFighter.getState() < 5) {
                    humanFighter.moveLeft(2);
                    if (!flipped) {
                        humanFighter.recharge();
                    }
                }
                break;
            case Canvas.KEY_NUM6:
                if (!inputLocked && humanFighter.getState() < 5) {
                    humanFighter.moveRight(2);
                    if (flipped) {
                        humanFighter.recharge();
                    }
                }
                break;
            default:
                switch (getGameAction(key)) {
                    case Canvas.LEFT:
                        if (!inputLocked && humanFighter.getState() < 5) {
                            humanFighter.moveLeft(2);
                            if (!flipped) {
                                humanFighter.recharge();
                                humanFighter.setState(2);
                            }
                        }
                        break;
                    case Canvas.RIGHT:
                        if (!inputLocked && humanFighter.getState() < 5) {
                            humanFighter.moveRight(2);
                            if (flipped) {
                                humanFighter.recharge();
                                humanFighter.setState(2);
                            }
                        }
                        break;
                }
                break;
        }
        repaint();
    }

    public void run() {
        while (!finished) {
            // showNotify sets midlet.running and hideNotify clears it. While it is false nothing
            // advances, so the round is paused in the background.
            if (midlet.running) {
                // do countdown
                if (countdown > 0) {
                    // One pass shows VS for 2 s, READY for 1 s and FIGHT for 1 s, dropping
                    // countdown to 0. An exception midway leaves countdown above 0, so the block
                    // runs again.
                    try {
                        repaint();
                        Thread.sleep(2000);
                        countdown--;
                        repaint();
                        Thread.sleep(1000);
                        countdown--;
                        repaint();
                        Thread.sleep(1000);
                        countdown--;
                        inputLocked = false; // allow input
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        // Cleared on every tick, so the lock that attack sets lasts at most one
                        // tick.
                        inputLocked = false; // allow input
                        repaint();
                        Thread.sleep(tickMillis);
                        timeLeft -= tickMillis;
                    } catch (Exception ex) {
                    }
                    // resolve clash
                    clashFighters();
                    // set flipped to true if human is to the right
                    if (humanIsRight()) {
                        flipped = true;
                    } else {
                        flipped = false;
                    }
                    // alternate between the idle and recharge states
                    if (timeLeft % (tickMillis * 2) == 0) {
                        if (humanFighter.getState() == 0) {
                            humanFighter.setState(1);
                        } else {
                            humanFighter.setState(0);
                        }
                        if (cpuFighter.getState() == 0) {
                            cpuFighter.setState(1);
                        } else {
                            cpuFighter.setState(0);
                        }
                    }
                    // let the CPU act, attacking only while in striking range
                    if (timeLeft % fighterData.getCpuInterval() == 0) {
                        if (inStrikeRange()) {
                            decideCpuMove(true); // true: cpu attack while in range
                        } else {
                            decideCpuMove(false);
                        }
                    }
                    // check if the round is over
                    if (timeLeft == 0 || isRoundOver()) {
                        // Locking input and pausing 2 s with repaints shows the Time Up or end
                        // state before awardPoint sets the winner to state 7.
                        inputLocked = true;
                        try {
                            repaint();
                            Thread.sleep(2000);
                            repaint();
                        } catch (Exception ex) {
                        }
                        awardPoint();
                        finished = true;
                    }
                    // clean up old references
                    Runtime.getRuntime().gc();
                }

            }
        }
        // releaseResources also sets finished but nulls gameThread, so this block is skipped when
        // the screen is left mid-round.
        if (finished && gameThread != null) {

            if (humanFighter.getState() == 7 || cpuFighter.getState() == 7) {
                try {
                    // A vibrate call that throws IllegalStateException is ignored here, as in
                    // attack.
                    midlet.soundManager.vibrate();
                } catch (IllegalStateException ex) {
                }
            }
            if (humanFighter.getState() == 7) {
                // The multiply comes before the divide, e.g. a time bonus of 5 with 12400 ms left
                // adds 62.
                score += (fighterData.getTimeBonus() * timeLeft / 1000);
            }
            repaint();
        }
    }

    // cpu chooses between recharging, moving and attacking
    private void decideCpuMove(boolean inRange) {
        // In range, the CPU attacks with full energy or while the human is not in an attack state,
        // and otherwise recharges. Out of range, it recharges on 35 of 100 rolls and otherwise
        // steps toward the human.
        int action = 0;
        if (inRange) {
            if (cpuFighter.getEnergy() == 100) {
                action = 3;
            } else if (humanFighter.getState() != 3 && humanFighter.getState() != 4) {
                action = 3;
            } else {
                action = 1;
            }
        } else if (randomInt(100) < 35) {
            action = 1;
        } else {
            action = 2;
        }

        switch (action) {
            case 1:
                // Recharge and attack happen only when a 0-99 roll is below getAccuracy; for
                // example, accuracy 70 succeeds on 70 of the 100 values.
                if (randomInt(100) < fighterData.getAccuracy()) {
                    cpuFighter.recharge();
                }
                break;
            case 2:
                if (cpuFighter.getX() > humanFighter.getX()) {
                    cpuFighter.moveLeft(2);
                } else {
                    cpuFighter.moveRight(2);
                }
                break;
            case 3:
                if (randomInt(100) < fighterData.getAccuracy()) {
                    // A coin flip picks attack pose 3 or 4.
                    if (randomInt(2) % 2 == 0) {
                        cpuFighter.setState(3);
                    } else {
                        cpuFighter.setState(4);
                    }
                    attack(true); // cpu attacked
                }
                break;
        }
    }

    private void clashFighters() {
        // Fighters within 6 pixels are pushed 4 pixels each in a random direction, so they can
        // swap sides: human at 50 and CPU at 54 become 54 and 50 before any limits the moves
        // apply.
        if (Math.abs(humanFighter.getX() - cpuFighter.getX()) <= 6) { // clashing
            if (randomInt(2) % 2 == 0) {
                humanFighter.moveRight(4);
                cpuFighter.moveLeft(4);
            } else {
                humanFighter.moveLeft(4);
                cpuFighter.moveRight(4);
            }
        }
    }

    private boolean humanIsRight() {
        // Equal x counts as not flipped.
        if (humanFighter.getX() > cpuFighter.getX()) {
            return true;
        }
        return false;
    }

    // true when the fighters are within striking range
    private boolean inStrikeRange() {
        // Strikes land only between 12 and 27 pixels apart, inclusive; fighters closer or farther
        // both miss.
        if (Math.abs(humanFighter.getX() - cpuFighter.getX()) >= 12 && Math.abs(humanFighter.getX() - cpuFighter.getX()) <= 27) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized because key events and the game thread both call it; Java monitors are
     * reentrant, so the nested attack(true) from decideCpuMove does not block.
     */
    private synchronized void attack(boolean cpu) {
        inputLocked = true; // lock input until new move
        // Out of range, the attack only locks input and does nothing else.
        if (inStrikeRange()) {
            if (cpu) { // CPU's attack
                midlet.soundManager.playSelectSound();
                // A full-energy CPU strike does five times its power and drains its energy. The
                // POW icon shows only if the human is left in state 5.
                if (cpuFighter.getEnergy() == 100) {
                    try {
                        midlet.soundManager.vibrate();
                    } catch (IllegalStateException ex) {
                    }
                    humanFighter.takeDamage(cpuFighter.getPower() * 5);
                    cpuFighter.setEnergy(0); // energy sucked !
                    cpuPow = humanFighter.getState() == 5;
                    if (humanFighter.getState() != 2) {
                        // The score is floored at zero; for example, score 30 with a penalty of 50
                        // becomes 0.
                        if ((score - fighterData.getPowScore()) > 0) {
                            score -= fighterData.getPowScore();
                        } else {
                            score = 0;
                        }
                    }
                } else {
                    humanFighter.takeDamage(cpuFighter.getPower());
                }
                // This hit penalty applies to every landed CPU strike unless the human is in state
                // 2, so a charged strike costs both the POW and the hit penalty.
                if (humanFighter.getState() != 2) {
                    if ((score - fighterData.getHitScore()) > 0) {
                        score -= fighterData.getHitScore();
                    } else {
                        score = 0;
                    }
                }
            } else { // human's attack
                midlet.soundManager.playHitSound();
                // The human's state was just set to 3 or 4, so the CPU counter-attacks here only
                // with full energy. Otherwise it may recharge before the human's damage lands.
                decideCpuMove(true); // CPU counters
                if (humanFighter.getEnergy() == 100) {// POW!
                    try {
                        midlet.soundManager.vibrate();
                    } catch (IllegalStateException ex) {
                    }
                    cpuFighter.takeDamage(humanFighter.getPower() * 5);
                    humanFighter.setEnergy(0);
                    humanPow = cpuFighter.getState() == 5;
                    if (cpuFighter.getState() != 2) {
                        score += fighterData.getPowScore(); // only if not dodged
                    }
                } else {
                    cpuFighter.takeDamage(humanFighter.getPower());
                    if (cpuFighter.getState() != 2) {
                        score += fighterData.getHitScore(); // only if not dodged
                    }
                }
            }
        }
    }

    private boolean isRoundOver() {
        // The human is checked first, so if both reach zero only the human gets state 6;
        // awardPoint then sees equal health and gives the human the win.
        if (humanFighter.getHealth() == 0) {
            humanFighter.setState(6);
            return true;
        } else if (cpuFighter.getHealth() == 0) {
            cpuFighter.setState(6);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The fighter with more health gets a win and state 7, and equal health goes to the human.
     * The match ends only on the CPU's second win.
     */
    private void awardPoint() {
        if (humanFighter.getHealth() < cpuFighter.getHealth()) {
            cpuFighter.setWins(cpuFighter.getWins() + 1);
            cpuFighter.setState(7);
        } else {
            humanFighter.setWins(humanFighter.getWins() + 1);
            humanFighter.setState(7);
        }
        if (cpuFighter.getWins() == 2) {
            matchOver = true;
        }
    }

    private int randomInt(int base) {
        // Used as a 0-99 percentage roll with 100 and as a coin flip with 2.
        return Math.abs(random.nextInt()) % base;
    }

    // override these two functions to pause/resume the game
    // when app is in background
    protected void showNotify() {
        // Setting midlet.running resumes run. serviceRepaints forces the frame out before
        // returning.
        midlet.running = true;
        this.repaint();
        this.serviceRepaints();
    }

    protected void hideNotify() {
        // While running is false, run skips its countdown and tick work, so the clock and CPU stay
        // frozen.
        midlet.running = false;
    }

    public void releaseResources() {
        // Setting finished ends the run loop. Nulling gameThread makes run skip its end-of-round
        // block.
        finished = true;
        gameThread = null;
        fighterData = null;
        offscreen = null;
        humanFighter = null;
        cpuFighter = null;
        background = null;
        roundIcon = null;
        headIcon = null;
        digitImage = null;
        powIcon = null;
        System.gc();
    }
}
