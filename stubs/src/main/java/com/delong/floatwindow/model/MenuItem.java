// Stand-in for the float-window library com.delong.floatwindow (not served by any registry): a
// ball in its own window that opens a menu of MenuItems and reports the item tapped.
package com.delong.floatwindow.model;

public class MenuItem {

  public final int iconId;

  public final int titleId;

  public MenuItem(int iconId, int titleId) {
    this.iconId = iconId;
    this.titleId = titleId;
  }
}
