/*
 * Holds a grid position and up to four AppIcon references, which SlotGrid fills in.
 */
package com.smart.my3dlauncher6.control;

import com.smart.my3dlauncher6.render.AppIcon;

public class Slot {

	public Slot() {
	}

	public void release() {
		try {
			for (AppIcon item : this.cards) {

			}
			this.cards = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float posX;
	public float posY;

	public AppIcon[] cards = new AppIcon[4];

	
}
