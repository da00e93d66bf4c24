// Small replacement for a swipe-menu list library that no registry serves.
package com.torvoLin.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One item of a row's swipe menu: a background, a width in pixels and an icon. */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
