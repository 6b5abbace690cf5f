/*
 * Paints a centred logo on white and, after about three seconds on its own thread, drops the logo
 * and calls the midlet's showSplash. If the logo fails to load, only white is shown.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Runnable {
    private CFightMIDlet midlet;
    private Image logo;
    private Thread loaderThread;
    
    public SplashScreen(CFightMIDlet midlet) {
        this.midlet = midlet;
        try {
            logo = Image.createImage("/img/logo.png");
        } catch (Exception ex) {}
        // The thread starts right after the logo loads, so the timer runs from construction.
        loaderThread = new Thread(this);
        loaderThread.start();
    }
    
    public void paint(Graphics g) {
        g.setColor(255, 255, 255); 
        g.fillRect(0, 0, getWidth(), getHeight());
        if (logo != null) g.drawImage(logo, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
    }
    
    public void run() {
        try {
            repaint();
            Thread.sleep(3000);
        }
        catch (Exception e) {}
        logo = null; // release resources
        System.gc();
        // Runs on the loader thread even when the sleep is interrupted.
        midlet.showSplash();
    }
}
