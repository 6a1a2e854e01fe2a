/*
 * Stand-in for the com.jarbull.jbf framework, which no registry serves: a small working
 * replacement written from the game's calls, with only the members that the game uses.
 */
package com.jarbull.jbf;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The framework's shared services: queued commands, properties and cached text images. */
public final class Framework {

    private static final Framework instance = new Framework();

    public final Properties properties = new Properties();
    private final Vector commands = new Vector();
    private final Hashtable textImages = new Hashtable();

    public static Framework getInstance() {
        return instance;
    }

    public synchronized void addCommand(Command command) {
        commands.addElement(command);
    }

    /** Runs the queued commands in order: "clearti" clears the cached text images. */
    public synchronized void runCommands() {
        for (int i = 0; i < commands.size(); i++) {
            if ("clearti".equals(((Command) commands.elementAt(i)).name)) {
                textImages.clear();
            }
        }
        commands.removeAllElements();
    }

    /**
     * The text drawn in white on a clear background, as wide as its marks. Every font name draws with the phone's small
     * system font; the name only keeps the cached images apart.
     */
    public synchronized Image getTextImage(String text, String font) {
        String key = font + '\n' + text;
        Image image = (Image) textImages.get(key);
        if (image == null) {
            Font systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            int width = systemFont.stringWidth(text);
            int height = systemFont.getHeight();
            Image drawn = Image.createImage(width, height);
            Graphics g = drawn.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            g.setColor(0xFFFFFF);
            g.setFont(systemFont);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            int[] argb = new int[width * height];
            drawn.getRGB(argb, 0, width, 0, 0, width, height);
            // keep only the columns that the text marks
            int left = width;
            int right = 0;
            for (int i = 0; i < argb.length; i++) {
                if ((argb[i] & 0xFF) != 0) {
                    left = Math.min(left, i % width);
                    right = Math.max(right, i % width + 1);
                }
            }
            if (left < right) {
                width = right - left;
                drawn.getRGB(argb, 0, width, left, 0, width, height);
            }
            // white on black: each pixel's brightness becomes the opacity of white
            for (int i = 0; i < width * height; i++) {
                argb[i] = (argb[i] & 0xFF) << 24 | 0xFFFFFF;
            }
            image = Image.createRGBImage(argb, width, height, true);
            textImages.put(key, image);
        }
        return image;
    }
}
