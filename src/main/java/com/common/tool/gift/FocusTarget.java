/*
 * Contract by which the panel turns one cell's highlight on or off.
 */
package com.common.tool.gift;

public interface FocusTarget {

    void setFocus(boolean flag);
}
