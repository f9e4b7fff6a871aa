package anim;

/**
 * A point of an animated path, in pixels.
 */
public class AnimPoint {

    private final int x;
    private final int y;

    private AnimPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AnimPoint create(int x, int y) {
        return new AnimPoint(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
