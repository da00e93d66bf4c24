// Small replacement for a swipe-menu list library that no registry serves.
package com.torvoLin.swipelistview;

/** Fills the menu that a left swipe opens on a row. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
