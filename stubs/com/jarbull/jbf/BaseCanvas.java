/*
 * Stand-in for the com.jarbull.jbf framework, which no registry serves: a small working
 * replacement written from the game's calls, with only the members that the game uses.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

/** A game canvas that gets key events as well as key states, and runs a loop of its own. */
public abstract class BaseCanvas extends GameCanvas {

    /** Whether the canvas's own loop goes on. */
    public boolean running;

    protected BaseCanvas() {
        super(false);
    }
}
