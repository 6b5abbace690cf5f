/*
 * Draws the top-five table from static arrays that are shared by every instance and filled outside
 * this canvas. The title gets a banded colour effect, and soft key 1 returns to the menu.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class HighScoreCanvas extends FullCanvas {
    
    private final CFightMIDlet midlet;
    
    /** Top 5 highscores */
    public static String names[] = new String[5];
    /**
     * Parallel to names; a slot whose name is null or whose score is 0 shows only its rank number.
     */
    public static long scores[] = new long[5];
    

    public HighScoreCanvas(CFightMIDlet m) {
        midlet = m;
    }
    
    public void paint(Graphics g) {
        g.setColor(0x1414E6);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setFont(midlet.smallFont);
        
        // draw title with different heights to draw a 3D-like effect
        g.setColor(0xff0a14);
        g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
        
        // Each later pass redraws the same title clipped to a lower band, y 7–10 and then 11–15,
        // so each band takes on a new colour.
        g.setClip(0, 7, 128, 4);
        g.setColor(0xff9114);
        g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
        
        g.setClip(0, 11, 128, 5);
        g.setColor(0xffff14);
        g.drawString("TOP 5 FIGHTERS", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
        
        // Restoring the clip with fixed 128×128 values assumes a screen of that size.
        g.setClip(0, 0, 128, 128);

        g.setColor(0x6464ff);
        g.fillRect(4, 18, 118, 95);

        g.setColor(0xffffff);
        
        // draw the names
        for (int ix = 0; ix < 5; ++ix) {
            // Rows are 18 px apart, so rank 5 sits at y=94, inside the panel that ends at y=113.
            g.drawString("" + (ix+1) + ".", 8, 22 + ix * 18, Graphics.TOP | Graphics.LEFT);
            if (names[ix] == null || scores[ix] == 0)
                continue;
            
            // Names longer than 6 characters are cut to 4 plus "...", so "Hardrock" shows as
            // "Hard...".
            if (names[ix].length() > 6) // too long
                g.drawString(names[ix].substring(0, 4) + "...", 20, 22 + ix * 18, Graphics.TOP | Graphics.LEFT);
            else
                g.drawString(names[ix], 20, 22 + ix * 18, Graphics.TOP | Graphics.LEFT);
        	
            // Right-aligned at x=119, just inside the panel's right edge at 122.
            g.drawString("" + scores[ix], 119, 22 + ix * 18, Graphics.TOP | Graphics.RIGHT);
        }
        g.setColor(0xffffff);
        g.drawRect(0, 113, 50, 15);
        g.drawString("OK", 25, 113, Graphics.TOP | Graphics.HCENTER);
    }
    
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case FullCanvas.KEY_SOFTKEY1:
                midlet.showMenu(true);
                break;
            default:
                break;
        }
    }
    
}
