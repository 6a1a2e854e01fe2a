/*
 * Runs the in-game screen of a 128x160 board. run() does the setup on its own thread: it loads
 * images and builds the digit sprites, the tiled board, the cursor and the GameState. It then
 * starts a 100 ms RepaintTask and loops roughly every 40 ms, moving the cursor or panning the ball
 * from held keys. paint() draws a loading screen until that setup sets ready. After that it draws
 * the ball or the level-passed screen, the pause overlay, the bottom bar of numbers 1 to 30 and
 * the shrinking time bar. keyPressed and pointerPressed pause or resume, call gameState.advance(),
 * or start the next level by storing level+1 in the framework properties and restarting through
 * the MIDlet. Static fields (frameCounter, stepCount, paused, spriteList, layers, cursorSprite)
 * are shared with other classes and outlive any one canvas.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class PlayCanvas extends com.jarbull.jbf.BaseCanvas implements Runnable{

    /**
     * While false, the run loop only sleeps in 100 ms steps. Both input handlers set it back to
     * false when they leave a passed level.
     */
    static boolean frameReady = false;      // whether the game loop may go on with the next frame.
    private int paintCount = 0;         // total number of frames drawn so far.
    /**
     * Static, so it keeps counting across canvases unless the constructor resets it, which it does
     * only for mode 1.
     */
    static int frameCounter;            // game clock, used for the countdown bar.
    /**
     * Added to frameCounter as tenths when paint derives clockValue.
     */
    double elapsedTicks;
    private long frameStartMillis;      // the time that current frame started.
    /**
     * Recomputed each loop as 40 minus the time already spent on the frame.
     */
    private long frameDelayMillis = 0;  // the desired time before the next frame is shown
    

    /**
     * Offsets centre the fixed board on the real screen, but only the pass, game-over and menu
     * images use them. Game drawing starts at 0,0.
     */
    private static int offsetX;
    private static int offsetY;
    private static int boardWidth;
    private static int boardHeight;

    
    /**
     * Initial cursor position, set in run() to 120 across and half the board height down.
     */
    private int cursorStartX;
    private int cursorStartY;

    // buttons/signs/texts
    Image cursorImage;
    Image digitImage;
    Image timeImage;
    Image okImage;
    Image passScreenImage;
    Image tileImage;
    Image pauseImage;
    Image playImage;
    Image stopImage;
    /**
     * Index i holds the rendered text of number i, for 0 to 30. Sprite 0 is never painted and only
     * anchors the bar layout.
     */
    Sprite[] digitSprites;


    /**
     * Static so the cursor is shared through the layer manager it is appended to.
     */
    static Sprite cursorSprite;
    
    // repaint timer
    Timer timer;

    // data
    GameState gameState;

    // access back to the parent MIDlet
    HiddenNumbers parentMidlet;

    // mode of the game
    private int mode;

    // difficulty level of the game
    private int difficulty;

    // standard height for the bottom bar
    private int bottomBarHeight;

    // timer
    static int stepCount;
    /**
     * Ensures stepCount rises at most once per distinct frameCounter value, since paint runs many
     * times per count.
     */
    private int lastStep=0;     // holds values of last frame to check if it has changed.        
    /**
     * Per-digit blink countdown, starting at 10. Once a digit is revealed, counts 10 to 6 keep it
     * hidden, counts 5 to 1 show it, and 0 hides it for good at -1. That makes one blink of five
     * painted frames before the digit disappears.
     */
    private int[] digitBlink;
    /**
     * Static so other classes can read it; both input handlers and paint consult it.
     */
    static boolean paused;

    //--------------------------------------------------------------------------------------------

    public PlayCanvas(HiddenNumbers parent, int mode, int difficulty) {
        setFullScreenMode(true);

        // Only mode 1 restarts the game clock; other modes carry the previous value on.
        if(mode == 1)
            frameCounter = 0;
        
        parentMidlet = parent;
        this.mode = mode;
        this.difficulty = 1;
        

        // set keys
        KeyMapper.getInstance().register(this);

        // Queues the framework command "clearti" and runs it at once. run() repeats the same pair
        // before loading.
        com.jarbull.jbf.Framework.getInstance().addCommand(new com.jarbull.jbf.Command(this, "clearti"));
        com.jarbull.jbf.Framework.getInstance().runCommands();
        
        // Until run() finishes setup, paint only shows "Loading..." and both input handlers return
        // immediately.
        ready = false;
        paused = false;


        // Tall enough for three rows of digits placed at 0, 8 and 16 px below the bar's top edge.
        bottomBarHeight = 30;
        
    }
    
    private boolean ready;

    public final void paint(Graphics g)
    {
        // Drawn whenever setup is still running, because the images and gameState are still null.
        if(!ready)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Loading...", getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.BASELINE);
            return;
        }
        paintCount++;

        try{
            
        // Clip to the board from the top-left corner; anything past 128x160 is not drawn.
        g.setClip(0, 0, boardWidth, boardHeight);

        // Virtual screen graphics refresh.

        g.setColor(0, 0, 0);

        g.fillRect(0, 0, getWidth(), getHeight());
   
       if(GameState.initialized){
            // The playfield is the first ball of the first LevelHolder in spriteList; the pan and
            // key code use the same element.
            Ball movingBall = (Ball) ((LevelHolder) spriteList.elementAt(0)).data.balls.elementAt(0);
            if (!gameState.passed) {
               // The ball image is drawn 5 px below the ball's stored position.
               g.drawImage(movingBall.image, movingBall.getX() , movingBall.getY() + 5, 0);
            }
            else {
                
                // Level-passed screen: five labels stacked down the left side, about 18 px apart.
                g.setClip(0, 0, boardWidth, boardHeight);
                g.drawImage(passScreenImage, offsetX, offsetY, 0);
                g.drawImage(gameState.levelLabel, offsetX + 25, offsetY + 52, 0);
                g.drawImage(gameState.movesLabel, offsetX + 25, offsetY + 70, 0);
                g.drawImage(gameState.scoreLabel, offsetX + 25, offsetY + 88, 0);
                g.drawImage(gameState.timeLabel, offsetX + 25, offsetY + 106, 0);
                g.drawImage(gameState.continueLabel, offsetX + 20, offsetY + 127, 0);
                
            }

            // The layer manager holds the cursor sprite appended in run(), so the cursor sits
            // above the ball.
            layers.paint(g, 0, 0);
            if(paused){
                // The tiled board covers the playfield while paused. Key devices get text
                // instructions; touch devices get the play and stop buttons.
                board.paint(g);
                if(!hasPointerMotionEvents()){
                    g.setColor(0,0,0);
                    g.drawString("Game Paused!", 5, boardHeight/2-45, 0);
                    g.drawString("Press FireKey", 5, boardHeight/2-25, 0);
                    g.drawString("to resume.", 5, boardHeight/2-5, 0);
                    g.drawString("Press SoftKey.", 5, boardHeight/2+15, 0);
                    g.drawString("for PauseMenu.", 5, boardHeight/2+35, 0);
                }else{
                    gameState.playButton.paint(g);
                    gameState.stopButton.paint(g);
                }
            }
            if(!gameState.passed){
                 g.setColor(0);
                 // draw the bottom bar;
                 g.fillRect(0, boardHeight - bottomBarHeight, boardWidth, bottomBarHeight);
                 g.setColor(255, 0, 0);
                 g.drawLine(0, boardHeight-bottomBarHeight, boardWidth, boardHeight-bottomBarHeight);
                // Lays out 30 digits in three rows, each 3 px right of the previous sprite's right
                // edge. Digits 1 to 13 follow digit 0 on row one. Digit 14 restarts under digit 1
                // at +8 px, and digit 24 restarts again at +16 px. The first setPosition runs for
                // every i and is overridden for the row starts and rows two and three.
                for (int i = 1; i <= 30; i++) {
                    digitSprites[i].setPosition(digitSprites[i-1].getX() + digitSprites[i-1].getWidth() + 3, boardHeight-bottomBarHeight);
                    if(i == 14){
                        digitSprites[i].setPosition(digitSprites[1].getX(), boardHeight - bottomBarHeight + 8);
                    }
                    else if(i > 14 && i < 24){
                        digitSprites[i].setPosition(digitSprites[i-1].getX() + digitSprites[i-1].getWidth() + 3, boardHeight - bottomBarHeight + 8);
                    }else if(i == 24){
                        digitSprites[i].setPosition(digitSprites[1].getX(), boardHeight - bottomBarHeight + 16);
                    }
                    else if(i > 24){
                        digitSprites[i].setPosition(digitSprites[i-1].getX() + digitSprites[i-1].getWidth() + 3, boardHeight - bottomBarHeight + 16);
                    }
                    // Until revealed is set, no digit is painted at all.
                    if(gameState.revealed != null){
                        // Unrevealed digits always show; revealed ones go through the blink
                        // countdown.
                        if (!gameState.revealed[i]) {
                            digitSprites[i].paint(g);
                        }
                        else {
                            if (digitBlink[i] <= 5 && digitBlink[i] > 0) {
                                digitSprites[i].setVisible(true);
                                digitSprites[i].paint(g);
                                digitBlink[i]--;
                            }
                            else if (digitBlink[i] > 5 && digitBlink[i] <= 10) {
                                digitSprites[i].setVisible(false);
                                digitBlink[i]--;
                            }
                            else if (digitBlink[i] == 0) {
                                digitBlink[i] = -1;
                                digitSprites[i].setVisible(false);

                            }
                        }
                    }
                }
                // On touch devices an arrow shows only while the ball extends past that edge.
                // Example: with boardHeight 160, bar 30 and radiusY 70, the down arrow shows while
                // |y - 160| < 100, so y between 60 and 260.
                if(hasPointerMotionEvents() && !gameState.passed && !paused){
                    if(movingBall.getY() >= 0){
                        gameState.upArrow.setVisible(false);
                    }else{
                        gameState.upArrow.setVisible(true);
                    }
                    if((Math.abs(movingBall.getY() - boardHeight)) >= movingBall.getRadiusY() + bottomBarHeight){
                        gameState.downArrow.setVisible(false);
                    }else{
                        gameState.downArrow.setVisible(true);
                    }
                    if(movingBall.getX() >= 0){
                        gameState.leftArrow.setVisible(false);
                    }else{
                        gameState.leftArrow.setVisible(true);
                    }
                    if(Math.abs(movingBall.getX() - boardWidth) >= movingBall.getRadiusX()){
                        gameState.rightArrow.setVisible(false);
                    }else{
                        gameState.rightArrow.setVisible(true);
                    }
                    // Arrows are centred on the left and right edges, on the top edge, and just
                    // above the bottom bar.
                    gameState.leftArrow.setPosition(0, boardHeight / 2 - gameState.leftArrow.getHeight() / 2);
                    gameState.rightArrow.setPosition(boardWidth - gameState.rightArrow.getWidth(), boardHeight / 2 - gameState.leftArrow.getHeight() / 2);
                    gameState.upArrow.setPosition(boardWidth/2 - gameState.rightArrow.getWidth() / 2, 0);
                    gameState.downArrow.setPosition(boardWidth/2 - gameState.rightArrow.getWidth() / 2, boardHeight - gameState.downArrow.getHeight() - bottomBarHeight);
                    gameState.leftArrow.paint(g);
                    gameState.rightArrow.paint(g);
                    gameState.upArrow.paint(g);
                    gameState.downArrow.paint(g);
                    gameState.pauseButton.paint(g);
                }

                // clockValue times 10 is frameCounter*10 + elapsedTicks. With elapsedTicks at 0, a
                // step counts whenever frameCounter is a nonzero multiple of 3.
                double clockValue = frameCounter + elapsedTicks / 10;

                // The lastStep check stops the many repaints within one frameCounter value from
                // counting the same step again.
                if (((clockValue*10)%30)==0 && (clockValue*10)!=0 && lastStep!=frameCounter) {
                    stepCount++;
                    lastStep = frameCounter;
                }

                // The time image is clipped to 120 - stepCount px wide and 5 px high, so it loses
                // one pixel per step. Example: stepCount 40 leaves 80 px. When the width reaches
                // exactly 0 the round is finished instead.
                if((120 - stepCount)!=0){
                    g.setClip(0, 0, 120 - stepCount, 5);
                }else if((120 - stepCount)>=0){
                    gameState.finishRound();
                }
                g.drawImage(timeImage,4,-2,0);

            }
        }else{
            // game over screen, or the menu screen once the result was shown
            if(GameState.level != 5 || !gameState.resultShown){
                g.drawImage(gameState.gameOverImage, offsetX, offsetY, 0);
            }
            else if(GameState.screen == 1){
                g.drawImage(gameState.menuImage,offsetX,offsetY,0);
                  
                g.drawImage(gameState.continueLabel, offsetX +30, offsetY + boardHeight - 40, 0);

            }
        }

        }catch(Exception e){
            // Any exception ends the frame with whatever was already drawn; nothing is rethrown.
            System.out.println("exception in canvas");
        }
        
    }

    protected final void keyPressed(int keyCode)
    {
       if(!ready)
           return;

       // KeyMapper turns device key codes into action codes; -201/-202 take the pause branch and
       // 205/225 take the fire branch.
       int keyAction = KeyMapper.getInstance().map(keyCode);
       if(GameState.active){
           switch(keyAction){
               // pause, or open the pause menu while paused
               case -202:
               case -201:
                    // A pause key while paused and not game over opens the pause menu. During game
                    // over or a passed level it does nothing, and otherwise it pauses.
                    if(gameState.gameOver||(gameState.passed)||paused){
                        if(!gameState.gameOver && paused){
                            parentMidlet.openPauseMenu();
                        }
                        break;
                    }
                    paused = true;
                    break;
               // resume, advance, or go on to the next level
               case 205:
               case 225:
                    // Resuming consumes the press, so the same key does not also advance the game.
                    if(paused){
                         paused = false;
                         return;
                    }

                    if(!paused && !gameState.passed){
                        try{
                            // A NullPointerException from advance() is dropped and the press is
                            // ignored.
                            gameState.advance();
                        }catch(NullPointerException e){
                            return;
                        }
                    }
                    else if (gameState.passed && !gameState.gameOver)
                    {
                        // Stops the run loop from processing frames and deactivates the game. It
                        // then writes level+1 to the "level" property, which restartGame(false) is
                        // given after.
                        frameReady = false;
                        GameState.setActive(false);
                        gameState.passed = false;
                        com.jarbull.jbf.Framework.getInstance().properties.set("level", Integer.toString(GameState.level+1));
                        parentMidlet.restartGame(false);
                    }
                    break;
               default:
                    break;
            }

        }
    }
     /**
      * Static so the layer set built in run() is reachable from other classes.
      */
     static LayerManager layers;
     /**
      * Grid of 2x2 tiles drawn over the playfield while paused.
      */
     TiledLayer board;

     protected final void pointerPressed(int x, int y){
       if(!ready)
           return;
       if(GameState.active){
           
           // The cursor jumps so its centre is on the tap; the arrow hit tests below use that new
           // position.
           cursorSprite.setPosition(x- (cursorImage.getWidth() / 2) , y - (cursorImage.getHeight() /2));
           // Any tap while paused resumes, wherever it lands.
           if(paused){
               paused = false;
               return;
           }

           if(!paused && !gameState.passed){
               if(hasPointerMotionEvents() && !gameState.gameOver){
                    // Arrows are tested in the order up, down, left, right. Only the first one hit
                    // counts, and it pans the ball 15 px if the ball still extends past that edge.
                    boolean panned = false;
                        Ball ball = (Ball) ((LevelHolder) spriteList.elementAt(0)).data.balls.elementAt(0);
                        if (cursorSprite.collidesWith(gameState.upArrow, false)) {
                            if(ball.getY() < 0){
                                ball.setY(ball.getY() + 15);
                                panned = true;
                            }
                        }else if (cursorSprite.collidesWith(gameState.downArrow, false)) {
                            if((Math.abs(ball.getY() - boardHeight)) < ball.getRadiusY() + bottomBarHeight){
                                ball.setY(ball.getY() - 15);
                                panned = true;
                            }
                        }else if (cursorSprite.collidesWith(gameState.leftArrow, false)) {
                            if(ball.getX() < 0){
                                ball.setX(ball.getX() + 15);
                                panned = true;
                            }
                        }else if (cursorSprite.collidesWith(gameState.rightArrow, false)) {
                            if(Math.abs(ball.getX() - boardWidth) < ball.getRadiusX()){
                                ball.setX(ball.getX() - 15);
                                panned = true;
                            }
                        }
                    
                      // A tap on an arrow that cannot pan falls through and calls advance() like
                      // any other tap.
                      if(panned)return;
                }
            	try{
                        gameState.advance();
                    }catch(NullPointerException e){
                        return;
                    }
                }
                else if (gameState.passed && !gameState.gameOver)
                {
                    frameReady = false;
                    GameState.setActive(false);
                    // Clears passed on the gameState of the parent's canvas before writing the
                    // next level number and restarting.
                    parentMidlet.canvas.gameState.passed = false;
                    com.jarbull.jbf.Framework.getInstance().properties.set("level", Integer.toString(GameState.level+1));
                    parentMidlet.restartGame(false);
                }
           }
    }

    /**
     * Static list whose first element must be a LevelHolder with at least one ball; paint and both
     * input paths cast it.
     */
    static Vector spriteList;
    
    public final void run() {
        running=true;
        com.jarbull.jbf.Framework.getInstance().addCommand(new com.jarbull.jbf.Command(this, "clearti"));
        com.jarbull.jbf.Framework.getInstance().runCommands();
        System.gc();
        // Renders the numbers 0 to 30 with the "font-rakam4" text font, one sprite each, and
        // resets every blink countdown to 10.
        digitSprites = new Sprite[31];
        digitBlink = new int[31];
        for(int i=0; i<=30; i++){
            digitImage = com.jarbull.jbf.Framework.getInstance().getTextImage(Integer.toString(i), "font-rakam4");
            digitSprites[i] = new Sprite(digitImage);
            digitBlink[i] = 10;
        }
                     // A failed image load is dropped silently, leaving that image null. The four
                     // touch-only images load only on pointer-motion devices.
                     try{
           passScreenImage = Image.createImage("/screens/pass_screen.png");
           timeImage = Image.createImage("/sprites/zaman.png");
           cursorImage = Image.createImage("/sprites/el.png");
           tileImage = Image.createImage("/res/tile.png");
           if(hasPointerMotionEvents()){
                okImage = Image.createImage("/sprites/ok.png");
                pauseImage = Image.createImage("/res/p.png");
                playImage = Image.createImage("/res/play-button.png");
                stopImage = Image.createImage("/res/stop-button.png");
           }
        } catch (IOException ios) {
        }

     // board sizes
      boardWidth = 128;
      boardHeight = 160;
      cursorStartX = 120;
      cursorStartY = boardHeight / 2;

      // horizontal and vertical padding for board
      offsetX = (getWidth() - boardWidth) / 2;
      // Example: a 176x208 screen gives offsets of 24 and 24.
      offsetY = (getHeight() - boardHeight) / 2;
      System.gc();
      
      // The board has 64 columns by 80 rows of 2x2 tiles. Filling starts at row 2, so the top 4 px
      // stay empty.
      board = new TiledLayer(boardWidth/2, boardHeight/2, tileImage, 2, 2);
      board.fillCells(0, 2, boardWidth/2, (boardHeight/2 -2), 1);
      spriteList = new Vector();
      layers = new LayerManager();
        
      // The cursor starts at x 120 and y 80.
      cursorSprite = new Sprite(cursorImage);
      cursorSprite.setPosition(cursorStartX, cursorStartY);
      layers.append(cursorSprite);
      
      // The mode is set on Settings before GameState is built with the same mode.
      Settings.getInstance().setMode(mode);

      // initialize the game state
      gameState = new GameState(mode, difficulty, parentMidlet);
      // The static flag switches paint from the game-over branch to the game branch.
      GameState.initialized = true;
      // All four arrows share okImage; the right, up and down ones are turned by mirror, 90 and
      // 270 degree transforms. Play and stop sit 30 px either side of the board centre, and pause
      // sits in the bottom-right corner.
      if(hasPointerMotionEvents()){
          gameState.leftArrow = new Sprite(okImage);
          gameState.rightArrow = new Sprite(okImage);
          gameState.upArrow = new Sprite(okImage);
          gameState.downArrow = new Sprite(okImage);
          gameState.playButton = new Sprite(playImage);
          gameState.stopButton = new Sprite(stopImage);
          gameState.playButton.setPosition(boardWidth/2 - playImage.getWidth()/2 - 30, boardHeight/2 - playImage.getHeight()/2);
          gameState.stopButton.setPosition(boardWidth/2 - stopImage.getWidth()/2 + 30, boardHeight/2 - stopImage.getHeight()/2);
          gameState.pauseButton = new Sprite(pauseImage);
          gameState.pauseButton.setPosition(boardWidth - pauseImage.getWidth() - 2, boardHeight - pauseImage.getHeight() - 6 );
          gameState.rightArrow.setTransform(Sprite.TRANS_MIRROR);
          gameState.upArrow.setTransform(Sprite.TRANS_ROT90);
          gameState.downArrow.setTransform(Sprite.TRANS_ROT270);
      }
      // beginning.
      ready = true;
      timer = new Timer();
      // First run after 100 ms, then every 100 ms, independent of the 40 ms loop below.
      timer.schedule(new RepaintTask(this), 100, 100);

      System.out.println("canvas sonu");
      while(running && HiddenNumbers.running) {
            
            // Polls every 100 ms until another class sets frameReady, or the MIDlet stops.
            while(!frameReady && HiddenNumbers.running)
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {

                    }

            frameStartMillis = System.currentTimeMillis();  // read actual (real) time before game/animation handling
            // getKeyStates reports held keys, so holding a direction keeps moving 7 px each loop.
            int keyStates = getKeyStates();
            if(keyStates!=0){
                if (!gameState.gameOver && !paused && ready) {
                    // The cursor moves 7 px per frame until it reaches an edge. Pushing further
                    // then shifts the ball 7 px the other way, but only while it still extends
                    // past that edge.
                    Ball ball = (Ball) ((LevelHolder) spriteList.elementAt(0)).data.balls.elementAt(0);
                if ((keyStates & GameCanvas.LEFT_PRESSED) != 0)
                {
                    if (cursorSprite.getX() > 0) {
                        cursorSprite.setPosition(cursorSprite.getX() - 7, cursorSprite.getY());
                    }else {
                        if(ball.getX() < 0){
                            ball.setX(ball.getX() + 7);
                        }
                    }
                }
                if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
                {
                    if (cursorSprite.getX() + cursorSprite.getWidth() < boardWidth) {
                        cursorSprite.setPosition(cursorSprite.getX() + 7, cursorSprite.getY());
                    } else {

                        if(Math.abs(ball.getX() - boardWidth) < ball.getRadiusX()){
                            ball.setX(ball.getX() - 7);
                        }
                    }
                }
                if ((keyStates & GameCanvas.UP_PRESSED) != 0)
                {
                    // The upper limit is y 5 rather than 0.
                    if (cursorSprite.getY() > 5) {
                        cursorSprite.setPosition(cursorSprite.getX(), cursorSprite.getY() - 7);
                    } else {
                        if(ball.getY() < 0){
                            ball.setY(ball.getY() + 7);
                        }
                    }
                }
                if ((keyStates & GameCanvas.DOWN_PRESSED) != 0)
                {
                    // The lower limit is the top of the bottom bar, so the cursor never covers the
                    // digits.
                    if (cursorSprite.getY() + cursorSprite.getHeight() < (boardHeight - bottomBarHeight) ) {
                        cursorSprite.setPosition(cursorSprite.getX(), cursorSprite.getY() + 7);
                    } else {
                        if(cursorSprite.getY() + cursorSprite.getHeight() >= (boardHeight - bottomBarHeight)){
                            if((Math.abs(ball.getY() - boardHeight)) < ball.getRadiusY() + bottomBarHeight){
                                ball.setY(ball.getY() - 7);
                            }
                        }
                    }
                }
              }
            }


            // Repaint requests from this loop happen only while Settings reports animating; the
            // timer task runs separately.
            if(Settings.getInstance().animating)
                    repaint();


            try {
                    // Pads each loop to about 40 ms. Example: 12 ms of work leaves a 28 ms sleep,
                    // and work over 40 ms gives no sleep.
                    frameDelayMillis = 40 - System.currentTimeMillis() + frameStartMillis;
                    Thread.sleep(frameDelayMillis < 0 ? 0 : frameDelayMillis);
            } catch (InterruptedException ie) {

            }
        }

    }
}
