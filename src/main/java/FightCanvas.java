/*
 * Runs the fighter-selection screen. start loads four images and launches a thread that flips
 * animFrame between 0 and 1 every 500 ms and repaints. paint draws the chosen fighter's face, an
 * animated body frame, a name and five stat bars. Left and right keys cycle selectedIndex. Either
 * soft key calls dispose, which nulls the images and sets stopped so the thread loop ends, and
 * then hands control to the menu or to a new FightScreen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightCanvas extends FullCanvas implements Runnable {

    private CFightMIDlet midlet;
    private FightScreen fightScreen;

    private Image backgroundImage;
    private Image infoImage;
    private Image headImage;
    private Image manImage;

    private int canvasWidth, canvasHeight;

    /**
     * Always 0 or 1; it picks the frame column in the body strip and the arrow wedge size.
     */
    private int animFrame = 0;
    private int selectedIndex = 0;
    /**
     * Fighter whose body strip is in manImage; 0 matches the man1.png that start loads.
     */
    private int loadedIndex = 0;

    private Thread animThread;
    private boolean stopped = false;
    /**
     * Blocks a repeated Select from building a second FightScreen; only start clears it.
     */
    private boolean startPending = false;



    public FightCanvas(CFightMIDlet m) {
        midlet = m;

        canvasWidth = getWidth();
        canvasHeight = getHeight();
    }


    public void start() {
        stopped = false;
        startPending = false;
        animFrame = 0;
        selectedIndex = 0;
        loadedIndex = 0;

        // A failed load is swallowed, and paint draws nothing while any of the four images is
        // null.
        try {
            infoImage = Image.createImage("/img/info.png");
            backgroundImage = Image.createImage("/img/select.png");
            headImage = Image.createImage("/img/head.png");
            manImage = Image.createImage("/img/man1.png");
        } catch (Exception e) { }

        // dispose nulls animThread, so each start after a dispose creates a fresh thread.
        if (animThread == null)
            animThread = new Thread(this);

        animThread.start();
    }


    public void paint(Graphics g) {
        if (backgroundImage == null || infoImage == null || headImage == null || manImage == null)
            return;

        g.drawImage(backgroundImage, 0, 0, 0);

        g.drawImage(infoImage, 50, 35, 0);

        // head image
        g.setClip(24, 5, 20, 24);
        // The head strip holds one 20-px face per fighter side by side; for index 2 it is drawn at
        // x=-16, so columns 40–59 fall inside the clip at x 24–43.
        g.drawImage(headImage, 24 - selectedIndex * 20, 5, 0);

        // man image
        g.setClip(8, 52, 46, 46);
        // Loaded here so a fighter change swaps the strip before the frame below is drawn.
        loadManImage(selectedIndex);
        // Frames are 46 px wide; with animFrame 1 the strip is drawn at x=-38, which shows its
        // second frame in the clip.
        g.drawImage(manImage, 8 - animFrame * 46, 52, 0);

        // reset clipping
        g.setClip(0, 0, canvasWidth, canvasHeight);

        g.setColor(0xffffff);
        g.drawString(FighterData.names[selectedIndex], 82, 6, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xff0000);
        // Each stat point is 9 px, so a power of 3 gives a 27-px bar.
        g.fillRect(85, 44, FighterData.power[selectedIndex] * 9, 5);
        g.fillRect(85, 56, FighterData.defense[selectedIndex] * 9, 5);
        g.fillRect(85, 68, FighterData.speed[selectedIndex] * 9, 5);
        g.fillRect(85, 80, FighterData.stamina[selectedIndex] * 9, 5);
        g.setColor(0xffff00);
        g.fillRect(85, 92, FighterData.reach[selectedIndex] * 9, 5);

        // draw arrows
        g.setColor(0xffff00);
        // Frame 0 draws 50-degree wedges and frame 1 draws 20-degree wedges, so the side arrows
        // pulse with each thread cycle.
        if (animFrame == 0) {
            g.fillArc(-5, 60, 15, 20, -25, 50);
            g.fillArc(118, 60, 15, 20, 155, 50);
        }
        else {
            g.fillArc(-5, 60, 15, 20, -10, 20);
            g.fillArc(118, 60, 15, 20, 170, 20);
        }

        g.setColor(0xffffff);
        g.drawString("Back", 108, 113, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Select", 20, 113, Graphics.TOP | Graphics.HCENTER);
    }


    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case FullCanvas.KEY_SOFTKEY2: // Back
                dispose();
                midlet.showMenu(true);
                break;
            case FullCanvas.KEY_SOFTKEY1: // Select
                if (!startPending) {
                    startPending = true;
                    try {
                        // dispose runs first to free the selection images and stop the thread
                        // before the fight screen allocates its own. It also clears fightScreen,
                        // so a new FightScreen is always built for the current selectedIndex.
                        dispose();
                        if (fightScreen == null)
                            fightScreen = new FightScreen(midlet, selectedIndex);
                        midlet.show(fightScreen);
                    } catch (Exception e) { }
                }
                break;
            default:
                switch (getGameAction(keyCode)) {
                    case Canvas.LEFT:
                        // Wraps around: LEFT from index 0 goes to the last fighter, 3.
                        if (selectedIndex < 1)
                            selectedIndex = FighterData.names.length - 1;
                        else
                            --selectedIndex;
                        break;
                    case Canvas.RIGHT:
                        // Wraps around: for index 3, 3 > 4-2, so it returns to 0.
                        if (selectedIndex > FighterData.names.length - 2)
                            selectedIndex = 0;
                        else
                            ++selectedIndex;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void loadManImage(int index) {
        // The strip reloads only when the fighter changes. The old image is dropped and gc is
        // called before allocating, so both strips need not be held at once. Index 1 loads
        // man2.png.
        if (index != loadedIndex) {
            try {
                manImage = null;
                System.gc();

                manImage = Image.createImage("/img/man" + (index + 1) + ".png");
            } catch (Exception e) { }
            // Updated even when the load fails, so a failed index is not retried until the
            // selection moves away and back.
            loadedIndex = index;
        }
    }


    public void run() {
        // stopped is checked once per 500-ms cycle, so one more repaint can happen after dispose;
        // paint then returns early because the images are null.
        while (!stopped) {
            try {
                repaint();
                Thread.sleep(500);
                if (animFrame == 0)
                    animFrame = 1;
                else
                    animFrame = 0;
            } catch (Exception e) { }

            Runtime.getRuntime().gc();
        } // while
    }


    /**
     * Sets stopped and clears every reference the canvas holds so the garbage collector can
     * reclaim them.
     */
    private void dispose() {
        fightScreen = null;
        stopped = true;
        animThread = null;

        backgroundImage = null;
        infoImage = null;
        headImage = null;
        manImage = null;

        System.gc();

    }

}
