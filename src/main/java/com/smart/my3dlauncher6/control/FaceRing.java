/*
 * Keeps a ring of icon grids around the vertical axis, handles picking and dropping icons on the
 * selected grid, and draws the ring with OpenGL ES. The constructor builds the grids and works out
 * slot order, spacing and radius. selectCube lifts an icon into the shared WallpaperHelper lock,
 * and moveSelected later reads that lock to place the icon in a free cell or swap it with the icon
 * already there. Both draw methods share per-frame state through WallpaperHelper flags: a press
 * resets them, and noIconId is written into the index buffer and counted down once per frame.
 * release nulls slotOrder, which the draw loops index, so it belongs after the last draw.
 */
package com.smart.my3dlauncher6.control;

import com.smart.my3dlauncher6.render.GlRect;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.nio.Buffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class FaceRing {
    /**
     * Grids in ring order; slotOrder entries and selectedIndex are indices into this list.
     */
    public ArrayList<IconGrid> faces = new ArrayList<>();

    public int faceCount;
    /**
     * The full circle divided by faceCount, so 180 for the two grids the constructor builds.
     */
    public float faceAngle;
    /**
     * Distance from the ring axis to each grid, applied as a Z translation before the grid is
     * drawn.
     */
    public float radius;
    public float outerRadius;



    public float angle = 0f;

    /**
     * Maps each drawn slot to a face index. At most four slots are filled, and slot 0 gets no
     * extra rotation.
     */
    public int[] slotOrder = new int[4];
    /**
     * Number of slots the draw loops walk, capped at four.
     */
    public int visibleCount = 0;
    /**
     * Static, so every FaceRing shares one selected face; selectCube, moveSelected and the draw
     * filters all read it.
     */
    public static int selectedIndex = 0;
    /**
     * Degrees between neighbouring slots: 90 with four or more faces, otherwise faceAngle
     * truncated to int.
     */
    public int stepAngle = 0;

    // 当前处理的槽位（构造与绘制循环共用）
    int currentSlot;

    // 角度偏移量
    public float offsetAngle = 0f;

    /**
     * Builds two grids, so faceCount is 2, faceAngle and stepAngle are 180, visibleCount is 2 and
     * slotOrder becomes [0, 1]. Any exception is printed, and fields not yet assigned keep their
     * defaults.
     */
    public FaceRing() {
        try {
            IconGrid firstFace = new IconGrid();
            IconGrid secondFace = new IconGrid();
            faces.add(firstFace);
            faces.add(secondFace);
            faceCount = faces.size();
            faceAngle = 360f / faceCount;

            // Four or more faces still show only four slots, one every 90 degrees.
            if (faceCount >= 4) {
                visibleCount = 4;
                stepAngle = 90;
            }
            else{
                visibleCount = faceCount;
                stepAngle = (int) faceAngle;
            }

            if (visibleCount >= 4) {
                // Slots hold the selected face, the next two, and the one before it; with six
                // faces and selectedIndex 0 this gives [0, 1, 2, 5].
                slotOrder[0] = selectedIndex;
                offsetAngle = 0f;
                slotOrder[1] = (selectedIndex + 1) % faceCount;
                slotOrder[2] = (selectedIndex + 2) % faceCount;
                // Adding faceCount keeps the index non-negative, because Java's % can return a
                // negative value. selectedIndex 0 wraps to faceCount - 1.
                slotOrder[3] = selectedIndex - 1 < 0 ? selectedIndex - 1 + faceCount : selectedIndex - 1;
            } else {
                // With fewer than four faces, each face gets its own slot in list order, and the
                // offset turns by whole steps: selectedIndex 1 with stepAngle 180 gives 180.
                offsetAngle = selectedIndex * stepAngle;
                for (currentSlot = 0; currentSlot < faceCount; currentSlot++) {
                    slotOrder[currentSlot] = currentSlot;
                }
            }
            // tan(30°) is about 0.577, so the radius is about 1.732 times half the screen width; a
            // half width of 540 gives about 935.3.
            radius = (float) (WallpaperHelper.halfScreenWidth / Math.tan(Math.toRadians(30.0)));
            // About 1169.1 for the 540 example above.
            outerRadius = radius * 1.25f; // 半径放大1.25倍

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each face is released inside its own try, so one face that fails does not stop the rest.
     */
    public void release() {
        try {
            this.slotOrder = null;
            for (IconGrid face : this.faces) {
                try {
                    face.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the touch to centre-based coordinates with Y pointing up. An icon is hit when both
     * offsets fall within halfScreenWidth/6 of it. With half sizes 540 by 960, a touch at (600,
     * 900) becomes (60, 60), inside the ±90 box of an icon at (0, 0). Hits are taken only while
     * the gyro is off. The return value is the shared isLocked flag, so it is also true when an
     * earlier lock is still in place.
     */
    public boolean selectCube(float touchX, float touchY) {
        try {
            IconGrid currentFace = this.faces.get(selectedIndex); //face
            for (AppIconSprite cube : currentFace.getIcons()) {//test each cube
                if(cube != null) {
                    if (touchX - WallpaperHelper.halfScreenWidth > cube.offsetX - WallpaperHelper.halfScreenWidth / 6.0f &&
                            touchX - WallpaperHelper.halfScreenWidth < cube.offsetX + WallpaperHelper.halfScreenWidth / 6.0f &&
                            -touchY + WallpaperHelper.halfScreenHeight > cube.offsetY - WallpaperHelper.halfScreenWidth / 6.0f &&
                            -touchY + WallpaperHelper.halfScreenHeight < cube.offsetY + WallpaperHelper.halfScreenWidth / 6.0f
                            && !WallpaperHelper.isGyroEnabled
                    )
                    {
                        // The first hit wins: it is stored as the shared lock for moveSelected and
                        // raised to Z 5 before the loop stops.
                        WallpaperHelper.isLocked = true;
                        WallpaperHelper.lock = cube;
                        cube.offsetZ = 5f;
                        break;

                    }
                }
            }
            return WallpaperHelper.isLocked;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs WallpaperHelper.lock to hold the AppIconSprite set by selectCube. If it does not, the
     * cast or the null access throws, and the exception is only printed. Synchronized on this ring
     * so two drops cannot update the occupancy grid at the same time.
     */
    public void moveSelected() {
        synchronized (this) {
            try{
            // Rows are counted downward from 0.9 of the half height above centre. With half height
            // 960, offsetY 400 and cellHeight 200: (864 - 400) / 200 = 2.32, so row 2.
            float str = (

                    (-((AppIconSprite)WallpaperHelper.lock).offsetY + WallpaperHelper.halfScreenHeight * 0.9f)
            ) / AppIconSprite.cellHeight; // 行

            // Columns are counted from the left edge. With half width 540, offsetX -100 and
            // cellWidth 270: 440 / 270 = 1.63, so column 1, and the target index is 2 * 4 + 1 = 9.
            float stc =
                    (
                            ( ((AppIconSprite)WallpaperHelper.lock).offsetX - -WallpaperHelper.halfScreenWidth)
                    ) / AppIconSprite.cellWidth; //列


            // The int cast truncates toward zero, so a value between -1 and 0 still lands in row
            // or column 0.
            int row = (int) str;
            int col = (int) stc;
            ((AppIconSprite)WallpaperHelper.lock).offsetZ = 0f;
            // The grid is 5 rows by 4 columns, with index row * 4 + col. An empty target frees the
            // icon's old cell, moves the icon, then marks the new cell.
            if (row >= 0 && row < 5 && col >= 0 && col < 4 && !this.faces.get(selectedIndex).occupied[row][col]) {
                this.faces.get(selectedIndex).occupied[((AppIconSprite)WallpaperHelper.lock).row][((AppIconSprite)WallpaperHelper.lock).column] = false;
                ((AppIconSprite)WallpaperHelper.lock).moveTo(row * 4 + col);
                this.faces.get(selectedIndex).occupied[row][col] = true;
            } else if (row >= 0 && row < 5 && col >= 0 && col < 4 && this.faces.get(selectedIndex).occupied[row][col]) {
                // An occupied target swaps the two icons. The icon there moves to the dragged
                // icon's current index, then the dragged icon takes the target. Both cells stay
                // occupied, so the flags are left alone.
                this.faces.get(selectedIndex).findByIndex(row * 4 + col).moveTo(((AppIconSprite)WallpaperHelper.lock).index);
                ((AppIconSprite)WallpaperHelper.lock).moveTo(row * 4 + col);
            }
            else{ //soft restore
                ((AppIconSprite)WallpaperHelper.lock).moveTo(((AppIconSprite)WallpaperHelper.lock).index);// soft restore
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }



    /**
     * Draws the optional rect under the opposite Y turn, then places each visible slot by rotating
     * it around Y by its step and pushing it out by radius. Two faces at stepAngle 180 sit at 0
     * and -180 degrees. The gyroAccumX and gyroAccumY ring rotations are applied outside any push,
     * so they stay on the caller's current matrix.
     */
    public void draw(GL10 gl, GlRect glRect, float gyroAccumX, float gyroAccumY) {
        try {
            // A pending press resets the animation state and starts dragging. isPressed is
            // consumed here, so the reset happens only once per press.
            if (WallpaperHelper.isPressed) {
                WallpaperHelper.noIconId = 0;
                WallpaperHelper.isFirstRun = true;
                WallpaperHelper.isPressed = false;
                WallpaperHelper.isEdgeMode = false;
                WallpaperHelper.isDragging = true;
            }

            // While isFirstRun is false, noIconId is copied into every fourth entry (indices 3
            // through 23). The buffer is then rewound to 0 so the next read starts at its
            // beginning.
            if (!WallpaperHelper.isFirstRun){
                WallpaperHelper.cubeIndexData[3] =
                WallpaperHelper.cubeIndexData[7] =
                WallpaperHelper.cubeIndexData[11] =
                WallpaperHelper.cubeIndexData[15] =
                WallpaperHelper.cubeIndexData[19] =
                WallpaperHelper.cubeIndexData[23] = WallpaperHelper.noIconId ;
                try {
                    WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
                    ((Buffer) WallpaperHelper.indexBuffer).position(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The push and pop limit the -gyroAccumY turn to the rect.
            gl.glPushMatrix();
            gl.glRotatef(-gyroAccumY, 0, 1, 0);

            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

            // The rect is drawn only when isFirstRun is false and the gyro is on; a null rect is
            // skipped.
            if (glRect != null) {
                try {
                    if (!WallpaperHelper.isFirstRun) {
                        if (WallpaperHelper.isGyroEnabled) {
                            glRect.draw(gl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            gl.glPopMatrix();

            // === 绘制环 ===
            gl.glRotatef(gyroAccumX, 1, 0, 0);
            gl.glRotatef(gyroAccumY, 0, 1, 0);

            // currentSlot is a field shared with the constructor's loop, not a local variable.
            for (currentSlot = 0; currentSlot < this.visibleCount; ++currentSlot) {
                gl.glPushMatrix();

                gl.glRotatef(-this.stepAngle * currentSlot, 0, 1, 0);
                gl.glTranslatef(0f, 0f, this.radius);

                // With the gyro on in edge mode, every slot is drawn without the color array.
                // noIconId restarts its countdown at 65535, and isFirstRun is cleared so the next
                // frame writes that value into the index data.
                if(WallpaperHelper.isEdgeMode&&WallpaperHelper.isGyroEnabled) {
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    WallpaperHelper.noIconId = 65535;
                    WallpaperHelper.isFirstRun=false;

                }
                else if(WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
                    // With the gyro off, in either mode, only the slot holding selectedIndex is
                    // drawn; every other slot pops its matrix and is skipped.
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        gl.glPopMatrix();
                        continue;
                    }
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                }
                else if(!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        gl.glPopMatrix();
                        continue;
                    }
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                }
                else if(!WallpaperHelper.isDragging){
                    // Reaching this point means the gyro is on and edge mode is off. When not
                    // dragging, every slot restarts the countdown as in edge mode.
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    WallpaperHelper.noIconId = 65535;
                    WallpaperHelper.isFirstRun=false;
                }
                else if(WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode){
                    // While dragging, the other faces are drawn with the color array as long as
                    // noIconId is counting down. When it reaches 0 they get one more frame, which
                    // sets isFirstRun, and after that they are skipped. The selected face is
                    // always drawn without the color array.
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        if(WallpaperHelper.noIconId != 0){
                            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                        }
                        else if(!WallpaperHelper.isFirstRun){
                            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                            WallpaperHelper.isFirstRun = true;
                        }
                        else if(WallpaperHelper.isFirstRun){
                            gl.glPopMatrix();
                            continue;
                        }
                    }else {
                        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    }
                }

                try{
                    if (this.visibleCount < 4) {
                        // The face drawn is the one slotOrder maps this slot to, not the slot
                        // number itself.
                        this.faces.get(this.slotOrder[currentSlot]).draw(gl);
                    } else {
                        this.faces.get(this.slotOrder[currentSlot]).draw(gl);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

                gl.glPopMatrix();
            }


            //delay
            if(WallpaperHelper.noIconId >=2){
                // Counts noIconId down by animationDuration each frame. Any value below 2,
                // including a negative result from a step larger than what was left, becomes 0 on
                // the next frame.
                WallpaperHelper.noIconId -=WallpaperHelper.animationDuration;
            }else {
                WallpaperHelper. noIconId = 0;
            }



        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Follows the same flow as draw, with one extra Y rotation after the translation. That
     * rotation undoes the slot turn, so each face keeps its place on the ring, but every face ends
     * up turned by -offsetAngle overall. With two faces and selectedIndex 1, both end at -180
     * degrees, where draw would leave slot 0 at 0.
     */
    public void drawWithOffset(GL10 gl, GlRect template, float gyroAccumX, float gyroAccumY) {
        try {
            if (WallpaperHelper.isPressed) {
                WallpaperHelper.isPressed=false;
                WallpaperHelper.noIconId = 0;
                WallpaperHelper.isFirstRun = true;
                WallpaperHelper.isEdgeMode = false;
                WallpaperHelper.isDragging = true;
            }

            if (!WallpaperHelper.isFirstRun){
                WallpaperHelper.cubeIndexData[3] =
                        WallpaperHelper.cubeIndexData[7] =
                                WallpaperHelper.cubeIndexData[11] =
                                        WallpaperHelper.cubeIndexData[15] =
                                                WallpaperHelper.cubeIndexData[19] =
                                                        WallpaperHelper.cubeIndexData[23] = WallpaperHelper.noIconId ;
                try {
                    WallpaperHelper.indexBuffer.put(WallpaperHelper.cubeIndexData);
                    ((Buffer) WallpaperHelper.indexBuffer).position(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            gl.glPushMatrix();
            gl.glRotatef(-gyroAccumY, 0, 1, 0);

            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

            if (template != null) {
                try {
                    if (!WallpaperHelper.isFirstRun) {
                        if (WallpaperHelper.isGyroEnabled) {
                            template.draw(gl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            gl.glPopMatrix();

            // === 绘制环 ===
            gl.glRotatef(gyroAccumX, 1, 0, 0);
            gl.glRotatef(gyroAccumY, 0, 1, 0);


            for (currentSlot = 0; currentSlot < this.visibleCount; ++currentSlot) {
                gl.glPushMatrix();

                gl.glRotatef(-this.stepAngle * currentSlot, 0, 1, 0);
                gl.glTranslatef(0.0F, 0.0F, this.radius);

                // Cancels -stepAngle * currentSlot and applies the shared offset, so the face's
                // orientation no longer depends on currentSlot.
                gl.glRotatef(-this.offsetAngle + this.stepAngle * currentSlot, 0, 1, 0);


                if (WallpaperHelper.isEdgeMode && WallpaperHelper.isGyroEnabled) {
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    WallpaperHelper.noIconId = 65535;
                    WallpaperHelper.isFirstRun = false;

                }

                else if (WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        gl.glPopMatrix();
                        continue;
                    }
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                } else if (!WallpaperHelper.isEdgeMode && !WallpaperHelper.isGyroEnabled) {
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        gl.glPopMatrix();
                        continue;
                    }
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

                }
                else if (!WallpaperHelper.isDragging) {
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    WallpaperHelper.noIconId = 65535;
                    WallpaperHelper.isFirstRun = false;
                }
                else if (WallpaperHelper.isDragging && !WallpaperHelper.isEdgeMode) {
                    if (this.slotOrder[currentSlot] != selectedIndex) {
                        if (WallpaperHelper.noIconId != 0) {
                            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                        } else if (!WallpaperHelper.isFirstRun) {
                            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                            WallpaperHelper.isFirstRun = true;
                        } else if (WallpaperHelper.isFirstRun) {
                            gl.glPopMatrix();
                            continue;
                        }
                    } else {
                        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                    }
                }

                try {
                    if (this.visibleCount < 4) {
                        this.faces.get(this.slotOrder[currentSlot]).draw(gl);
                    } else {
                        this.faces.get(this.slotOrder[currentSlot]).draw(gl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                gl.glPopMatrix();

            }

            //delay
            if(WallpaperHelper.noIconId >=2){
                // Same countdown as in draw, so calling both methods in one frame would step it
                // twice.
                WallpaperHelper.noIconId -=WallpaperHelper.animationDuration;
            }else {
                WallpaperHelper.noIconId = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
