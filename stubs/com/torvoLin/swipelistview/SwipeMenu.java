// Small replacement for a swipe-menu list library that no registry serves.
package com.torvoLin.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items shown behind a swiped row, left to right. */
public class SwipeMenu {
    final Context context;
    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
