package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.jarbull.jbf.Framework;

/** The game as the emulator starts it, headless. The exit test sorts last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayCanvasTest {

    static HiddenNumbers midlet;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "unnamed.HiddenNumbers"});
        midlet = (HiddenNumbers) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.canvas != null && midlet.canvas.timer != null);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++)
            Thread.sleep(50);
        assertTrue(condition.holds());
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Ball n of the level: the picture, or else number n in it. */
    static Ball ball(int n) {
        return (Ball) ((LevelHolder) PlayCanvas.spriteList.elementAt(0)).data.balls.elementAt(n);
    }

    static Ball picture() {
        return ball(0);
    }

    /** Holds a key down until the condition holds, then a little longer. */
    static void hold(int gameAction, Condition condition) throws InterruptedException {
        int keyCode = midlet.canvas.getKeyCode(gameAction);
        display().keyPressed(keyCode);
        try {
            waitFor(condition);
            Thread.sleep(300);
        } finally {
            display().keyReleased(keyCode);
        }
    }

    /** Opens a new game, or the level stored in the properties, as the game does, and waits for its board. */
    static void restart(boolean newGame) throws InterruptedException {
        PlayCanvas old = midlet.canvas;
        midlet.restartGame(newGame);
        waitForNextCanvas(old);
    }

    static void waitForNextCanvas(PlayCanvas old) throws InterruptedException {
        waitFor(() -> midlet.canvas != old && midlet.canvas.timer != null);
    }

    static void press(int gameAction) {
        key(midlet.canvas.getKeyCode(gameAction));
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    /** The end screen shows; fire starts a new game at level 1. */
    static void fireStartsANewGame(PlayCanvas ended) throws InterruptedException {
        assertFalse(GameState.initialized);
        press(Canvas.FIRE);
        waitForNextCanvas(ended);
        assertEquals(1, GameState.level);
    }

    /** A soft key pauses; the soft key again opens the pause menu. */
    static void openPauseMenu(int softKey) throws InterruptedException {
        key(softKey);
        waitFor(() -> PlayCanvas.paused);
        key(softKey);
        waitFor(() -> display().getCurrent() == midlet.pauseMenu);
    }

    /** Whether the frame loop of any canvas still runs. */
    static boolean loopRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement call : stack)
                if (call.getClassName().equals(PlayCanvas.class.getName()) && call.getMethodName().equals("run"))
                    return true;
        return false;
    }

    /** Puts the cursor on number n of the picture and presses fire. */
    static void find(int n) throws InterruptedException {
        GameState state = midlet.canvas.gameState;
        Ball number = ball(n);
        PlayCanvas.cursorSprite.setPosition(picture().getX() + number.getX(), picture().getY() + 5 + number.getY());
        int moves = state.moves;
        press(Canvas.FIRE);
        waitFor(() -> state.moves == moves + 1 && state.revealed[n]);
    }

    /** The white pixels in rows y to y + height of the board. */
    static int whitePixels(Image screen, int y, int height) {
        int[] rows = new int[128 * height];
        screen.getRGB(rows, 0, 128, 0, y, 128, height);
        int white = 0;
        for (int i = 0; i < rows.length; i++)
            if ((rows[i] & 0xFFFFFF) == 0xFFFFFF) white++;
        return white;
    }

    @Test
    public void startShowsTheBoardOfANewGame() throws InterruptedException {
        restart(true);
        PlayCanvas canvas = midlet.canvas;
        assertEquals(canvas, display().getCurrent());
        assertEquals(1, GameState.level);
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // the time bar, full at the start
        screen.getRGB(pixel, 0, 1, 10, 2, 1, 1);
        assertEquals(0x3CC83C, pixel[0] & 0xFFFFFF);
        // the digit bar: the text images of 1 to 30 in white on black
        assertTrue(whitePixels(screen, 130, 30) > 100);
        // the level picture under the hand cursor
        screen.getRGB(pixel, 0, 1, 60, 60, 1, 1);
        assertEquals(0x466E96, pixel[0] & 0xFFFFFF);
        // with the numbers drawn on it in white
        assertTrue(whitePixels(screen, 0, 125) > 100);
        screen.getRGB(pixel, 0, 1, PlayCanvas.cursorSprite.getX() + 2, PlayCanvas.cursorSprite.getY() + 10, 1, 1);
        assertEquals(0xF0C828, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void arrowsMoveTheCursorThenPanThePictureToItsEdge() throws InterruptedException {
        restart(true);
        int cursorX = PlayCanvas.cursorSprite.getX();
        // a press and release between two frames moves it once
        press(Canvas.LEFT);
        waitFor(() -> PlayCanvas.cursorSprite.getX() == cursorX - 7);
        hold(Canvas.LEFT, () -> PlayCanvas.cursorSprite.getX() < cursorX - 7);
        assertEquals(0, (cursorX - PlayCanvas.cursorSprite.getX()) % 7);
        assertEquals(0, picture().getX());

        // at the right edge the picture pans left 7 px a frame, until its right edge has come in
        hold(Canvas.RIGHT, () -> picture().getX() < 0);
        assertTrue(PlayCanvas.cursorSprite.getX() + PlayCanvas.cursorSprite.getWidth() >= 128);
        hold(Canvas.RIGHT, () -> picture().getX() == -70);
        assertEquals(-70, picture().getX());

        // and back, until its left edge is in
        hold(Canvas.LEFT, () -> picture().getX() == 0);
        assertEquals(0, picture().getX());
        assertNotEquals(cursorX, PlayCanvas.cursorSprite.getX());
    }

    @Test
    public void fireRevealsTheNumberUnderTheCursorAndEveryPressIsAMove() throws InterruptedException {
        restart(true);
        GameState state = midlet.canvas.gameState;
        // the top left corner of level 1 holds no number
        PlayCanvas.cursorSprite.setPosition(0, 5);
        press(Canvas.FIRE);
        waitFor(() -> state.moves == 1);
        find(7);
        find(7);
        assertEquals(3, state.moves);
        for (int n = 1; n <= 30; n++)
            assertEquals(n == 7, state.revealed[n]);
        // its digit in the bar blinks, then goes
        javax.microedition.lcdui.game.Sprite digit = midlet.canvas.digitSprites[7];
        waitFor(() -> !digit.isVisible());
        waitFor(() -> digit.isVisible());
        waitFor(() -> !digit.isVisible());
    }

    @Test
    public void findingAllThirtyShowsThePassScreenThenFireOpensTheNextLevel() throws InterruptedException {
        restart(true);
        PlayCanvas first = midlet.canvas;
        PlayCanvas.frameCounter = 30;
        for (int n = 1; n <= 30; n++)
            find(n);
        waitFor(() -> first.gameState.passed);
        Framework framework = Framework.getInstance();
        assertEquals(framework.getTextImage("Level: 1", "font-small"), first.gameState.levelLabel);
        assertEquals(framework.getTextImage("Moves: 30", "font-small"), first.gameState.movesLabel);
        assertEquals(framework.getTextImage("Score: " + (120 - PlayCanvas.stepCount) * 10, "font-small"), first.gameState.scoreLabel);

        press(Canvas.FIRE);
        waitForNextCanvas(first);
        assertEquals("2", framework.properties.get("level"));
        assertEquals(2, GameState.level);
        // the clock runs on into the next level
        assertTrue(PlayCanvas.frameCounter >= 30);
        assertFalse(first.running);
        assertFalse(midlet.canvas.gameState.revealed[1]);
    }

    @Test
    public void passingLevelFiveShowsTheMenuScreenThenFireStartsANewGame() throws InterruptedException {
        Framework.getInstance().properties.set("level", "5");
        restart(false);
        PlayCanvas last = midlet.canvas;
        for (int n = 1; n <= 30; n++)
            find(n);
        waitFor(() -> last.gameState.resultShown);
        assertEquals(1, GameState.screen);
        fireStartsANewGame(last);
    }

    @Test
    public void theClockRunsWhilePlayingAndStandsStillWhilePaused() throws InterruptedException {
        restart(true);
        PlayCanvas canvas = midlet.canvas;
        waitFor(() -> PlayCanvas.frameCounter == 1);
        key(-6);
        waitFor(() -> PlayCanvas.paused);
        double clock = PlayCanvas.frameCounter + canvas.elapsedTicks / 10;
        Thread.sleep(400);
        assertEquals(clock, PlayCanvas.frameCounter + canvas.elapsedTicks / 10, 0);
        press(Canvas.FIRE);
        waitFor(() -> PlayCanvas.frameCounter + canvas.elapsedTicks / 10 > clock);
    }

    @Test
    public void timeRunningOutEndsTheGameAndFireStartsANewOne() throws InterruptedException {
        restart(true);
        PlayCanvas ended = midlet.canvas;
        PlayCanvas.stepCount = 119;
        PlayCanvas.frameCounter = 2;
        // the step at 3 s is the last
        waitFor(() -> ended.gameState.gameOver);
        assertEquals(120, PlayCanvas.stepCount);
        fireStartsANewGame(ended);
        assertEquals(0, PlayCanvas.stepCount);
        assertEquals(0, PlayCanvas.frameCounter);
    }

    @Test
    public void softKeyPausesFireResumesAndSoftKeyWhilePausedOpensThePauseMenu() throws InterruptedException {
        restart(true);
        key(-6);
        waitFor(() -> PlayCanvas.paused);
        // fire only resumes
        press(Canvas.FIRE);
        waitFor(() -> !PlayCanvas.paused);
        assertEquals(0, midlet.canvas.gameState.moves);

        openPauseMenu(-7);
        display().commandAction(midlet.backCommand, midlet.pauseMenu);
        waitFor(() -> display().getCurrent() == midlet.canvas);
        assertTrue(PlayCanvas.paused);
    }

    @Test
    public void touchingAnArrowPansByFifteenAndTouchingANumberFindsIt() throws InterruptedException {
        restart(true);
        GameState state = midlet.canvas.gameState;
        assertTrue(midlet.canvas.hasPointerMotionEvents());
        // the right arrow, half way down the right edge; then the left one, once it shows
        waitFor(() -> state.rightArrow.getX() > 0);
        display().pointerPressed(120, 80);
        waitFor(() -> picture().getX() == -15 && state.leftArrow.isVisible());
        display().pointerPressed(8, 80);
        waitFor(() -> picture().getX() == 0);
        assertEquals(0, state.moves);

        // number 2 of level 1 is at 50, 92 in the picture
        display().pointerPressed(55, 103);
        waitFor(() -> state.revealed[2]);
        assertEquals(1, state.moves);
    }

    @Test
    public void whenExitedFromThePauseMenuTheLoopsAndTheMidletEnd() throws InterruptedException {
        PlayCanvas canvas = midlet.canvas;
        openPauseMenu(-6);
        display().commandAction(midlet.exitCommand, midlet.pauseMenu);
        assertFalse(HiddenNumbers.running);
        waitFor(() -> !loopRuns());
        // the timer takes no more tasks once it has ended
        waitFor(() -> {
            try {
                canvas.timer.schedule(new java.util.TimerTask() {
                    public void run() {
                    }
                }, 1000);
                return false;
            } catch (IllegalStateException ended) {
                return true;
            }
        });
        // the emulator is back at its launcher
        assertNotEquals(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
