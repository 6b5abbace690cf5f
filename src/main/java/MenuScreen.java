/*
 * Serves as either the title menu or the in-game pause menu, depending on setMainMenu, which
 * refills the list. Commands and chosen items are dispatched by comparing their text with the
 * labels and item arrays, and each branch hands off to a midlet method or shows a prebuilt screen
 * or alert. Resume game and Back to title use fightScreen, so setFightScreen must have been called
 * before the pause menu is shown.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Implicit list whose items are swapped between two sets by setMainMenu; commands and items are both
 * matched by their text.
 */
public class MenuScreen extends List implements CommandListener  {
    

    private CFightMIDlet midlet;
    private FightScreen fightScreen;
    
    private boolean mainMenu = true;
    /**
     * Guards New game against a repeated Select; only setMainMenu clears it again.
     */
    private boolean itemSelected = false;
    
    private Command selectCommand;
    private Command exitCommand;

    private SettingsForm settingsScreen;
    private Alert instructionsAlert, aboutAlert;
    
    private final String instructionsText = "<Combat Fighting> Instructions\n" +
            "1. The game contains 4 levels with 90 seconds for each round.\n" +
            "2. There are 3 rounds for each battle. Win 2 out of 3 rounds to play a harder opponent.\n" +
            "3. Select your Fighter at the beginning.\n" +
            "4. In defense mode, energy will be stored in order to hit a harder punch/kick on your opponent.\n" +
            "5. With full energy stored, the attack power will be 5 times the normal attack power.\n" +
            "6. The top 5 scores will be displayed in the Hall of Fame.\n" +
            "7. To quit the game, press the appropriate soft key.\n" +
            "8. 4, 6 - move left / right respectively (go back for defense mode)\n" +
            "9. 1, 3 - punching\n" +
            "10.7, 9 - kicking\n";
            
    private final String aboutText = "Sample Studio\nCombat Fighting\nv.1.00\n\n" +
            "Program by Sample Studio\n(c) Sample Studio 2003.\n" +
            "All rights reserved.";
    
    /**
     * Item text is the dispatch key. resumeItems[1] must stay equal to mainItems[1], because that
     * single branch also serves Settings in the pause menu.
     */
    private final String[] mainItems = { "New game", "Settings", "High scores", "Instructions", "About", "Exit game" };
    private final String[] resumeItems = { "Resume game", "Settings", "Back to title" };
    

	/**
	 * Creates a new instance of MenuScreen
	 */
	public MenuScreen(CFightMIDlet midlet) {
		super("Menu", Choice.IMPLICIT);

        this.midlet = midlet;
        // Built once here and reused each time Settings is chosen.
        settingsScreen = new SettingsForm(midlet, this);
        
        instructionsAlert = new Alert("Instructions", instructionsText, null, AlertType.INFO);
        aboutAlert = new Alert("About", aboutText, null, AlertType.INFO);
        // FOREVER keeps each alert up until the user dismisses it.
        instructionsAlert.setTimeout(Alert.FOREVER);
        aboutAlert.setTimeout(Alert.FOREVER);

        // These label texts matter, because commandAction matches commands by label rather than by
        // object.
        selectCommand = new Command("Select", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        addCommand(selectCommand);
        addCommand(exitCommand);
        setCommandListener(this);
	}
    
    
    public void setFightScreen(FightScreen fs) {
        fightScreen = fs;
    }
    

    /**
     * Sets up the items of the main menu, or of the in-game menu.
     */
    public void setMainMenu(boolean mainMenu) {
    	this.mainMenu = mainMenu;
    	// Re-arms New game each time the list is rebuilt.
    	itemSelected = false;

        // delete old items
        while (size() > 0)
            delete(0);
        
        if (mainMenu) {
            for (int ix = 0; ix < mainItems.length; ++ix)
                append(mainItems[ix], null);
        }
        else {
            for (int ix = 0; ix < resumeItems.length; ++ix)
                append(resumeItems[ix], null);
        }
    }


    public void commandAction(Command c, Displayable d) {
    	if (c.getLabel().equals("Select")) {
            String item = getString(getSelectedIndex());
            
            // After one New game, later selects of that item match no branch and do nothing until
            // setMainMenu runs again.
            if (item.equals(mainItems[0]) && !itemSelected) {
                itemSelected = true;
                midlet.showFight();
            }
            else if (item.equals(mainItems[1])) { // Settings
                midlet.show(settingsScreen);
            }
            else if (item.equals(mainItems[2])) { // High scores
                midlet.showHighScores();
            }
            else if (item.equals(mainItems[3])) { // Instructions
                midlet.show(instructionsAlert);
            }
            else if (item.equals(mainItems[4])) { // About
                midlet.show(aboutAlert);
            }
            else if (item.equals(mainItems[5])) { // Exit
                midlet.quit();
            }
            else if (item.equals(resumeItems[0])) { // Resume
                midlet.show(fightScreen);
            }
            else if (item.equals(resumeItems[2])) { // Back to title
                // Releases the fight's resources before leaving for the splash screen; this needs
                // a non-null fightScreen.
                fightScreen.releaseResources();
                midlet.showSplash();
            }
    	}

        
        // A separate check rather than an else branch; because the labels differ, only one branch
        // can match.
        if (c.getLabel().equals("Exit")) {
            midlet.quit();
        }
    }
    
}
