package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The game as the emulator starts it, headless. */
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

    static Ball picture() {
        return (Ball) ((LevelHolder) PlayCanvas.spriteList.elementAt(0)).data.balls.elementAt(0);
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

    @Test
    public void startShowsTheBoardOfANewGame() {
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
        int[] bar = new int[128 * 30];
        screen.getRGB(bar, 0, 128, 0, 130, 128, 30);
        int white = 0;
        for (int i = 0; i < bar.length; i++)
            if ((bar[i] & 0xFFFFFF) == 0xFFFFFF) white++;
        assertTrue(white > 100);
        // the level picture under the hand cursor
        screen.getRGB(pixel, 0, 1, 60, 60, 1, 1);
        assertEquals(0x466E96, pixel[0] & 0xFFFFFF);
        screen.getRGB(pixel, 0, 1, PlayCanvas.cursorSprite.getX() + 10, PlayCanvas.cursorSprite.getY() + 2, 1, 1);
        assertEquals(0xF0C828, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void arrowsMoveTheCursorThenPanThePictureToItsEdge() throws InterruptedException {
        int cursorX = PlayCanvas.cursorSprite.getX();
        hold(Canvas.LEFT, () -> PlayCanvas.cursorSprite.getX() < cursorX);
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
}
