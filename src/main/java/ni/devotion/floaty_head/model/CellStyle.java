/*
 * Immutable description of a cell's look that ViewFactory.cellStyle fills from a map: the
 * background and icon are resolved later by ViewFactory, the action is what a tap reports, and
 * dimmed marks the style for the faded rendering the tests check.
 */
package ni.devotion.floaty_head.model;

/** A `background` map: a colour or drawable name, an icon, an action and whether it is dimmed. */
public final class CellStyle {
    private final String background;
    private final String icon;
    private final String action;
    private final boolean dimmed;

    public CellStyle(String background, String icon, String action, boolean dimmed) {
        this.background = background;
        this.icon = icon;
        this.action = action;
        this.dimmed = dimmed;
    }

    public final String getBackground() { return this.background; }

    public final String getIcon() { return this.icon; }

    public final String getAction() { return this.action; }

    public final boolean isDimmed() { return this.dimmed; }
}
