package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps the phone's key codes to the actions that PlayCanvas.keyPressed switches on: -201 and -202
 * for the left and right soft keys, 225 for the 5 key and 205 for the fire key.
 */
final class KeyMapper {

    private static final KeyMapper instance = new KeyMapper();

    private Canvas canvas;      // the canvas whose game actions tell the fire key.

    static KeyMapper getInstance() {
        return instance;
    }

    void register(Canvas canvas) {
        this.canvas = canvas;
    }

    int map(int keyCode) {
        switch(keyCode){
            case -6:
                return -201;
            case -7:
                return -202;
            case Canvas.KEY_NUM5:
                return 225;
            default:
                return canvas.getGameAction(keyCode) == Canvas.FIRE ? 205 : 0;
        }
    }
}
