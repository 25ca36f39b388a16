package other.extras.toolbar;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

/**
 * Puts a MaterialMenuDrawable as the navigation icon of the activity's toolbar. Build it after
 * the activity's content view is set, since the toolbar is looked up in the constructor.
 */
public abstract class MaterialMenuIconToolbar {
    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        Toolbar toolbar = (Toolbar) activity.findViewById(getToolbarViewId());
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * The id of the activity's androidx Toolbar.
     */
    public abstract int getToolbarViewId();

    /**
     * The toolbar's navigation button draws its own touch feedback and this icon draws none, so
     * there is nothing to switch off.
     */
    public void setNeverDrawTouch(boolean neverDrawTouch) {
    }

    public MaterialMenuDrawable.IconState getState() {
        return drawable.getIconState();
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }
}
