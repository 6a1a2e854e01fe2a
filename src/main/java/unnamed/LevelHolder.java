package unnamed;

/**
 * What a level puts at the front of PlayCanvas.spriteList.
 */
final class LevelHolder {

    final LevelData data = new LevelData();
}
