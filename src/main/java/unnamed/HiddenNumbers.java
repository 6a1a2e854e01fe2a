package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It opens a PlayCanvas for each new game or level and runs it on its own thread.
 */
public final class HiddenNumbers extends MIDlet {

    static boolean running;     // whether the game's loops may go on; false once the MIDlet ends.
    PlayCanvas canvas;          // the canvas of the round being played.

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

    void openPauseMenu() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }
}
