/*
 * Splits the shared icon array in WallpaperHelper.appIconsLeft into groups of up to four, gives
 * each icon its group number and vertical slot, and draws the groups either as a turning ring or
 * as up to four flat columns. The constructor reads appIconsLeft and halfScreenHeight, so these
 * must be set before it runs. It fills groupSizes and groupStarts, which draw uses to walk each
 * group's run of icons. isRing picks the layout afresh on every draw call. After release, draw
 * ends in a caught exception once the background is drawn.
 */
package com.smart.my3dlauncher6.control;

import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.smart.my3dlauncher6.render.GlRect;

import javax.microedition.khronos.opengles.GL10;

public class CarouselRenderer {
    public float angle;
    int groupIndex;
    int itemIndex;
    /**
     * Group numbers placed on the ring, in ring order; draw reads only the first visibleCount
     * entries, and eight slots cover the most it ever shows.
     */
    public int[] visibleGroups = new int[8];
    public int[] frontGroups = new int[4];
    public int visibleCount = 0;
    /**
     * Degrees between neighbouring ring slots: 45 when eight groups are shown, otherwise 360
     * divided by the group count.
     */
    public int rotateStep = 0;
    int iconIndex = 0;
    public int groupCount;
    public int[] groupSizes;
    /**
     * groupStarts[g] is the index in appIconsLeft of group g's first icon, the running sum of the
     * earlier group sizes.
     */
    public int[] groupStarts;
    int groupAngle;

    public CarouselRenderer() {
        try {
            // Ceiling of the icon count over four; for example 10 icons give 2 + 1 = 3 groups.
            this.groupCount = (WallpaperHelper.appIconsLeft.length / 4) + (WallpaperHelper.appIconsLeft.length % 4 != 0 ? 1 : 0);
            this.groupSizes = new int[this.groupCount];
            this.groupStarts = new int[this.groupCount];
            if (this.groupCount != 0) {
                for (int group = 0; group < this.groupCount - 1; group++) {
                    this.groupSizes[group] = 4;
                }
                // The last group takes the remainder, 10 - 2 * 4 = 2 for ten icons, so the sizes
                // are 4, 4, 2 and the starts 0, 4, 8.
                this.groupSizes[this.groupCount - 1] = WallpaperHelper.appIconsLeft.length - ((this.groupCount - 1) * 4);
                this.groupStarts[0] = 0;
                for (int group = 1; group < this.groupCount; group++) {
                    this.groupStarts[group] = this.groupStarts[group - 1] + this.groupSizes[group - 1];
                }
            }
            // Row r gets scrollY = halfScreenHeight - (r + 0.5) * white_y, so rows 0 to 3 sit at
            // 0.75, 0.25, -0.25 and -0.75 of halfScreenHeight, top to bottom.
            float white_y = WallpaperHelper.halfScreenHeight / 2.0f;
            int icon = 0;
            for (int group = 0; group < this.groupCount; group++) {
                for (int row = 0; row < this.groupSizes[group]; row++) {
                    try {
                        // A missing icon skips only itself, and icon still advances, so later
                        // icons keep their group and row.
                        if (WallpaperHelper.appIconsLeft != null && icon < WallpaperHelper.appIconsLeft.length && WallpaperHelper.appIconsLeft[icon] != null) {
                            // The group number is stored in anchorX so each icon knows which
                            // group it belongs to.
                            WallpaperHelper.appIconsLeft[icon].anchorX = group;
                            WallpaperHelper.appIconsLeft[icon].scrollY = WallpaperHelper.halfScreenHeight - ((row * white_y) + (white_y / 2.0f));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    icon++;
                }
            }
            // With no icons this division throws; the outer catch then leaves visibleCount at 0
            // and frontGroups unset, so the ring draws no groups.
            this.groupAngle = 360 / this.groupCount;
            // With eight or more groups the ring shows groups 0 to 5 plus the last two; for 10
            // groups that is 0, 1, 2, 3, 4, 5, 8, 9, each 45 degrees apart.
            if (this.groupCount >= 8) {
                this.visibleCount = 8;
                this.rotateStep = 45;
                this.visibleGroups[0] = 0;
                this.visibleGroups[1] = 1;
                this.visibleGroups[2] = 2;
                this.visibleGroups[3] = 3;
                this.visibleGroups[4] = 4;
                this.visibleGroups[5] = 5;
                this.visibleGroups[6] = this.groupCount - 2;
                this.visibleGroups[7] = this.groupCount - 1;
            } else {
                // With fewer groups each one gets a slot spaced by groupAngle; three groups sit
                // 120 degrees apart.
                this.visibleCount = this.groupCount;
                this.rotateStep = this.groupAngle;
                for (int group = 0; group < this.groupCount; group++) {
                    this.visibleGroups[group] = group;
                }
            }
            // The flat layout reads groups 0 to 3, or as many as there are when fewer.
            this.frontGroups[0] = 0;
            this.frontGroups[1] = 1;
            this.frontGroups[2] = 2;
            this.frontGroups[3] = 3;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The groups turn as a ring in landscape, in edge mode and with the Cube main-screen effect
     * (type_main 0); otherwise four of them stand flat and a swipe switches to the next four.
     */
    public static boolean isRing() {
        return WallpaperHelper.isLandscape || WallpaperHelper.isEdgeMode || WallpaperHelper.layoutMode == 0;
    }

    public void release() {
        try {
            this.groupSizes = null;
            this.groupStarts = null;
            this.visibleGroups = null;
            this.frontGroups = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background is drawn under the opposite turn of the icons, inside its own push and pop,
     * so the ring's turn does not reach it.
     */
    public void draw(GL10 gl, GlRect mBackground, float rotate) {
        try {
            gl.glPushMatrix();
            gl.glRotatef(-rotate, 0.0f, 1.0f, 0.0f);
            gl.glEnableClientState(32886);
            if (mBackground != null) {
                try {
                    mBackground.draw(gl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            gl.glDisableClientState(32886);
            gl.glPopMatrix();
            if (isRing()) {
                // This turn is not wrapped in a push and pop, so it stays on the current matrix
                // after draw returns.
                gl.glRotatef(rotate, 0.0f, 1.0f, 0.0f);
                for (this.groupIndex = 0; this.groupIndex < this.visibleCount; this.groupIndex++) {
                    // iconIndex starts at the group's first icon and advances one per item, so
                    // each group draws only its own slice of appIconsLeft.
                    this.iconIndex = this.groupStarts[this.visibleGroups[this.groupIndex]];
                    gl.glPushMatrix();
                    // Slot i is turned 67.5 - rotateStep * i degrees about Y, then pushed out by
                    // halfScreenWidth; with a step of 45 the slots sit at 67.5, 22.5, -22.5 and so
                    // on.
                    gl.glRotatef(((float) (-this.rotateStep * this.groupIndex)) + 67.5f, 0.0f, 1.0f, 0.0f);
                    gl.glTranslatef(0.0f, 0.0f, WallpaperHelper.halfScreenWidth);
                    int count = this.groupSizes[this.visibleGroups[this.groupIndex]];
                    for (this.itemIndex = 0; this.itemIndex < count; this.itemIndex++) {
                        gl.glPushMatrix();
                        int i2;
                        try {
                            i2 = this.iconIndex;
                            this.iconIndex = i2 + 1;
                            WallpaperHelper.appIconsLeft[i2].drawScrolled(gl);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        gl.glPopMatrix();
                    }
                    gl.glPopMatrix();
                }
                // noIconId counts down by animationDuration on each ring frame and snaps to 0 once
                // it is below 2; the flat layout leaves it unchanged.
                if (WallpaperHelper.noIconId >= 2) {
                    WallpaperHelper.noIconId -= WallpaperHelper.animationDuration;
                } else {
                    WallpaperHelper.noIconId = 0;
                }
                return;
            }
            // Flat columns are spaced halfScreenWidth / 2 apart: x = (0.75 - 0.5 * i) *
            // halfScreenWidth gives 0.75, 0.25, -0.25 and -0.75 for groups 0 to 3.
            gl.glTranslatef(0.0f, 0.0f, WallpaperHelper.halfScreenWidth / 2.0f);
            for (this.groupIndex = 0; this.groupIndex < Math.min(4, this.groupCount); this.groupIndex++) {
                gl.glPushMatrix();
                gl.glTranslatef((((-WallpaperHelper.halfScreenWidth) / 2.0f) * ((float) this.groupIndex)) + ((1.5f * WallpaperHelper.halfScreenWidth) / 2.0f), 0.0f, 0.0f);
                this.iconIndex = this.groupStarts[this.frontGroups[this.groupIndex]];
                int count = this.groupSizes[this.frontGroups[this.groupIndex]];
                for (this.itemIndex = 0; this.itemIndex < count; this.itemIndex++) {
                    gl.glPushMatrix();
                    try {
                        int i4 = this.iconIndex;
                        this.iconIndex = i4 + 1;
                        WallpaperHelper.appIconsLeft[i4].drawScrolled(gl);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    gl.glPopMatrix();
                }
                gl.glPopMatrix();
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }
}
