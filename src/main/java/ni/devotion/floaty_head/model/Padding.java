/*
 * Immutable pixel sizes for four sides, already converted from dp by ViewFactory.padding;
 * ParamsBinder.bind applies them as margins, and they are all zero when the source value was not a
 * map.
 */
package ni.devotion.floaty_head.model;

/** Padding in pixels, one int a side. */
public final class Padding {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getLeft() { return this.left; }

    public final int getTop() { return this.top; }

    public final int getRight() { return this.right; }

    public final int getBottom() { return this.bottom; }
}
