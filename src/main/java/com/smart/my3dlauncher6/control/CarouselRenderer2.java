/*
 * Arranges panels of app icons into a ring and draws them with OpenGL ES 1.0. layout gives free
 * grid cells to icons that have no slot, works out the ring geometry, and fills slotGroups with
 * the panel shown at each ring position. draw and drawFast then walk those positions and call
 * drawAll on each panel they choose to show. hitTest stores the touched icon of the current panel
 * in WallpaperHelper.lock, and handleTouch later moves that icon to the grid cell under it,
 * swapping with any icon already there. Screen size, gyro, edge and drag flags, and the index
 * buffer are static WallpaperHelper fields shared with other code.
 */
package com.smart.my3dlauncher6.control;

import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.smart.my3dlauncher6.render.AppIcon;
import com.smart.my3dlauncher6.render.GlRect;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CarouselRenderer2 {

	/**
	 * Panels in ring order; currentIndex and the entries of slotGroups are indexes into this list.
	 */
	public List<AppShortcutPanel> groups = new ArrayList<AppShortcutPanel>();
	public int itemCount;
	/**
	 * Set by layout to 360 divided by the panel count, so 6 panels give 60.
	 */
	public float angleStep;
	/**
	 * Set by layout to halfScreenWidth / tan 30°, so 540 gives about 935; drawFast pushes panels
	 * out by this.
	 */
	public float radius;
	/**
	 * Set by layout to 1.25 times radius; draw pushes panels out by this.
	 */
	public float depth;
	/**
	 * Static, so it is shared by every instance; it holds the index of the panel in front.
	 */
	public static int currentIndex = 0;
	public float rotation = 0.0f;
	public float scrollOffset = 0.0f;

	/**
	 * Shared loop counter written by layout and by both draw loops, so its value after any of them
	 * carries no meaning.
	 */
	int index = 0;
	/**
	 * Maps ring position to panel index; with four entries the ring shows at most four panels.
	 */
	public int[] slotGroups = new int[4];
	public int visibleCount = 0;

	/**
	 * Angle between neighbouring ring positions: 90 with four or more panels, otherwise angleStep
	 * truncated.
	 */
	public int stepDegrees = 0;

	public void onReset() {
	}

	/**
	 * The inner try lets a failure while clearing the lists still reach groups = null.
	 */
	public void release() {
		try {

			slotGroups = null;
			try {
				for (AppShortcutPanel group : groups) {
					if (group.items != null) {
						group.items.clear();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			groups = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hit box is a square of halfWidth/6 on each side of the icon target, in centred coordinates
	 * with Y flipped; only counts while gyro is off. isLocked is never cleared here, so a
	 * previous hit stays true.
	 */
	public boolean hitTest(float x, float y) {
		try {
			if (groups != null) {
				// Only icons of the panel in front are tested.
				List<AppIcon> icons = this.groups.get(currentIndex).items;
				for (final AppIcon icon : icons) {
					if (icon != null) {
						float bx = icon.targetX;
						float by = icon.targetY;

						// Example: halfScreenWidth 540 and halfScreenHeight 960 turn a touch at
						// (600, 900) into (60, 60); the box half size is 90, so an icon targeted
						// at (0, 0) is hit. Both axes use the width-based size.
						if ((x - WallpaperHelper.halfScreenWidth) > (bx - (WallpaperHelper.halfScreenWidth / 6.0f))
								&& (x - WallpaperHelper.halfScreenWidth) < (bx + (WallpaperHelper.halfScreenWidth / 6.0f))
								&& (-y + WallpaperHelper.halfScreenHeight) > (by - (WallpaperHelper.halfScreenWidth / 6.0f))
								&& (-y + WallpaperHelper.halfScreenHeight) < (by + (WallpaperHelper.halfScreenWidth / 6.0f))
								&& !WallpaperHelper.isGyroEnabled) {

							WallpaperHelper.isLocked = true;
							WallpaperHelper.lock = icon;
							// The first matching icon in list order wins.
							break;
						}
					}
				}
			}
			return WallpaperHelper.isLocked;
		} catch (Exception e) {
			e.printStackTrace();
			// A lock set before the exception stays in place even though false is returned.
			return false;
		}
	}

	public void handleTouch() {
		// WallpaperHelper.lock must already hold an AppIcon, as hitTest sets it; otherwise the
		// cast throws and is only printed.
		synchronized (this) {

			try {
				// 按被拖动图标的位置换算目标网格（纵向带 0.85F 的补偿）
				float virtualI = (-((AppIcon) WallpaperHelper.lock).targetY
						+ (WallpaperHelper.halfScreenHeight * 0.85f)) / AppIcon.cellHeight;
				float virtualJ = (((AppIcon) WallpaperHelper.lock).targetX
						- (-WallpaperHelper.halfScreenWidth)) / AppIcon.cellWidth;

				// The casts truncate toward zero, so -0.5 becomes 0, not -1. Example:
				// halfScreenHeight 960, cellHeight 300 and targetY 200 give (-200 + 816) / 300 =
				// 2.05, row 2; halfScreenWidth 540, cellWidth 270 and targetX -100 give 440 / 270
				// = 1.63, column 1.
				int targetRow = (int) virtualI;
				int targetCol = (int) virtualJ;

				// The grid has 5 rows and 4 columns, so slot number row * 4 + column runs from 0
				// to 19.
				if (targetRow >= 0 && targetRow < 5 && targetCol >= 0 && targetCol < 4 && groups != null
						&& groups.get(currentIndex) != null && groups.get(currentIndex).cellFlags != null
						&& !groups.get(currentIndex).cellFlags[targetRow][targetCol]) {
					// 目标格为空：清除原位置的占用，移到新格并标记占用
					int oldRow = ((AppIcon) WallpaperHelper.lock).row;
					// The old cell is read before setSlot, so the cell cleared is the one the icon
					// is leaving.
					int oldCol = ((AppIcon) WallpaperHelper.lock).column;

					groups.get(currentIndex).cellFlags[oldRow][oldCol] = false;

					((AppIcon) WallpaperHelper.lock).setSlot(targetRow * 4 + targetCol);

					groups.get(currentIndex).cellFlags[targetRow][targetCol] = true;
				} else if (targetRow >= 0 && targetRow < 5 && targetCol >= 0 && targetCol < 4 && groups != null
						&& groups.get(currentIndex) != null && groups.get(currentIndex).cellFlags != null
						&& groups.get(currentIndex).cellFlags[targetRow][targetCol]) {
					// 目标格已占用：与该格的图标交换位置
					try {
						AppShortcutPanel app = groups.get(currentIndex);
						// The other icon takes the dragged icon's slot before that slot is
						// overwritten; cellFlags stay as they are because both cells stay filled.
						int gridIndex = targetRow * 4 + targetCol;
						AppIcon swapIcon = app.findItem(gridIndex);
						if (swapIcon != null) {
							swapIcon.setSlot(((AppIcon) WallpaperHelper.lock).slot);
						}

						((AppIcon) WallpaperHelper.lock).setSlot(gridIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 超出网格：回到原来的插槽
					((AppIcon) WallpaperHelper.lock)
							.setSlot(((AppIcon) WallpaperHelper.lock).slot);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties every panel's icon list; cellFlags keep their values.
	 */
	public void clearAll() {
		try {
			for (AppShortcutPanel group : this.groups) {
				group.items.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void layout() {
		try {
			for (AppShortcutPanel group : groups) {

				// Index restarts per panel and skips cells already held by icons with a slot.
				index = 0;
				// 遍历分配图标
				for (AppIcon item : group.items) {
					// Only icons with slot -1 are placed; the others keep the slot they have.
					if (item.slot == -1) {

						// A cell counts as free only if its flag is false and no icon already
						// holds it; with cells 0 and 1 taken, the scan stops at 2.
						while (index < 20 && (group.cellFlags[index / 4][index % 4] || group.findItem(index) != null)) {
							index++;
						}

						// Once all 20 cells are taken, any remaining icons without a slot stay at
						// -1.
						if (index < 20) {

							// 设置图标归属的插槽索引
							item.setSlot(index);

							// 标记该网格坐标为占用
							group.cellFlags[index / 4][index % 4] = true;

							index++;
						}
					}
				}

			}

			// --- 环状布局数学计算 ---
			itemCount = this.groups.size();
			// With no panels, visibleCount becomes 0, so both draw loops draw nothing.
			angleStep = 360.0f / itemCount;

			if (itemCount >= 4) {
				// 【正常模式】只渲染 4 个面板，每个相隔 90 度
				visibleCount = 4;
				stepDegrees = 90;

			} else {
				// 不足 4 个面板时按实际数量均分角度
				visibleCount = itemCount;
				// For example, 3 panels give 120 degrees.
				stepDegrees = (int) angleStep;
			}

			// 0 号位置永远是当前面板
			slotGroups[0] = currentIndex;
			rotation = 0.0f;

			if (visibleCount >= 4) {
				// 后一个面板
				slotGroups[1] = (currentIndex + 1) % itemCount;
				// 再后一个面板
				slotGroups[2] = (currentIndex + 2) % itemCount;
				// 前一个面板，小于 0 时回绕到末尾
				slotGroups[3] = (currentIndex - 1) < 0 ? (currentIndex - 1 + itemCount) : (currentIndex - 1);

			} else {
				// 3 个及以下：按顺序排列，并按当前面板转过对应角度
				rotation = currentIndex * stepDegrees;

				// Position k holds panel k; with 3 panels and currentIndex 2, rotation is 240.
				for (index = 0; index < itemCount; index++) {
					slotGroups[index] = index;
				}
			}
			// 半径：半宽除以 tan(30°)
			radius = (float) (WallpaperHelper.halfScreenWidth / Math.tan(Math.toRadians(30)));
			// 面板推出的距离为半径的 1.25 倍
			depth = radius * 1.25f;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void draw(GL10 gl, GlRect gyroBg, float fX, float fY) {
		try {

			// A press resets the animation: noIconId 0, drag on, edge mode off, and isFirstRun
			// true, which skips the index patch below for this frame.
			if (WallpaperHelper.isPressed) {
				WallpaperHelper.noIconId = 0;
				WallpaperHelper.isFirstRun = true;
				WallpaperHelper.isPressed = false;
				WallpaperHelper.isEdgeMode = false;
				WallpaperHelper.isDragging = true;
			}

			if (!WallpaperHelper.isFirstRun) {

				// 每 4 个值中的第 4 个都设为 noIconId
				WallpaperHelper.cubeIndexData[3] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[23] = WallpaperHelper.noIconId;
				// 写回 Buffer 并把位置重置到 0
				WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
				WallpaperHelper.indexBuffer.position(0);

			}

			// The background gets its own -fY turn inside a push/pop, so that turn does not carry
			// over to the ring; it is drawn only with the gyro on and isFirstRun false.
			gl.glPushMatrix();

			gl.glRotatef(-fY, 0.0f, 1.0f, 0.0f);

			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			try {
				if (gyroBg != null && !WallpaperHelper.isFirstRun && WallpaperHelper.isGyroEnabled)
					gyroBg.draw(gl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

			gl.glPopMatrix();

			// These two rotations are applied without a push, so they stay on the caller's
			// modelview matrix after the method returns.
			gl.glRotatef(fX, 1.0f, 0, 0);

			gl.glRotatef(fY, 0, 1.0f, 0);
			// 面板依次展开（绕 Y 轴旋转 + 推向半径）
			for (index = 0; index < visibleCount; index++) {
				gl.glPushMatrix();
				// Each position is turned by -stepDegrees × index and then moved out by depth. The
				// last turn cancels both that angle and the outer fY about Y, so every panel keeps
				// the same facing while its place moves around the ring.
				gl.glRotatef(-stepDegrees * index, 0.0f, 1.0f, 0.0f);
				gl.glTranslatef(0, 0, this.depth);
				gl.glRotatef(((stepDegrees * index) + (-fY)), 0, 1.0f, 0);

				// draw
				if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					if (slotGroups[index] != currentIndex) {
						gl.glPopMatrix();
						continue;
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				} else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					// 默认只显示当前面板
					if (slotGroups[index] != currentIndex) {
						gl.glPopMatrix();
						continue;
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				} else if (!WallpaperHelper.isDragging) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode) {
					if (slotGroups[index] != currentIndex) {

						// While noIconId is 0, a panel other than the current one is drawn only if
						// isFirstRun was false; drawing it sets isFirstRun, so later non-current
						// panels in the same frame are skipped.
						if (WallpaperHelper.noIconId != 0) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						} else {
							if (!WallpaperHelper.isFirstRun) {
								gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
								WallpaperHelper.isFirstRun = true;
							} else if (WallpaperHelper.isFirstRun) {
								gl.glPopMatrix();
								continue;
							}

						}
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				}

				try {

					if (visibleCount < 4) {
						// The bounds check skips ring entries that point past the panel list, for
						// example after groups shrinks without a new layout.
						if (slotGroups[index] < this.groups.size())
							groups.get(slotGroups[index]).drawAll(gl);
					} else {

						if (slotGroups[index] < this.groups.size())
							groups.get(slotGroups[index]).drawAll(gl);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				gl.glPopMatrix();
			}


			// noIconId counts down by animationDuration each frame while it is at least 2, then
			// becomes 0; the patch above writes each value into the index data.
			if (WallpaperHelper.noIconId >= 2) {
				WallpaperHelper.noIconId -= WallpaperHelper.animationDuration;

			} else {
				WallpaperHelper.noIconId = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like draw, with three differences: panels move out by radius instead of depth, there
	 * is no turn back toward the viewer, and the background draw has no try of its own.
	 */
	public void drawFast(GL10 gl, GlRect gyroBg, float fX, float fY) {
		try {

			if (WallpaperHelper.isPressed) {
				WallpaperHelper.noIconId = 0;
				WallpaperHelper.isFirstRun = true;
				WallpaperHelper.isPressed = false;
				WallpaperHelper.isEdgeMode = false;
				WallpaperHelper.isDragging = true;
			}

			if (!WallpaperHelper.isFirstRun) {

				// 每 4 个值中的第 4 个都设为 noIconId
				WallpaperHelper.cubeIndexData[3] = WallpaperHelper.cubeIndexData[7] = WallpaperHelper.cubeIndexData[11] = WallpaperHelper.cubeIndexData[15] = WallpaperHelper.cubeIndexData[19] = WallpaperHelper.cubeIndexData[23] = WallpaperHelper.noIconId;
				// 写回 Buffer 并把位置重置到 0
				WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
				WallpaperHelper.indexBuffer.position(0);

			}

			gl.glPushMatrix();

			gl.glRotatef(-fY, 0.0f, 1.0f, 0.0f);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			if (gyroBg != null && !WallpaperHelper.isFirstRun && WallpaperHelper.isGyroEnabled)
				gyroBg.draw(gl);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

			gl.glPopMatrix();

			gl.glRotatef(fX, 1.0f, 0, 0);

			gl.glRotatef(fY, 0, 1.0f, 0);
			// 面板依次展开（绕 Y 轴旋转 + 推向半径）
			for (index = 0; index < visibleCount; index++) {
				gl.glPushMatrix();
				gl.glRotatef(-stepDegrees * index, 0.0f, 1.0f, 0.0f);
				// With no counter-rotation, each panel keeps the turn of its ring position.
				gl.glTranslatef(0, 0, this.radius);

				// draw
				if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					if (slotGroups[index] != currentIndex) {
						gl.glPopMatrix();
						continue;
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				} else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
					// 默认只显示当前面板
					if (slotGroups[index] != currentIndex) {
						gl.glPopMatrix();
						continue;
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				} else if (!WallpaperHelper.isDragging) {
					gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					WallpaperHelper.noIconId = 65535;
					WallpaperHelper.isFirstRun = false;
				} else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode) {
					if (slotGroups[index] != currentIndex) {

						if (WallpaperHelper.noIconId != 0) {
							gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
						} else {
							if (!WallpaperHelper.isFirstRun) {
								// noIconId is already 0 in this branch, so this line leaves the
								// state unchanged.
								WallpaperHelper.noIconId = 0;
								gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
								WallpaperHelper.isFirstRun = true;
							} else if (WallpaperHelper.isFirstRun) {
								gl.glPopMatrix();
								continue;
							}

						}
					} else {
						gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
					}
				}

				try {

					if (visibleCount < 4) {
						if (slotGroups[index] < this.groups.size())
							groups.get(slotGroups[index]).drawAll(gl);
					} else {

						if (slotGroups[index] < this.groups.size())
							groups.get(slotGroups[index]).drawAll(gl);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				gl.glPopMatrix();
			}


			if (WallpaperHelper.noIconId >= 2) {
				WallpaperHelper.noIconId -= WallpaperHelper.animationDuration;

			} else {
				WallpaperHelper.noIconId = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
