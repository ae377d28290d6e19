/*
 * Receives the tapped TagItem, with its view field already holding the tapped chip.
 */
package com.common.tool.search;

public interface OnTagClickListener {
    void onTagClick(TagItem item);
}
