package unnamed;

import java.util.TimerTask;

/**
 * Repaints a PlayCanvas on its timer and keeps the game clock while the round runs. It ends with
 * its canvas or with the MIDlet.
 */
final class RepaintTask extends TimerTask {

    private final PlayCanvas canvas;

    RepaintTask(PlayCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if(!canvas.running || !HiddenNumbers.running){
            canvas.timer.cancel();
            return;
        }
        GameState state = canvas.gameState;
        if(!PlayCanvas.paused && GameState.initialized && !state.passed && !state.gameOver){
            if(++canvas.elapsedTicks == 10){
                canvas.elapsedTicks = 0;
                PlayCanvas.frameCounter++;
            }
        }
        canvas.repaint();
    }
}
