package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It opens a PlayCanvas for each new game or level and runs it on its own thread.
 */
public final class HiddenNumbers extends MIDlet implements CommandListener {

    static boolean running;     // whether the game's loops may go on; false once the MIDlet ends.
    PlayCanvas canvas;          // the canvas of the round being played.
    Form pauseMenu;
    final Command backCommand = new Command("Back", Command.BACK, 1);
    final Command exitCommand = new Command("Exit", Command.EXIT, 2);

    protected void startApp() {
        if(canvas == null){
            running = true;
            restartGame(true);
        }
    }

    /**
     * Stops the current canvas and opens a new one: a new game (mode 1), or else the next level,
     * which the new canvas's GameState reads from the framework's properties.
     */
    void restartGame(boolean newGame) {
        if(canvas != null)
            canvas.running = false;
        canvas = new PlayCanvas(this, newGame ? 1 : 2, 1);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    /** Shows the pause menu, whose commands go back to the paused game or exit. */
    void openPauseMenu() {
        if(pauseMenu == null){
            pauseMenu = new Form("Pause Menu");
            pauseMenu.addCommand(backCommand);
            pauseMenu.addCommand(exitCommand);
            pauseMenu.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(pauseMenu);
    }

    public void commandAction(Command command, Displayable displayable) {
        if(command == exitCommand){
            destroyApp(true);
            notifyDestroyed();
        }else{
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }
}
