/*
 * Keeps one shared ColorChangeObservable, created on first request, so colour changes posted
 * through it reach every registered observer.
 */
package com.common.ui;

import java.util.Observable;

/**
 * Tells observers (ChangeColorImageView) which text/icon colour to use: Integer 0x10 dark, 0x11
 * light.
 */
public class ColorChangeNotifier {
    private static ColorChangeObservable instance;

    /**
     * synchronized so that two threads asking at the same moment still end up with one shared
     * instance.
     */
    public static synchronized ColorChangeObservable getInstance() {
        if (instance == null) {
            instance = new ColorChangeObservable();
        }
        return instance;
    }

    /**
     * java.util.Observable sends nothing unless setChanged() was called first, so notify marks it
     * changed.
     */
    public static class ColorChangeObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }
}
