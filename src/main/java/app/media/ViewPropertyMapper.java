/*
 * Static helpers for Android view inspection, each registering one attribute name on a
 * PropertyMapper and returning the property id the mapper assigns, which is later needed to report
 * that attribute's value. Auto-size sizes and step granularity are mapped as ints, the tint and
 * tint-mode attributes of views, buttons, check marks, drawables and backgrounds as objects, and
 * the auto-size text type as an int enum named by a supplied mapping. The class also creates the
 * exception for reading properties before they are mapped, turns off status bar contrast on a
 * window, and has an empty method.
 */
package app.media;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import androidx.appcompat.widget.z_2;

/**
 * Helpers that map inspectable view attributes onto a {@link PropertyMapper}.
 */
public abstract class ViewPropertyMapper {
    /**
     * The resourceId argument is the attribute id handed to the mapper; the returned int is the id
     * used to read the property back.
     */
    public static int mapAutoSizeMinTextSize(PropertyMapper map, int resourceId) {
        return map.mapInt("autoSizeMinTextSize", resourceId);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper map, int resourceId) {
        return map.mapInt("autoSizeMaxTextSize", resourceId);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper map, int resourceId) {
        return map.mapInt("autoSizeStepGranularity", resourceId);
    }

    /**
     * Tint values go through mapObject, so they are reported as objects rather than as ints.
     */
    public static int mapTint(PropertyMapper map, int resourceId) {
        return map.mapObject("tint", resourceId);
    }

    public static int mapTintMode(PropertyMapper map, int resourceId) {
        return map.mapObject("tintMode", resourceId);
    }

    public static int mapButtonTint(PropertyMapper map, int resourceId) {
        return map.mapObject("buttonTint", resourceId);
    }

    public static int mapButtonTintMode(PropertyMapper map, int resourceId) {
        return map.mapObject("buttonTintMode", resourceId);
    }

    /**
     * mapIntEnum records the int value together with the name the mapping returns for it.
     */
    public static int mapAutoSizeTextType(PropertyMapper map, int resourceId,
                                   z_2 mapping) {
        return map.mapIntEnum("autoSizeTextType", resourceId, mapping);
    }

    public static int mapBackgroundTint(PropertyMapper map, int resourceId) {
        return map.mapObject("backgroundTint", resourceId);
    }

    public static int mapBackgroundTintMode(PropertyMapper map, int resourceId) {
        return map.mapObject("backgroundTintMode", resourceId);
    }

    public static int mapCheckMarkTint(PropertyMapper map, int resourceId) {
        return map.mapObject("checkMarkTint", resourceId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper map, int resourceId) {
        return map.mapObject("checkMarkTintMode", resourceId);
    }

    public static int mapDrawableTint(PropertyMapper map, int resourceId) {
        return map.mapObject("drawableTint", resourceId);
    }

    public static int mapDrawableTintMode(PropertyMapper map, int resourceId) {
        return map.mapObject("drawableTintMode", resourceId);
    }

    /**
     * This is the exception type InspectionCompanion defines for reading properties before
     * mapProperties has run.
     */
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Window.setStatusBarContrastEnforced exists from API 29; passing false stops the system from
     * forcing a contrast scrim behind the status bar.
     */
    public static void disableStatusBarContrast(Window window) { window.setStatusBarContrastEnforced(false); }
    public static void noOp() { }
}
