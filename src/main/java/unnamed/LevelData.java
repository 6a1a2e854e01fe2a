package unnamed;

import java.util.Vector;

/**
 * The balls of a level; the first is the level picture.
 */
final class LevelData {

    final Vector balls = new Vector();
}
