/*
 * Names the string keys looked up in the configuration maps, with one method per key returning its
 * literal. ViewFactory and ParamsBinder read entries only through these, and the tests build maps
 * with the same literals. Changing a literal changes which entries are found, and maps still using
 * the old key are then silently ignored.
 */
package ni.devotion.floaty_head.utils.keys;

/** The keys of the `header` and `body` maps. */
public final class FieldKeys {
    private FieldKeys() {
    }

    /**
     * "background" names both the outer style entry and the colour inside it, as the tests' nested
     * background maps show.
     */
    public static String background() { return "background"; }

    public static String padding() { return "padding"; }

    public static String rows() { return "rows"; }

    public static String cells() { return "cells"; }

    public static String weight() { return "weight"; }

    public static String content() { return "content"; }

    public static String gravity() { return "gravity"; }

    public static String title() { return "title"; }

    public static String subtitle() { return "subtitle"; }

    public static String trailing() { return "trailing"; }

    public static String align() { return "align"; }

    public static String action() { return "action"; }

    public static String icon() { return "icon"; }

    public static String dimmed() { return "dimmed"; }

    public static String text() { return "text"; }

    public static String fontSize() { return "fontSize"; }

    public static String textColor() { return "textColor"; }

    public static String width() { return "width"; }

    public static String height() { return "height"; }

    public static String left() { return "left"; }

    public static String top() { return "top"; }

    public static String right() { return "right"; }

    public static String bottom() { return "bottom"; }
}
