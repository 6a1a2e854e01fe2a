package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The state of one round: the level picture, the numbers found, and the screens at its end.
 */
final class GameState {

    static boolean initialized;     // set by PlayCanvas once the round is built; false shows the end screens.
    static boolean active;          // whether input reaches the round.
    static int level;
    static int screen;

    boolean passed;
    boolean gameOver;
    boolean resultShown;
    boolean[] revealed;             // revealed[n] once number n is found; 0 is unused.

    Image levelLabel;
    Image movesLabel;
    Image scoreLabel;
    Image timeLabel;
    Image continueLabel;
    Image gameOverImage;
    Image menuImage;

    Sprite upArrow;
    Sprite downArrow;
    Sprite leftArrow;
    Sprite rightArrow;
    Sprite playButton;
    Sprite stopButton;
    Sprite pauseButton;

    private final HiddenNumbers parent;

    /**
     * Builds the round of a new game (mode 1) at level 1, or else of the level stored in the
     * framework's properties, and lets the frame loop run.
     */
    GameState(int mode, int difficulty, HiddenNumbers parent) {
        this.parent = parent;
        String stored = com.jarbull.jbf.Framework.getInstance().properties.get("level");
        level = (mode == 1 || stored == null) ? 1 : Integer.parseInt(stored);
        revealed = new boolean[31];

        LevelHolder holder = new LevelHolder();
        try{
            holder.data.balls.addElement(new Ball(Image.createImage("/levels/" + level + ".png")));
            gameOverImage = Image.createImage("/screens/game_over.png");
            menuImage = Image.createImage("/screens/menu.png");
        }catch(IOException e){
        }
        PlayCanvas.spriteList.addElement(holder);

        setActive(true);
        PlayCanvas.frameReady = true;
    }

    static void setActive(boolean active) {
        GameState.active = active;
    }

    void advance() {
    }

    void finishRound() {
    }
}
