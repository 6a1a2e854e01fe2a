package unnamed;

import java.util.TimerTask;

/**
 * Repaints a PlayCanvas on its timer. It ends with its canvas or with the MIDlet.
 */
final class RepaintTask extends TimerTask {

    private final PlayCanvas canvas;

    RepaintTask(PlayCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if(!canvas.running || !HiddenNumbers.running){
            cancel();
            return;
        }
        canvas.repaint();
    }
}
