package other.extras.toolbar;

import android.view.View;

import com.mivavo.library.R;

import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

/**
 * Opens and closes the side-menu panel R.id.menu and keeps the toolbar's menu icon in step: the
 * burger while the panel is closed, the arrow while it is open.
 */
public class BaseActivityHelper {
    private View menu;
    private MaterialMenuIconToolbar materialMenu;

    /**
     * Looks the panel up in root and starts closed.
     */
    public void init(View root, MaterialMenuIconToolbar materialMenu) {
        this.menu = root.findViewById(R.id.menu);
        this.materialMenu = materialMenu;
        setOpen(false);
    }

    public MaterialMenuDrawable.IconState getState() {
        return materialMenu.getState();
    }

    /**
     * Called with the current state: a closed menu (BURGER) opens, an open one (ARROW) closes.
     */
    public void changeStatus(MaterialMenuDrawable.IconState state) {
        setOpen(state == MaterialMenuDrawable.IconState.BURGER);
    }

    private void setOpen(boolean isOpen) {
        menu.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        materialMenu.setState(isOpen ? MaterialMenuDrawable.IconState.ARROW : MaterialMenuDrawable.IconState.BURGER);
    }
}
