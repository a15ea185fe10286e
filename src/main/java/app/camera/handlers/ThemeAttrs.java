/*
 * Holds a fixed array of three attribute resource IDs.
 */
package app.camera.handlers;

public final class ThemeAttrs {
    public static final int[] themeAttrIds = {2130968939, 2130968940, 2130968941};
}
