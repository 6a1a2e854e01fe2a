package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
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
    int moves;                      // presses of fire, 5 or a touch in this round.
    private int found;
    private final int startSeconds; // the game clock when the round began.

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
    private final LevelHolder holder = new LevelHolder();

    /**
     * Builds the round of a new game (mode 1) at level 1, or else of the level stored in the
     * framework's properties, and lets the frame loop run.
     */
    GameState(int mode, int difficulty, HiddenNumbers parent) {
        this.parent = parent;
        com.jarbull.jbf.Framework framework = com.jarbull.jbf.Framework.getInstance();
        String stored = framework.properties.get("level");
        level = (mode == 1 || stored == null) ? 1 : Integer.parseInt(stored);
        revealed = new boolean[31];

        if(mode == 1)
            PlayCanvas.stepCount = 0;
        startSeconds = PlayCanvas.frameCounter;
        try{
            // The picture with its numbers 1 to 30 drawn in, at the places that the level's
            // positions file gives as "x y" lines. Ball n is number n, placed in the picture.
            Image art = Image.createImage("/levels/" + level + ".png");
            Image picture = Image.createImage(art.getWidth(), art.getHeight());
            Graphics g = picture.getGraphics();
            g.drawImage(art, 0, 0, 0);
            holder.data.balls.addElement(new Ball(picture));
            int[] position = new int[60];
            InputStream in = getClass().getResourceAsStream("/levels/" + level + ".txt");
            int i = -1;
            boolean digit = false;
            for(int c = in.read(); c != -1; c = in.read()){
                if(c >= '0' && c <= '9'){
                    if(!digit)
                        i++;
                    position[i] = position[i] * 10 + c - '0';
                }
                digit = c >= '0' && c <= '9';
            }
            in.close();
            for(int n = 1; n <= 30; n++){
                Ball number = new Ball(framework.getTextImage(Integer.toString(n), "font-rakam4"));
                number.setX(position[2 * n - 2]);
                number.setY(position[2 * n - 1]);
                g.drawImage(number.image, number.getX(), number.getY(), 0);
                holder.data.balls.addElement(number);
            }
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

    /**
     * A press of fire, 5 or a touch: starts a new game once this one has ended, or else counts a
     * move and reveals the hidden number under the cursor, if there is one.
     */
    void advance() {
        if(gameOver){
            parent.restartGame(true);
            return;
        }
        moves++;
        Ball picture = (Ball) holder.data.balls.elementAt(0);
        Sprite cursor = PlayCanvas.cursorSprite;
        int x = cursor.getX() - picture.getX();
        int y = cursor.getY() - picture.getY() - 5;
        for(int n = 1; n <= 30; n++){
            Ball number = (Ball) holder.data.balls.elementAt(n);
            if(!revealed[n] && x < number.getX() + number.getRadiusX() && number.getX() < x + cursor.getWidth()
                    && y < number.getY() + number.getRadiusY() && number.getY() < y + cursor.getHeight()){
                revealed[n] = true;
                if(++found == 30)
                    showResult();
                return;
            }
        }
    }

    /** The labels of a passed level; passing the last level ends the game with them. */
    private void showResult() {
        com.jarbull.jbf.Framework framework = com.jarbull.jbf.Framework.getInstance();
        levelLabel = framework.getTextImage("Level: " + level, "font-small");
        movesLabel = framework.getTextImage("Moves: " + moves, "font-small");
        // ten points a pixel of time bar left, scaled by the share of presses that found a number
        scoreLabel = framework.getTextImage("Score: " + (120 - PlayCanvas.stepCount) * 300 / moves, "font-small");
        timeLabel = framework.getTextImage("Time: " + (PlayCanvas.frameCounter - startSeconds) + " s", "font-small");
        continueLabel = framework.getTextImage("Continue", "font-small");
        if(level == 5){
            resultShown = true;
            screen = 1;
            finishRound();
        }else{
            passed = true;
        }
    }

    /** Ends the game: the end screen shows, and the next press starts a new game. */
    void finishRound() {
        gameOver = true;
        initialized = false;
    }
}
