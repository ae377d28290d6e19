/*
 * Plain holder for two contexts and an initialized flag; nothing shown here reads or sets the
 * flag.
 */
package com.common.tool.overlay;

import android.content.Context;

/**
 * Base of a card laid over an edge panel: the context that inflates it (ownerContext) and the
 * host context, plus whether its views were built.
 */
public class OverlayView {
    public Context ownerContext;
    public Context context;
    public boolean initialized = false;

    public OverlayView(Context ownerContext, Context context) {
        this.ownerContext = ownerContext;
        this.context = context;
    }
}
