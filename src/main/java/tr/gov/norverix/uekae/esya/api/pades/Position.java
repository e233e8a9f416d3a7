package tr.gov.norverix.uekae.esya.api.pades;

/**
 * Where a visible signature stands on its page: the lower-left corner, width and height, in PDF points.
 */
public class Position {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    /**
     * Values are stored as given. There are 72 points to an inch, so a width of 144 is two inches.
     */
    public Position(float aX, float aY, float aWidth, float aHeight) {
        mX = aX;
        mY = aY;
        mWidth = aWidth;
        mHeight = aHeight;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
