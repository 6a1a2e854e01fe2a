/*
 * Stand-in for the com.jarbull.jbf framework, which no registry serves: a small working
 * replacement written from the game's calls, with only the members that the game uses.
 */
package com.jarbull.jbf;

import java.util.Hashtable;

/** Named values that the game keeps while the MIDlet runs. */
public final class Properties {

    private final Hashtable values = new Hashtable();

    public void set(String name, String value) {
        values.put(name, value);
    }

    /** The value stored under the name, or null. */
    public String get(String name) {
        return (String) values.get(name);
    }
}
