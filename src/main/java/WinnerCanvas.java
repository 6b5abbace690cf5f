/*
 * Victory screen: a background thread toggles frame every 600 ms and steps pose through 7, 3 and
 * 4, and paint uses these values to pick a 46-pixel cell of the fighter's image. The left soft key
 * stops the thread, frees the images and passes the score to submitScore.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Shows the winning fighter with an animated pose.
 * The left soft key submits the score or returns to the splash screen.
 */
public class WinnerCanvas extends FullCanvas implements Runnable {
 
 private CFightMIDlet midlet;
 
 private Thread animation;
 private boolean finished;
 private int     frame = 0, pose = 7;
 private int     fighter, width, height;
 private long    score;
 private Image   background, player, champion; 
 private String  text = "Congratulations!...", 
				         winnerText = " is Winner!";   
 
 public WinnerCanvas(CFightMIDlet mid, int fighterIndex, long points) {
 	finished   = false;
 	midlet  = mid;
 	fighter = fighterIndex;
  score   = points;
  width   = getWidth();
  height  = getHeight();  
 	try {
 		background=Image.createImage("/img/select.png");
 		player=Image.createImage("/img/man" + (fighter + 1) + ".png");
 		champion=Image.createImage("/img/champion.png");
 	} catch (Exception e) { }
 	animation = new Thread(this);
  animation.start();
 } 
 
 public void paint(Graphics g) {
  g.drawImage(background,0,0,0);
  // The 46x46 clip lets only one cell of the fighter strip show; at pose 3 the image is drawn at x
  // -92, which puts its pixels 138 to 184 in the window.
  g.setClip(46, 60, 46, 46);
  if(frame == 0) {
		g.drawImage(player, 46, 60, 0); 
	} else {
		// Move player image in frame
		g.drawImage(player, 46 - pose * 46, 60, 0); 
	}
	// The clip is reset to the full screen so the champion image and the text are not cut off.
	g.setClip(0, 0, width, height);
	g.drawImage(champion, 30, 84, 0);
	
	g.setColor(255, 255, 255);
	g.drawString(text, width / 2, 10, Graphics.HCENTER|Graphics.TOP);
	g.drawString(FighterData.names[fighter] + winnerText, width / 2, 30, Graphics.HCENTER | Graphics.TOP);
	g.setColor(255, 255, 255);
   g.drawRect(0, 113, 50, 15);
   g.drawString("OK", 25, 113, Graphics.HCENTER | Graphics.TOP);
 }
 public void keyPressed(int keyCode) {
 	switch (keyCode) {
 		case FullCanvas.KEY_SOFTKEY1:
 		 finished   = true;
 			background = player = champion = null;
 			System.gc();
 			 // A true result means the name form is now showing, so only false needs a screen
 			 // change here.
 			 boolean submitted = midlet.submitScore(score);
       if (!submitted) {
 			  // Return to Main Menu
 			  midlet.showSplash();
 			 }
 		break;
 		default:
 		break;
 	}
 }
 public void run() {
  // finished is set by keyPressed, so the loop ends once its current sleep is over.
  while (!finished) {
	  try {
		 Thread.sleep(600);
		 repaint();
		 if(frame == 0) {
			frame=1;
			 // Move punch and kick image
			 if (pose == 7) pose = 3;
			 else if (pose== 3) pose = 4;
 			 else pose = 7;
		 } else frame=0;	
	  } catch (Exception e) { }
 	Runtime.getRuntime().gc();
  }
 }	
}
