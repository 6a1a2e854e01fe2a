package unnamed;

/**
 * The game's settings: the mode of the round, and whether the frame loop repaints on its own.
 */
final class Settings {

    private static final Settings instance = new Settings();

    boolean animating;
    private int mode;

    static Settings getInstance() {
        return instance;
    }

    void setMode(int mode) {
        this.mode = mode;
    }
}
