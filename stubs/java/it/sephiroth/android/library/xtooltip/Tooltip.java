// Stand-in for xTooltip's Tooltip (it.sephiroth.android.library.xtooltip), which no registry here serves.
// Not the library: the app only names the type, as the parameter of its tooltip callbacks.
package it.sephiroth.android.library.xtooltip;

public class Tooltip {
}
