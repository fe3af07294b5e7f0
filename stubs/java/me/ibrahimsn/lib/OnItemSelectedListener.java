// Stand-in for SmoothBottomBar's OnItemSelectedListener (me.ibrahimsn.lib), which no registry here serves.
// Not the library: the listener interface alone, which is all the app uses of it.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
