/*
 * Runs the game as a MIDlet: it builds the splash, fight and menu screens, shows a splash screen
 * first, and switches displays when those screens ask. showSplash and showFight set a one-shot
 * flag and re-enter startApp, which starts the music or the fight. A five-record store holds the
 * high scores as name~!score!~ strings. loadScores copies them into the static arrays of
 * HighScoreCanvas, and submitScore, commandAction and saveScore take a new score from the name
 * prompt to the store and on to the high score screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet
 */
public class CFightMIDlet extends MIDlet implements CommandListener {
 private Display display;
 private SplashCanvas  splashCanvas;
 private FightCanvas   fightCanvas;
 private MenuScreen    menuScreen;
 public static Font bigFont   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
 public static Font smallFont = Font.getDefaultFont();  
 public static SoundManager soundManager;
 
 private RecordStoreHelper rds;  // database connection
 private HighScoreCanvas   scores;
 private Form    formNewScore;    // enter new score
 private TextField     textName;  // input
 private long            points=0;// user data
 
 private boolean screenLoaded   = false;
 private boolean fightSceneLoaded=false;
 /**
  * Stops a second Confirm from saving the same score twice; submitScore clears it each time it
  * shows the form.
  */
 private boolean pointsSubmitted = false;
 public volatile boolean running  = false;
 
 public CFightMIDlet() {
  splashCanvas = new SplashCanvas(this);
  soundManager  = new SoundManager();	 
  fightCanvas = new FightCanvas(this);
  
  display = Display.getDisplay(this);

  try { // high score file
   rds = new RecordStoreHelper("combatfighting_db");
   // saveScore uses setRecord, which only works on existing IDs, so the store is padded to five
   // placeholder records with a score of 0 before anything is read.
   while (rds.recordCount() < 5) {
    rds.append("null~!0!~");
   }
  } catch (Exception rse) { }
  
  // Enter name if you made top 5
  textName = new TextField("Name:", "", 20, TextField.ANY);
  formNewScore = new Form("Combat Fighting");
  formNewScore.append("You are 1 of the 5 top fighters. Enter your name:\n");
  formNewScore.append(textName);
  formNewScore.addCommand(new Command("Confirm", Command.BACK, 1));
  formNewScore.addCommand(new Command("Cancel",  Command.BACK, 1));  
  formNewScore.setCommandListener(this);
  
  // This must come after the padding above, since loadScores reads records 1 to 5.
  loadScores();
  menuScreen = new MenuScreen(this);
  show(new SplashScreen(this));
 }
 
 public void startApp() throws MIDletStateChangeException {
  running  = true;
  // Routes by flag: showSplash and showFight set a flag and then call startApp, which clears it, so
  // a platform resume replays neither.
  if (screenLoaded) {
   if (splashCanvas != null) {
    screenLoaded = false;
    soundManager.playMusic();
    splashCanvas.startLoading();
    show(splashCanvas);
   }
  } else if (fightSceneLoaded) {
   if (fightCanvas != null) {
    try {
     fightSceneLoaded = false;
     soundManager.stopMusic();
     fightCanvas.start();
     show(fightCanvas);
    } catch (Exception e) { }
   }
  }
 }
 public void pauseApp() {
  running  = false;
  notifyPaused();
 }
 public void destroyApp(boolean unconditional) {
  running  = false;
  try {
   rds.close();
  } catch (Exception e) {
   }
  notifyDestroyed();
 } 
 public void showSplash() {
  screenLoaded = true;
  try {
   startApp();
  } catch (MIDletStateChangeException msce) {
   }
 }
 public void showFight() {
  screenLoaded = false;
  fightSceneLoaded = true;
  try {
   startApp();
  } catch (MIDletStateChangeException msce) { 
   }
 }
 public void quit() {
  destroyApp(true);
 }
 
 public void show(Displayable d) {
  display.setCurrent(d);
 }
 public void showMenu(boolean mainMenu) {
  menuScreen.setMainMenu(mainMenu);
  show(menuScreen);
 }
 public void setFightScreen(FightScreen fs) {
  menuScreen.setFightScreen(fs);
 }
 public void commandAction(Command c, Displayable s) { 
  // Confirm saves the entered name, Cancel returns to the splash screen
  if (c.getLabel().equals("Confirm") && !pointsSubmitted) {
   pointsSubmitted = true;
   String name     = textName.getString(); 
   saveScore(name, points);
  }
  if (c.getLabel().equals("Cancel")) {
   showSplash();
  }
 }
 public void showHighScores() {
  screenLoaded = false;
  loadScores();
  // The old canvas is dropped before collecting so its memory can be freed before the new one is
  // built; loadScores has just refreshed the static arrays it shows.
  scores = null;
  System.gc();
  scores = new HighScoreCanvas(this);
  show(scores);
 }
 
 // Load the top five scores from the record store
 private void loadScores() {
  for( int i = 0; i < 5; i ++ ) {
   String highScore   = rds.readRecord(i+1);
   if (highScore.length() == 0) continue; // unreadable: the slot stays as it is
   int p1  = 0;
   // The name runs up to the first "~!".
   int p2  = highScore.indexOf("~!", p1); 
   HighScoreCanvas.names[i]  = highScore.substring(p1, p2); 
   // Skips the two-character separator and reads the score up to "!~"; for "ACE~!120!~" the name
   // is "ACE" and the score is 120.
   p2 += 2; p1=p2; p2 = highScore.indexOf("!~", p1);
   HighScoreCanvas.scores[i] = Integer.parseInt(highScore.substring(p1, p2));
  }
 }
 // Ask for a name if the score makes the top five
 public boolean submitScore(long score) {
  // Index 4 is the fifth and lowest score, so beating it means making the top five; a score of 0
  // never qualifies.
  if (HighScoreCanvas.scores[4] < score && score != 0) {
   points = score;
   pointsSubmitted = false;
   show(formNewScore);
   return true;
  }
  return false;
 }
 // Save Score to Record Store
 private void saveScore(String name, long score) { 
  String update = name+"~!"+score+"!~";
  // j becomes the 1-based record ID of the first score the new one beats; on the path through
  // submitScore the fifth score is lower, so a slot is found.
  int j = 1;
  for (int i = 0; i < 5; i++) {
   if (HighScoreCanvas.scores[i] < score) {
    j = i+1;
    break;
   }
  }
  rds.updateRecord(update, j); j++;
  // Shifts the old entries down one record and drops the last: with j at 3, record 4 gets old
  // index 2 and record 5 gets old index 3. The arrays still hold the old order until
  // showHighScores rereads them.
  for (int i = j; i < 6; i++) {
   update = HighScoreCanvas.names[i-2]+"~!"+HighScoreCanvas.scores[i-2]+"!~";
   rds.updateRecord(update, i);
  }
  showHighScores();
 }

}
class SplashCanvas extends FullCanvas implements Runnable {
 private Image splashImage;
 private Thread loaderThread;
 private CFightMIDlet midlet;

 public SplashCanvas(CFightMIDlet mid) {
  midlet = mid;
 }
 public void paint(Graphics g) {
  if (splashImage != null) g.drawImage(splashImage, 0, 0, 0);
 }
 
 /**
  * The image is loaded here rather than in the constructor, and run frees it again, so it is held
  * only while the splash is up.
  */
 public void startLoading() {
  try {
   splashImage = Image.createImage("/img/splash.png");
  } catch (Exception e) { }
  loaderThread = null;
  System.gc();
  loaderThread = new Thread(this);
  loaderThread.start();
 }
 public void run() {
  try {
   Thread.sleep(3000);
  } catch (Exception e) { }
  splashImage = null;
  Runtime.getRuntime().gc();
  midlet.showMenu(true);
 }
}
