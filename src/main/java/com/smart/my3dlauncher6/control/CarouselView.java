/*
 * Lays out the launcher's app icons in pages of up to 20 on a 4-column grid and draws those pages
 * as a 3D carousel with OpenGL ES 1.x. The constructor reads WallpaperHelper.appIconsLeft, gives
 * each icon a page (anchorX) and grid offsets, and derives the ring radius and the visible pages
 * from the static selectedIndex. Touch handling calls hitTest to lock the icon under the finger,
 * then placeSelected to drop it onto a grid cell, swapping it with that cell's icon in both
 * appIconsLeft and wallpaperAppList. The five draw methods each render the visible pages in a
 * different arrangement, and each reads and writes shared WallpaperHelper state such as isFirstRun
 * and noIconId, which carries a countdown across frames.
 */
package com.smart.my3dlauncher6.control;

import com.common.AppUtils;
import com.smart.my3dlauncher6.render.AppIcon;
import com.smart.my3dlauncher6.render.GlRect;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import javax.microedition.khronos.opengles.GL10;

public class CarouselView {
	/**
	 * Number of pages, each holding up to 20 icons.
	 */
	public int slotCount;
	/**
	 * Page indices walked by the draw loops in ring order: with four or more pages they are the
	 * selected, next, next-but-one and previous pages; otherwise they are simply 0 to slotCount-1.
	 */
	public int[] visibleSlots = new int[4];
	public float radius;
	/**
	 * Ring distance used by drawReflection instead of radius, set to 1.25 times radius.
	 */
	public float zOffset;
	public float startAngle;
	/**
	 * Pages actually drawn, at most 4, placed angleStep degrees apart.
	 */
	public int visibleCount = 0;
	public int angleStep = 0;

	/**
	 * Static, so it is shared by every instance and survives when a new CarouselView is built; the
	 * constructor does not range-check it against slotCount.
	 */
	public static int selectedIndex;
	public float offsetX;
	public float offsetY;
	public float scrollOffset = 0;
    public int lastIndex=0;

	/**
	 * slotSizes holds the icons per page; slotOffsets holds the index in appIconsLeft of each
	 * page's first icon.
	 */
	int[] slotSizes;
	int[] slotOffsets;
	/**
	 * 360 split over the pages with integer division, e.g. 7 pages give 51 degrees; used as
	 * angleStep only when there are fewer than four pages.
	 */
	int anglePerSlot;

	float hitTolerance = AppUtils.screenWidth * 1.6f;
	float itemPadding = AppUtils.screenWidth * 0.5f;

	public CarouselView() {
		try {
			// Icons are split into pages of 20, laid out in a 4-column grid.
			slotCount = WallpaperHelper.appIconsLeft.length / 20
					+ (WallpaperHelper.appIconsLeft.length % 20 == 0 ? 0 : 1);

			// The slotCount above is a ceiling division: 45 icons give 45/20 = 2, plus 1 for the
			// remainder, so 3 pages.
			slotSizes = new int[slotCount];
			slotOffsets = new int[slotCount];

			if (slotCount != 0) {
				for (int i = 0; i < slotCount - 1; i++) {
					slotSizes[i] = 20;
				}
				// The last page takes the remainder, so 45 icons give sizes 20, 20 and 5.
				slotSizes[slotCount - 1] = WallpaperHelper.appIconsLeft.length - 20
						* (slotCount - 1);

				slotOffsets[0] = 0;
				// Prefix sums give each page's first index: 0, 20 and 40 for the example above.
				for (int i = 1; i < slotCount; i++) {
					slotOffsets[i] = slotOffsets[i - 1] + slotSizes[i - 1];
				}
			}

			// Columns are a quarter screen width apart and rows halfScreenHeight/2.8 apart, so 4
			// columns span the width and 5 rows make a full page.
			float iconGapHorizontal = WallpaperHelper.halfScreenWidth / 2;
			float iconGapVertical = WallpaperHelper.halfScreenHeight / 2.8f;
			int index = 0;

			// index walks appIconsLeft in order, so page p owns indices slotOffsets[p] up to
			// slotOffsets[p]+slotSizes[p]-1.
			for (int slot = 0; slot < slotCount; slot++) {
				for (int i = 0; i < slotSizes[slot]; i++) {
					// Row-major: position 6 in a page is row 1, column 2.
					int row = i / 4;
					int col = i % 4;
					WallpaperHelper.appIconsLeft[index].anchorX = slot;
					// Centres are relative to the screen centre: column 0 sits at -0.75
					// halfScreenWidth and column 3 at +0.75 halfScreenWidth.
					WallpaperHelper.appIconsLeft[index].offsetX = col
							* iconGapHorizontal + iconGapHorizontal / 2
							- WallpaperHelper.halfScreenWidth;
					// Y grows upward: row 0 sits at halfScreenHeight minus half a row gap minus
					// gap/2.5, and each later row drops by one gap; placeSelected inverts this
					// formula.
					WallpaperHelper.appIconsLeft[index].offsetY = -row
							* iconGapVertical - iconGapVertical / 2
							+ WallpaperHelper.halfScreenHeight - iconGapVertical
							/ 2.5f;
					index++;
				}

			}

			// With no icons slotCount is 0, so this integer division throws ArithmeticException;
			// the catch then leaves radius, visibleCount and the rest at their defaults, and the
			// draw loops draw nothing.
			anglePerSlot = 360 / slotCount;
			float halfWidth = WallpaperHelper.halfScreenWidth;
			// Distance at which half the screen width spans 30 degrees, that is a 60-degree view:
			// about 1.732 times halfScreenWidth.
			radius = (float) (halfWidth / Math.tan(Math.toRadians(60 / 2)));
			zOffset = radius * (float) 1.25;

			// Four or more pages show four, a quarter turn apart; fewer pages are spread over the
			// full circle, e.g. 3 pages at 120 degrees.
			if (slotCount >= 4) {
				visibleCount = 4;
				angleStep = 90;
			} else {
				visibleCount = slotCount;
				angleStep = anglePerSlot;
			}

			visibleSlots[0] = selectedIndex;
			startAngle = 0;

			if (visibleCount >= 4) {
				visibleSlots[1] = (selectedIndex + 1) % slotCount;
				visibleSlots[2] = (selectedIndex + 2) % slotCount;
				// The previous page wraps around: with 6 pages and selectedIndex 0 the visible set
				// is 0, 1, 2, 5.
				visibleSlots[3] = (selectedIndex - 1) < 0 ? (selectedIndex - 1 + slotCount)
						: (selectedIndex - 1);
			} else {
				// With fewer than four pages every page shows in natural order, and the start
				// angle turns the ring to the selected page, e.g. page 2 of 3 gives 240 degrees.
				startAngle = selectedIndex * angleStep;
				for (int i = 0; i < slotCount; i++) {
					visibleSlots[i] = i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * After this call hitTest returns false, indexOf returns -1 and the draw loops stop with a
	 * printed stack trace, because each of them catches the NullPointerException raised by the
	 * nulled arrays.
	 */
	public void release() {
		try {
			slotSizes = null;
			slotOffsets = null;
			visibleSlots = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean hitTest(float x, float y) {
		try {
			for (int i = slotOffsets[selectedIndex]; i < slotOffsets[selectedIndex]
					+ slotSizes[selectedIndex]; i++) {
				AppIcon icon = WallpaperHelper.appIconsLeft[i];
				// Converts the touch to centre-origin, y-up coordinates and tests it against a
				// square of half-size halfScreenWidth/6 around each icon of the selected page,
				// e.g. ±60 px when halfScreenWidth is 360; the vertical test also uses the width.
				// Nothing locks while the gyro is enabled, and the first hit wins.
				if (icon != null && x - WallpaperHelper.halfScreenWidth > icon.offsetX
						- (WallpaperHelper.halfScreenWidth / 6)
						&& x - WallpaperHelper.halfScreenWidth < icon.offsetX
								+ (WallpaperHelper.halfScreenWidth / 6)
						&& -y + WallpaperHelper.halfScreenHeight > icon.offsetY
								- (WallpaperHelper.halfScreenWidth / 6)
						&& -y + WallpaperHelper.halfScreenHeight < icon.offsetY
								+ (WallpaperHelper.halfScreenWidth / 6)
						&& !WallpaperHelper.isGyroEnabled) {
					WallpaperHelper.isLocked = true;
					WallpaperHelper.lock = icon;
					break;
				}
			}
			// Returns the shared flag, so an earlier lock still reads true even when this touch
			// hit nothing.
			return WallpaperHelper.isLocked;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	
	 /**
	  * Position of the icon inside the selected page (0 to 19), found by identity; -1 when the
	  * icon lives on another page.
	  */
	 public int indexOf(AppIcon icon) {
		 try {
			for (int i = slotOffsets[selectedIndex]; i < slotOffsets[selectedIndex]
						+ slotSizes[selectedIndex]; i++) {
					if(icon == WallpaperHelper.appIconsLeft[i])
						return i-slotOffsets[selectedIndex];
				}
				return -1;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return -1;
	    }
	 
	/**
	 * Drops the locked icon: maps its current centre to a cell of the selected page, and if an
	 * icon occupies that cell the two trade screen positions and array entries; otherwise the
	 * locked icon snaps back to its home cell. It does not clear isLocked or lock.
	 */
	public void placeSelected() {
		try {
			synchronized (this) {

				// Inverts the layout formula to get a row in units of AppIcon.cellHeight; the
				// column measures from the left edge (offsetX + halfScreenWidth) in units of
				// cellWidth.
				int row = (int) ((-((AppIcon) WallpaperHelper.lock).offsetY + WallpaperHelper.halfScreenHeight - (WallpaperHelper.halfScreenHeight / 2.8f) / 2.5f) / AppIcon.cellHeight);
				int col   = (int) ((((AppIcon) WallpaperHelper.lock).offsetX  - (-WallpaperHelper.halfScreenWidth)) / AppIcon.cellWidth);
				
				// Five rows by four columns is one full page.
				if(row>=0&&row<5&&col>=0&&col<4){
					// Absolute index of the target cell, e.g. page offset 20, row 1, column 2
					// gives 26. Pages before the last are full, so row*4+col stays inside the
					// selected page; only on the last page can it pass the array end (46 with 45
					// icons), which falls to the snap-back branch.
					int newCol = slotOffsets[selectedIndex] + row * 4 + col;
					if (newCol < WallpaperHelper.appIconsLeft.length && indexOf((AppIcon) WallpaperHelper.lock) != -1) {

						((AppIcon) WallpaperHelper.lock).offsetX = WallpaperHelper.appIconsLeft[newCol].offsetX;
						((AppIcon) WallpaperHelper.lock).offsetY = WallpaperHelper.appIconsLeft[newCol].offsetY;

						// When the icon is dropped on its own cell, the occupant is the lock
						// itself, so the copy above changes nothing and this step moves it back to
						// its home cell.
						int index = indexOf((AppIcon) WallpaperHelper.lock);
						if (index!=-1) {

							int realRow = index/4;
							int realCol = index%4;
							float iconGapHorizontal = WallpaperHelper.halfScreenWidth / 2;
							float iconGapVertical = WallpaperHelper.halfScreenHeight / 2.8f;					
							// The displaced icon moves to the locked icon's home cell, computed
							// from its page position with the constructor's formula.
							WallpaperHelper.appIconsLeft[newCol].offsetX = realCol
									* iconGapHorizontal + iconGapHorizontal / 2
									- WallpaperHelper.halfScreenWidth;
							WallpaperHelper.appIconsLeft[newCol].offsetY = -realRow
									* iconGapVertical - iconGapVertical / 2
									+ WallpaperHelper.halfScreenHeight - iconGapVertical
									/ 2.5f;
						}
						// Exchange the array entries so each icon's array position matches its new
						// cell; hitTest, indexOf and drawing all walk the array by index.
						AppIcon e =   WallpaperHelper.appIconsLeft[newCol];

						WallpaperHelper.appIconsLeft[newCol] = (AppIcon) WallpaperHelper.lock;

						// index is not -1 here, because this branch runs only when the lock is in
						// the selected slot.
						WallpaperHelper.appIconsLeft[slotOffsets[selectedIndex] + index] = e;
						// The scene is rebuilt from wallpaperAppList on refresh: the swap goes there too.
						int from = WallpaperHelper.wallpaperAppList.indexOf(((AppIcon) WallpaperHelper.lock).resolveInfo);
						// List.indexOf compares resolveInfo with equals; if either entry is absent
						// the list stays as it was.
						int to = WallpaperHelper.wallpaperAppList.indexOf(e.resolveInfo);
						if (from != -1 && to != -1) java.util.Collections.swap(WallpaperHelper.wallpaperAppList, from, to);

					} else {
						// The target cell is past the last icon, or the lock is not on the
						// selected page: it snaps home only in the first case, and stays where it
						// was in the second.
						int index = indexOf((AppIcon) WallpaperHelper.lock);
						if (index!=-1) {

							int realRow = index/4;
							int realCol = index%4;
							float iconGapHorizontal = WallpaperHelper.halfScreenWidth / 2;
							float iconGapVertical = WallpaperHelper.halfScreenHeight / 2.8f;					
							((AppIcon) WallpaperHelper.lock).offsetX = realCol
									* iconGapHorizontal + iconGapHorizontal / 2
									- WallpaperHelper.halfScreenWidth;
							((AppIcon) WallpaperHelper.lock).offsetY = -realRow
									* iconGapVertical - iconGapVertical / 2
									+ WallpaperHelper.halfScreenHeight - iconGapVertical
									/ 2.5f;
						}
					}
					
				    
				}else{

					// Dropped outside the 5x4 grid, so the icon returns to its home cell.
					int index = indexOf((AppIcon) WallpaperHelper.lock);
					if (index!=-1) {

						int realRow = index/4;
						int realCol = index%4;
						float iconGapHorizontal = WallpaperHelper.halfScreenWidth / 2;
						float iconGapVertical = WallpaperHelper.halfScreenHeight / 2.8f;					
						((AppIcon) WallpaperHelper.lock).offsetX = realCol
								* iconGapHorizontal + iconGapHorizontal / 2
								- WallpaperHelper.halfScreenWidth;
						((AppIcon) WallpaperHelper.lock).offsetY = -realRow
								* iconGapVertical - iconGapVertical / 2
								+ WallpaperHelper.halfScreenHeight - iconGapVertical
								/ 2.5f;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Loop counters are instance fields shared by every draw method rather than locals, so they
	 * keep the last values reached after a draw call.
	 */
	int slotIndex;
	/**
	 * Draws the visible pages as a vertical ring around the Y axis, each pushed out by radius,
	 * after drawing rect under its own push. The xRot and yRot rotations are applied outside any
	 * push, so they remain on the caller's matrix afterwards.
	 */
	public void drawWithHighlight(GL10 gl, GlRect rect, float xRot, float yRot) {
		try {
			
			// A press is consumed here and restarts the cycle: isFirstRun true, edge mode off and
			// isDragging on, so later frames take the dragging branches.
			if (WallpaperHelper.isPressed) {
				WallpaperHelper.noIconId = 0;
				WallpaperHelper.isFirstRun = true;
				WallpaperHelper.isPressed = false;
				WallpaperHelper.isEdgeMode = false;
				WallpaperHelper.isDragging = true;
			}

			// Once isFirstRun is false, noIconId is written into every fourth entry of
			// cubeIndexData (indices 3 to 23, six entries) and copied into indexBuffer, whose
			// position is rewound so the buffer reads from the start.
			if (WallpaperHelper.isFirstRun == false) {
				WallpaperHelper.cubeIndexData[23] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[3] = WallpaperHelper.noIconId;
				WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
				WallpaperHelper.indexBuffer.position(0);
			}
			gl.glPushMatrix();
			// rect is drawn turned by -yRot, and the push/pop keeps that turn from reaching the
			// pages.
			gl.glRotatef(-yRot, 0f, 1f, 0f);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			if (rect != null) {
				if (!WallpaperHelper.isFirstRun && WallpaperHelper.isGyroEnabled)
					rect.draw(gl);
			}
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glPopMatrix();

			gl.glRotatef(xRot, 1, 0, 0);
			gl.glRotatef(yRot, 0, 1, 0);

			// Pages sit angleStep apart, e.g. four pages at 0, -90, -180 and -270 degrees, each
			// translated radius along its own Z axis.
			for (slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
				gl.glPushMatrix();
				float angle = -angleStep * slotIndex;
				gl.glRotatef(angle, 0, 1, 0);
				gl.glTranslatef(0, 0, radius);
				// Branches are tried in order; both cases without gyro draw only the selected
				// page, so the later branches run only with the gyro on and edge mode off.
				if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					// Arms the countdown at 65535 and ends the first-run state, so the next frame
					// rewrites the index buffer.
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;

				} else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {

					if (visibleSlots[slotIndex] != selectedIndex) {
						gl.glPopMatrix();
						continue;
					}
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

				} else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					if (visibleSlots[slotIndex] != selectedIndex) {
						gl.glPopMatrix();
						continue;
					}
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

				} else if (!WallpaperHelper.isDragging) {

					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
						&& visibleSlots[slotIndex] != selectedIndex) {

					// A non-selected page while dragging draws with the color array while noIconId
					// is non-zero; once it is 0, the next such page sets isFirstRun and still
					// draws, and after that non-selected pages are skipped.
					if (WallpaperHelper.noIconId != 0) {
						gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
					} else if (!WallpaperHelper.isFirstRun) {
						WallpaperHelper.noIconId = 0;
						gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.isFirstRun = true;
					} else if (WallpaperHelper.isFirstRun) {
						gl.glPopMatrix();
						continue;
					}

				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
						&& visibleSlots[slotIndex] == selectedIndex) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				}

				// Each page draws its own contiguous run of appIconsLeft, each icon inside its own
				// push/pop so any matrix change made by drawAtOffset is undone before the next
				// icon.
				itemCursor = slotOffsets[visibleSlots[slotIndex]];
				if (visibleCount < 4) {
					int count = slotSizes[visibleSlots[slotIndex]];
					for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
						gl.glPushMatrix();
						try {
							WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gl.glPopMatrix();
					}
				} else {
					int count = slotSizes[visibleSlots[slotIndex]];
					for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
						gl.glPushMatrix();
						try {
							WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gl.glPopMatrix();
					}
				}
				gl.glPopMatrix();
			}

			// Per-frame countdown: subtracts animationDuration while noIconId is at least 2,
			// otherwise resets to 0; e.g. 3 with a duration of 4 becomes -1, then 0 on the next
			// frame.
			if (WallpaperHelper.noIconId >= 2) {
				WallpaperHelper.noIconId = WallpaperHelper.noIconId - WallpaperHelper.animationDuration;
			} else {
				WallpaperHelper.noIconId = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Absolute index into appIconsLeft while a page is drawn; itemInSlot counts within the page.
     */
    int itemCursor;
    int itemInSlot;
	/**
	 * Uses the same page selection and flag logic as drawWithHighlight, with no rect. The ring is
	 * shifted as a whole, and instead of rotating the matrix per page, each icon receives its page
	 * angle plus yRot through drawRotated. Face culling is enabled for the draw.
	 */
	public void drawRing(GL10 gl, float xRot, float yRot) {
		try {
			gl.glEnable(GL10.GL_CULL_FACE);
			
			if (WallpaperHelper.isPressed) {
				WallpaperHelper.noIconId = 0;
				WallpaperHelper.isFirstRun = true;
				WallpaperHelper.isPressed = false;
				WallpaperHelper.isEdgeMode = false;
				WallpaperHelper.isDragging = true;
			}

			if (WallpaperHelper.isFirstRun == false) {
				WallpaperHelper.cubeIndexData[23] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[3] = WallpaperHelper.noIconId;
				WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
				WallpaperHelper.indexBuffer.position(0);
			}
			// xRot is used here as a vertical offset, not an angle; the translate is not pushed,
			// so it stays on the caller's matrix.
			gl.glTranslatef(0, xRot, radius - WallpaperHelper.halfScreenWidth / 5.5f);
			
			for (slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
				gl.glPushMatrix();

				if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;

				} else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {

					if (visibleSlots[slotIndex] != selectedIndex) {
						gl.glPopMatrix();
						continue;
					}
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

				} else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					if (visibleSlots[slotIndex] != selectedIndex) {
						gl.glPopMatrix();
						continue;
					}
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

				} else if (!WallpaperHelper.isDragging) {

					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
						&& visibleSlots[slotIndex] != selectedIndex) {

					if (WallpaperHelper.noIconId != 0) {
						gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
					} else if (!WallpaperHelper.isFirstRun) {
						WallpaperHelper.noIconId = 0;
						gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.isFirstRun = true;
					} else if (WallpaperHelper.isFirstRun) {
						gl.glPopMatrix();
						continue;
					}

				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
						&& visibleSlots[slotIndex] == selectedIndex) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				}

				itemCursor = slotOffsets[visibleSlots[slotIndex]];
				if (visibleCount < 4) {
					int count = slotSizes[visibleSlots[slotIndex]];
					for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
						gl.glPushMatrix();
						try {
							// Page angle plus the view yaw, e.g. page 1 of four with yRot 10 gives
							// -80 degrees.
							WallpaperHelper.appIconsLeft[itemCursor++].drawRotated(gl, -angleStep*slotIndex + yRot);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gl.glPopMatrix();

					}

				} else {
					int count = slotSizes[visibleSlots[slotIndex]];
					for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
						gl.glPushMatrix();
						try {
							WallpaperHelper.appIconsLeft[itemCursor++].drawRotated(gl, -angleStep*slotIndex + yRot);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gl.glPopMatrix();

					}

				}
				gl.glPopMatrix();
			}
				if (WallpaperHelper.noIconId >= 2) {
					WallpaperHelper.noIconId = WallpaperHelper.noIconId - WallpaperHelper.animationDuration;
				} else {
					WallpaperHelper.noIconId = 0;
				}
			 gl.glDisable(GL10.GL_CULL_FACE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
		/**
		 * Like drawWithHighlight, except that pages sit at zOffset and each is turned back toward
		 * the viewer, so only the xRot tilt remains on them.
		 */
		public void drawReflection(GL10 gl, GlRect rect, float xRot, float yRot) {
			try {
				if (WallpaperHelper.isPressed) {
					WallpaperHelper.noIconId = 0;
					WallpaperHelper.isFirstRun = true;
					WallpaperHelper.isPressed = false;
					WallpaperHelper.isEdgeMode = false;
					WallpaperHelper.isDragging = true;
				}

				if (WallpaperHelper.isFirstRun == false) {
					WallpaperHelper.cubeIndexData[23] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[3] = WallpaperHelper.noIconId;
					WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
					WallpaperHelper.indexBuffer.position(0);
				}
				gl.glPushMatrix();
				gl.glRotatef(-yRot, 0f, 1f, 0f);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

				if (rect != null) {
					try {
						if (!WallpaperHelper.isFirstRun && WallpaperHelper.isGyroEnabled)
							rect.draw(gl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				gl.glPopMatrix();

				gl.glRotatef(xRot, 1, 0, 0);
				gl.glRotatef(yRot, 0, 1, 0);


				for (slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
					gl.glPushMatrix();
					float angle = -angleStep * slotIndex;
					gl.glRotatef(angle, 0, 1, 0);
					gl.glTranslatef(0, 0, zOffset);
					// The net Y turn for the page is yRot + angle - angle - yRot = 0, so every
					// page faces the same way as the unrotated scene.
					gl.glRotatef(-angle - yRot, 0, 1, 0);
					if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;
					} else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
						if (visibleSlots[slotIndex] != selectedIndex) {
							gl.glPopMatrix();
							continue;
						}
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

					} else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
						if (visibleSlots[slotIndex] != selectedIndex) {
							gl.glPopMatrix();
							continue;
						}
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

					} else if (!WallpaperHelper.isDragging) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;

					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] != selectedIndex) {

						// This branch leaves noIconId alone; it is already 0 whenever the branch
						// after this test is reached.
						if (WallpaperHelper.noIconId != 0) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						} else if (!WallpaperHelper.isFirstRun) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
							WallpaperHelper.isFirstRun = true;
						} else if (WallpaperHelper.isFirstRun) {
							gl.glPopMatrix();
							continue;
						}

					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] == selectedIndex) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}

					itemCursor = slotOffsets[visibleSlots[slotIndex]];
					if (visibleCount < 4) {
						int count = slotSizes[visibleSlots[slotIndex]];
						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();

						}

					} else {
						int count = slotSizes[visibleSlots[slotIndex]];
						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();

						}

					}
					gl.glPopMatrix();
				}

				if (WallpaperHelper.noIconId >= 2) {
					WallpaperHelper.noIconId = WallpaperHelper.noIconId - WallpaperHelper.animationDuration;
				} else {
					WallpaperHelper.noIconId = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
        /**
         * Lays the pages out as a wheel in the screen plane: the wheel turns by -angle about Z,
         * and each page sits at angleStep*slotIndex around Z, 1.5 screen widths from the centre
         * and radius toward the viewer. Gyro state is not read, and edge mode or not dragging
         * draws every page and arms the countdown.
         */
        public void drawFlat(GL10 gl, float angle) {
			try {
				if (WallpaperHelper.isPressed) {
					WallpaperHelper.noIconId = 0;
					WallpaperHelper.isFirstRun = true;
					WallpaperHelper.isPressed = false;
					WallpaperHelper.isEdgeMode = false;
					WallpaperHelper.isDragging = true;
				}

				if (WallpaperHelper.isFirstRun == false) {
					WallpaperHelper.cubeIndexData[23] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[3] = WallpaperHelper.noIconId;
					WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
					WallpaperHelper.indexBuffer.position(0);
				}
				gl.glRotatef(-angle, 0, 0, 1);

				for (slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
					gl.glPushMatrix();
					gl.glRotatef(angleStep * slotIndex, 0, 0, 1);
					gl.glTranslatef(0, AppUtils.screenWidth * 1.5f, radius);
					if (WallpaperHelper.isEdgeMode) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;

					} else if (!WallpaperHelper.isDragging) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;
					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] != selectedIndex) {

						if (WallpaperHelper.noIconId != 0) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						} else if (!WallpaperHelper.isFirstRun) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
							WallpaperHelper.isFirstRun = true;
						} else if (WallpaperHelper.isFirstRun) {
							gl.glPopMatrix();
							continue;
						}

					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] == selectedIndex) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}

					itemCursor = slotOffsets[visibleSlots[slotIndex]];
					if (visibleCount < 4) {
						int count = slotSizes[visibleSlots[slotIndex]];
						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();
						}
					} else {
						int count = slotSizes[visibleSlots[slotIndex]];
						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();
						}
					}
					gl.glPopMatrix();
				}

				// This countdown tests the value after subtraction, so it never drops below 2
				// before resetting: 5 with a duration of 4 goes straight to 0.
				if (WallpaperHelper.noIconId - WallpaperHelper.animationDuration >= 2) {
					WallpaperHelper.noIconId = WallpaperHelper.noIconId - WallpaperHelper.animationDuration;
				} else {
					WallpaperHelper.noIconId = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		
		/**
		 * Spins the pages about the Y axis by angle, placing page i at -angleStep*i and
		 * translating it outward along X. isPressed is not read here, so this method never
		 * restarts the drag cycle.
		 */
		public void drawRotating(GL10 gl, float angle) {
			try {
				gl.glRotatef(angle, 0, 1, 0);
				if (WallpaperHelper.isFirstRun == false) {
					WallpaperHelper.cubeIndexData[23] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[3] = WallpaperHelper.noIconId;
					WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
					WallpaperHelper.indexBuffer.position(0);
				}

				for (slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
					gl.glPushMatrix();
					float angle_ = -angleStep * slotIndex;
					gl.glRotatef(angle_, 0, 1, 0);

					// A frameCount of 4 puts pages two half-widths out and turns each back by
					// -angle - angle_, for a net Y turn of zero so it faces the viewer; any other
					// value uses 1.5 half-widths and keeps the ring angle.
					if (WallpaperHelper.frameCount == 4)
						gl.glTranslatef(WallpaperHelper.halfScreenWidth * 2, 0, 0);
					else
						gl.glTranslatef(WallpaperHelper.halfScreenWidth * 1.5f, 0, 0);

					if (WallpaperHelper.frameCount == 4)
						gl.glRotatef(-angle - angle_, 0, 1, 0);

					if (WallpaperHelper.isEdgeMode) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;
					} else if (!WallpaperHelper.isDragging) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
						WallpaperHelper.noIconId = 65535;
						WallpaperHelper.isFirstRun = false;
					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] != selectedIndex) {

						if (WallpaperHelper.noIconId != 0) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						} else if (!WallpaperHelper.isFirstRun) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
							WallpaperHelper.isFirstRun = true;
						} else if (WallpaperHelper.isFirstRun) {
							gl.glPopMatrix();
							continue;
						}

					} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode
							&& visibleSlots[slotIndex] == selectedIndex) {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}

					if (visibleCount < 4) {

						itemCursor = slotOffsets[visibleSlots[slotIndex]];
						// The constructor sets visibleSlots[i] = i when there are fewer than four
						// pages, so slotSizes[slotIndex] is that page's size.
						int count = slotSizes[slotIndex];

						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();

						}

					} else {
						itemCursor = slotOffsets[visibleSlots[slotIndex]];
						int count = slotSizes[visibleSlots[slotIndex]];
						for (itemInSlot = 0; itemInSlot < count; itemInSlot++) {
							gl.glPushMatrix();
							try {
								WallpaperHelper.appIconsLeft[itemCursor++].drawAtOffset(gl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							gl.glPopMatrix();

						}
					}
					gl.glPopMatrix();
				}

				if (WallpaperHelper.noIconId - WallpaperHelper.animationDuration >= 2) {
					WallpaperHelper.noIconId = WallpaperHelper.noIconId - WallpaperHelper.animationDuration;
				} else {
					WallpaperHelper.noIconId = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

 }
