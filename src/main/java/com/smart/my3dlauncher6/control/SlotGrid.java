/*
 * Splits WallpaperHelper.appIconsLeft into slots of four, gives each slot a place on a four-column
 * grid, and fills the slots by handing out icons across them.
 */
package com.smart.my3dlauncher6.control;

import com.smart.my3dlauncher6.settings.WallpaperHelper;

public class SlotGrid {

	public Slot[] slots;

	public int cursor = 0;
	public int selected = 0;

	public int pageCount;

	public SlotGrid() {
	try{
		if (WallpaperHelper.appIconsLeft != null) {
			int loop = WallpaperHelper.appIconsLeft.length / 4;
			boolean hasExtra = WallpaperHelper.appIconsLeft.length % 4 != 0;
			// The slot count is the icon count divided by four, rounded up; 10 icons give 3 slots.
			int sizes = hasExtra ? (loop + 1) : loop;

			this.slots = new Slot[sizes];

            // The page count is the slot count divided by four, rounded up, so 3 slots give 1
            // page.
            this.pageCount = slots.length / 4;

            hasExtra = (slots.length % 4) != 0;
			if (hasExtra)
				pageCount += 1;

            for (int i = 0; i < this.slots.length; i++) {

                this.slots[i] = new Slot();

                int line = i / 4;
                int column = i % 4;

                float sizeX = WallpaperHelper.halfScreenWidth / 2f;
                float sizeY = WallpaperHelper.halfScreenHeight / 2.8f;

                // Cells are halfScreenWidth/2 wide in centred coordinates; with 540, column 1 gets
                // 135 + 270 - 540 = -135.
                this.slots[i].posX = (sizeX / 2f + column * sizeX) - WallpaperHelper.halfScreenWidth;
                this.slots[i].posY = (-(sizeY / 2f + line * sizeY)) + WallpaperHelper.halfScreenHeight - (WallpaperHelper.halfScreenHeight / 8f);
            }


            // 按列依次把图标分配到各个 slot，每个 slot 最多 4 个
            int num = 0; // 图标计数
			// Icon num goes to slot num mod slot count at card num / slot count; with 10 icons and
			// 3 slots, icon 4 lands in slot 1 at card 1.
			for (int f = 0; f < 4; f++) {

				for (int h = 0; h < slots.length; h++) {

						if (num < WallpaperHelper.appIconsLeft.length) {
							slots[h].cards[f] = WallpaperHelper.appIconsLeft[num];
							slots[h].cards[f].anchorIndex = f;
						}

						// num keeps counting past the last icon, so trailing cards stay null; with
						// 10 icons, slots 1 and 2 leave card 3 empty.
						num++;

					}

				}
			}
	}catch(Exception e) {
		e.printStackTrace();
	}
	}

	public void release() {
		try {

			for (Slot group : this.slots) {
				// Each slot has its own try, so one failure does not stop the rest from being
				// released.
				try {
					group.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			slots = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
