/*
 * Represents a launcher folder as a sprite. It keeps a 5 by 4 occupancy grid, the icons placed in
 * the folder, and the apps it groups. buildThumbnail paints up to four app icons in a 2 by 2
 * layout onto a rounded 121 pixel square. draw renders the folder face in OpenGL, and drawAll
 * renders the open folder: an overlay plus up to 20 icons. launch writes rotation and slot groups
 * into the shared WallpaperHelper drawer state, then asks the home view to refresh; recycle and
 * recycle2 free different resources and are called separately.
 */
package com.smart.my3dlauncher6.control;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.common.AppUtils;
import com.common.navbar.BitmapUtil;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.render.AppIcon;
import com.smart.my3dlauncher6.render.GlRect;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AppShortcutPanel extends AppIconSprite
{
	/**
	 * 5 by 4 gives 20 flags, the same limit drawAll applies to icons.
	 */
	public boolean cellFlags[][];//是否存放了图标
	/**
	 * Looked up by slot in findItem and drawn in list order by drawAll.
	 */
	public List<AppIcon> items;//图标内容
	/**
	 * Only the first four entries reach the thumbnail; draw renders nothing while this list is
	 * empty.
	 */
	public List<ResolveInfo> apps;//APP内容
	protected Bitmap thumbnail;//用于在页面显示的缩略图
	/**
	 * Drawn by drawAll above the icons; its buffers are released in recycle.
	 */
	public GlRect overlay;
	public String name;//文件夹名称
	public AppShortcutPanel(String cellName) 
	{
		cellFlags = new boolean[5][4];
		items = new ArrayList<AppIcon>();
		apps = new ArrayList<ResolveInfo>();
		try {
			mode = 1;			
			scaleX = 1;
			scaleY = 1;
			name = cellName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void recycle() {
		try {
			// Clears the grid, name and overlay only; items and apps are kept, and the back icon
			// and thumbnail bitmaps are freed by recycle2.
			cellFlags = null;
			name = null;
			if (overlay != null) {
				overlay.releaseBuffers();
			}
			overlay = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	//添加图标
	public void addItem(AppIcon item)
	{
		try {
			// Null is ignored; the same icon can be added twice.
			if(item!=null) items.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//添加APP内容
	public void addApp(ResolveInfo app)
	{
		try {
			if (app != null) apps.add(app);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//在文件夹中查找图标
	public AppIcon findItem(int cell)
	{
		try {
			for(AppIcon item : items){
				// The first icon whose slot matches wins; null is returned when no slot matches.
				if(item.slot==cell) return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	public void buildThumbnail()
	{
		try {
			//生成缩略图
			icon = Bitmap.createBitmap(121, 121, Bitmap.Config.ARGB_4444);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setAlpha(255);
			Canvas glcanvas = new Canvas(icon);
			// Translucent cyan background (alpha 155) is filled before rounding, so the corners
			// cut by rounding drop the fill.
			glcanvas.drawARGB(155, 0, 255, 255);
			// The rounded result replaces icon, so the canvas is rebuilt on the returned bitmap
			// before any app icon is drawn.
			icon = BitmapUtil.getRoundedBitmap(icon);
			//将APP图标排列到新的图标上
			if (icon == null) return;			
			glcanvas = new Canvas(icon);
			if (apps != null && apps.size() > 0) 
			{
				for (int i = 0; i < apps.size(); i++) 
				{
					if (i > 3) break;// 缩略图最多排列4个APP
					Bitmap bitmap = null;
					boolean isSystemIcon = false;
					// Index to grid cell: 0 goes to row 0 column 0, 1 to row 0 column 1, 2 to row
					// 1 column 0, 3 to row 1 column 1.
					int rowIndex = i / 2;
					int scellIndex = i % 2;
					ResolveInfo app = apps.get(i);
					// Themed icons are chosen by package name tests in order, and the first match
					// wins, so a package containing both "mail" and "maps" gets the email icon. An
					// unmatched package falls back to its own activity icon.
					if(WallpaperHelper.currentMode != 5 && app != null 
							&& app.activityInfo != null && app.activityInfo.packageName != null)
					{
						if (app.activityInfo.packageName.contains("mail")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "email");
						else if (app.activityInfo.packageName.contains("ideo")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "video");
						else if (app.activityInfo.packageName.contains("alcu")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "computer");
						else if (app.activityInfo.packageName.contains("oice")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "record");
						else if (app.activityInfo.packageName.contains("clock")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "clock");
						else if (app.activityInfo.packageName.contains("samsungapps")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "market");
						else if (app.activityInfo.packageName.contains("vlingo")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "svoice");
						else if (app.activityInfo.packageName.contains("themechooser")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "theme");
						else if (app.activityInfo.packageName.contains("maps")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, "maps");
						else if (app.activityInfo.packageName.equals("com.android.chrome")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.google.android.youtube")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.google.android.googlequicksearchbox")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.google.android.apps.plus")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.google.android.gm")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.android.vending")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else if (app.activityInfo.packageName.equals("com.linkedin.android")) bitmap = WallpaperHelper.mainActivity.getIconBitmap(WallpaperHelper.currentMode, app.activityInfo.packageName);
						else
						{
							bitmap = BitmapUtil.getRoundedBitmap(BitmapUtil.drawableToBitmap(app.activityInfo.loadIcon(WallpaperHelper.mainActivity.getPackageManager())));
							isSystemIcon = true;
						}
					} else {
						// The activity icon is preferred and the service icon is the second
						// choice; with neither, bitmap stays null.
						if (app != null && app.activityInfo != null) 
						{
							bitmap = BitmapUtil.getRoundedBitmap(BitmapUtil.drawableToBitmap(app.activityInfo.loadIcon(WallpaperHelper.mainActivity.getPackageManager())));
							isSystemIcon = true;
						} else if (app != null && app.serviceInfo != null) {
							bitmap = BitmapUtil.getRoundedBitmap(BitmapUtil.drawableToBitmap(app.serviceInfo.loadIcon(WallpaperHelper.mainActivity.getPackageManager())));
							isSystemIcon = true;
						}
					}
					// Fallback market drawable; it is marked non-system so it is recycled right
					// after drawing.
					if (bitmap == null) 
					{
						bitmap = AppUtils.decodeSampledResource(WallpaperHelper.mainActivity.getResources(), R.drawable.i_market);
						isSystemIcon = false;
					}
					// Tile edges are laid out on a 200 unit square and scaled to 121 px. Column 0
					// spans 26 to 88, which becomes 15 to 53. Column 1 spans 116 to 178, which
					// becomes 70 to 107.
					int dx1 = AppShortcutPanel.this.scaleValue(scellIndex * 90 + 26);
					int dx2 = AppShortcutPanel.this.scaleValue(scellIndex * 90 + 26 + 62);
					int dy1 = AppShortcutPanel.this.scaleValue(rowIndex * 90 + 26);
					int dy2 = AppShortcutPanel.this.scaleValue(rowIndex * 90 + 26 + 62);
					Rect dst = new Rect(dx1, dy1, dx2, dy2);
					glcanvas.drawBitmap(bitmap, null, dst, paint);
					// Themed and fallback bitmaps are recycled once drawn; icons loaded from the
					// package manager are left alone.
					if (bitmap != null && !isSystemIcon) bitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void launch()
	{
		try {
			WallpaperHelper.appDrawer.currentIndex = index;
			//如果旋转组中空间不够，就只旋转背面一组
			if (WallpaperHelper.appDrawer.visibleCount >=4 ) { 
				WallpaperHelper.appDrawer.slotGroups[0] = index;
				WallpaperHelper.appDrawer.rotation = 0.0f;
				WallpaperHelper.appDrawer.slotGroups[1] = (index + 1) % WallpaperHelper.appDrawer.itemCount;
				WallpaperHelper.appDrawer.slotGroups[2] = (index + 2) % WallpaperHelper.appDrawer.itemCount;	
				// Wraps by hand instead of with %, because -1 % n stays negative in Java.
				WallpaperHelper.appDrawer.slotGroups[3] = index - 1 < 0 ? index - 1 + WallpaperHelper.appDrawer.itemCount : index - 1;
			} else {
				// Otherwise the whole ring turns to this folder, and the groups are simply 0 to
				// visibleCount-1.
				WallpaperHelper.appDrawer.rotation = index * WallpaperHelper.appDrawer.angleStep;
				for (int i = 0; i < WallpaperHelper.appDrawer.visibleCount; i++) 
					WallpaperHelper.appDrawer.slotGroups[i] = i;			
			}
			WallpaperHelper.isPressed = true;
			WallpaperHelper.defaultWallpaperMode = WallpaperHelper.pageStyleAlt;
			// A refresh failure is caught on its own so the flags below are still set.
			try {
				WallpaperHelper.homeView.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			WallpaperHelper.noIconId = 0;
			WallpaperHelper.isFirstRun = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void draw(GL10 gl) 
	{
		//先画边框，再画内容
		try {
			if (apps != null && apps.size() > 0) 
			{	
				//如果正在动画中，坐标就要进行变化
				gl.glTranslatef(offsetX, offsetY, 0);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0,WallpaperHelper.faceVerticesC);	
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				// The vertex count comes from WallpaperHelper.maxRows and is shared by both
				// passes.
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0,WallpaperHelper.maxRows);
				// The border pass runs only when touch is enabled and a border buffer exists.
				if (WallpaperHelper.isTouchEnabled && borderBuffer != null && gl != null) 
				{
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, borderBuffer);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, backTextureId);
					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
				}		
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    //绘制文件夹的效果
	public void drawAll(GL10 gl)
	{
		try {
			// The push and pop keep the overlay's upward shift of 0.85 half-screen heights away
			// from the icons drawn next.
			gl.glPushMatrix();
			gl.glTranslatef(0, WallpaperHelper.halfScreenHeight*0.85f, 0.0f);	
			try {
				if (overlay != null) {
					try {
						overlay.draw(gl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			gl.glPopMatrix();
			//绘制图标
			if(items != null)
			{
				for(int i=0;i<items.size();i++)
				{
					// Icons beyond the 20 grid cells are not drawn.
					if (i >= 20) break;//最多绘制20个图标
					// Each icon gets its own matrix, so transforms from drawAtTarget do not
					// accumulate, and a failing icon does not stop the rest.
					gl.glPushMatrix();
					try {
						items.get(i).drawAtTarget(gl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					gl.glPopMatrix();
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	//回收图片
	public void recycle2()
	{
		// Each bitmap is nulled after recycling, so a second call does nothing.
		if(backIcon != null){
			BitmapUtil.recycleBitmap(backIcon);
			backIcon = null;
		}
		if(thumbnail != null){
			BitmapUtil.recycleBitmap(thumbnail);
			thumbnail = null;
		}
	}
	public int scaleValue(int raw)
	{
		// Maps the 200 unit layout to 121 px and truncates the result: 200 becomes 121, 100
		// becomes 60 (60.5 truncated).
		int newValue = (int) (121 * raw / 200.0f);
		return newValue;
	}
}
