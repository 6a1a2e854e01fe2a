package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A picture on the board: its image, its top left corner, and its extent from that corner, which
 * the edge tests of PlayCanvas compare with the board.
 */
final class Ball {

    Image image;
    private int x;
    private int y;
    private final int radiusX;
    private final int radiusY;

    Ball(Image image) {
        this.image = image;
        radiusX = image.getWidth();
        radiusY = image.getHeight();
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    void setX(int x) {
        this.x = x;
    }

    void setY(int y) {
        this.y = y;
    }

    int getRadiusX() {
        return radiusX;
    }

    int getRadiusY() {
        return radiusY;
    }
}
