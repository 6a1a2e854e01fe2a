/*
 * Stand-in for the com.jarbull.jbf framework, which no registry serves: a small working
 * replacement written from the game's calls, with only the members that the game uses.
 */
package com.jarbull.jbf;

/** A named command that a canvas queues for the framework to run. */
public final class Command {

    final String name;

    public Command(BaseCanvas canvas, String name) {
        this.name = name;
    }
}
