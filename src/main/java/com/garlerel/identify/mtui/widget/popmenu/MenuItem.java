package com.garlerel.identify.mtui.widget.popmenu;

/**
 * One row of a DropPopMenu: an icon, an id chosen by the caller and a title.
 */
public class MenuItem {
    private int mIconResId;
    private int mId;
    private String mTitle;

    public MenuItem(int iconResId, int id, String title) {
        this.mIconResId = iconResId;
        this.mId = id;
        this.mTitle = title;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getTitle() {
        return mTitle;
    }
}
