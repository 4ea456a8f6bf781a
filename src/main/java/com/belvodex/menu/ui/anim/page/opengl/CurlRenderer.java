/*
 * Draws a list of CurlItem objects on a GLSurfaceView and lays out one or two page rectangles in
 * an orthographic space. The GLSurfaceView calls onSurfaceCreated, which sets fixed GL state and
 * calls the callback's init. It then calls onSurfaceChanged, which builds the projection, computes
 * leftRect and rightRect, and reports the page size in pixels through setSize. Each onDrawFrame
 * first calls the callback's update, then clears the screen and draws every item in list order.
 * The item list and the clear color are shared between the caller's thread and the GL thread
 * through synchronized methods.
 */
package com.belvodex.menu.ui.anim.page.opengl;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class CurlRenderer implements GLSurfaceView.Renderer {

	/**
	 * 当前模式，单页(1)或双页(2)
	 */
	private int mode;
	/**
	 * Margins are fractions of the bounds size for each side; for example, left 0.1 on a bounds
	 * width of 4 moves the page's left edge in by 0.4.
	 */
	private RectF margins;

	// 左右page的矩形范围
	private RectF bounds;
	private RectF leftRect;
	private RectF rightRect;

	// 需要绘制的对象
	private Vector<CurlItem> items;

	// 纹理用到的宽度
	private int viewWidth;
	// 纹理用到的高度
	private int viewHeight;

	// 背景色的rgba
	private int clearColor;
	/**
	 * Starts true so the first frame applies clearColor; setClearColor sets it again, so
	 * glClearColor runs only inside onDrawFrame on the GL thread.
	 */
	private boolean clearColorDirty;

	// curl事件分发
	private CurlCallback callback;

	public CurlRenderer(CurlCallback callback) {
		items = new Vector<CurlItem>();
		margins = new RectF();
		bounds = new RectF();
		viewWidth = 0;
		viewHeight = 0;
		clearColor = Color.BLACK;
		clearColorDirty = true;
		this.callback = callback;
		leftRect = new RectF();
		rightRect = new RectF();
	}

	/**
	 * 获取left or right的矩形范围，1为左，2为右
	 */
	public final RectF getRect(int which) {
		switch (which) {
		case 1: {
			// These are the fields themselves, so callers see the values written by the latest
			// onSurfaceChanged.
			return leftRect;
		}
		case 2: {
			return rightRect;
		}
		}
		return null;
	}

	/**
	 * 加入要绘制的对象，已存在的对象会被移到最后
	 */
	public final synchronized void addItem(CurlItem item) {
		// Removing first keeps each item in the list once and puts it last, so it is drawn after,
		// and over, the others.
		removeItem(item);
		items.add(item);
	}

	/**
	 * 设置左右page的背景色
	 */
	public final synchronized void setClearColor(int color) {
		clearColor = color;
		clearColorDirty = true;
	}

	/**
	 * 如果已经在items集合中出现过的item，那要把这个item清除下，因为会加到最后一个
	 */
	public final synchronized void removeItem(CurlItem item) {
		// Vector.remove drops one match per call and returns false when none is left, so the loop
		// clears every copy.
		while (items.remove(item))
			;
	}

	/**
	 * 绘制动画 
	 */
	@Override
	public final synchronized void onDrawFrame(GL10 gl) {
		
		callback.update();

		if (clearColorDirty) {
			// Channels 0..255 map to 0..1; for example, red 128 becomes about 0.502.
			gl.glClearColor(Color.red(clearColor) / 255f, Color.green(clearColor) / 255f,
					Color.blue(clearColor) / 255f, Color.alpha(clearColor) / 255f);
			clearColorDirty = false;
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glLoadIdentity();

		for (int i = 0; i < items.size(); i++) {
			items.get(i).draw(gl);
		}
	}

	/**
	 * GLSurfaceView 的尺寸发生变化会调用这个方法
	 * @param width GLSurfaceView的宽
	 * @param height GLSurfaceView的高
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		viewWidth = width;
		viewHeight = height;

		// 把透视投影改成正交投影，便于计算
		float ratio = (float) width / height;
		// With an 800x400 surface, ratio is 2 and x spans -2..2. Because top 1 lies above bottom
		// -1, RectF.height() is -2, so the margin steps below move top and bottom inward and the
		// sign cancels in pageHeight.
		bounds.top = 1.0f;
		bounds.bottom = -1.0f;
		bounds.left = -ratio;
		bounds.right = ratio;
		
		// A zero surface width with a non-zero height gives ratio 0 and a zero bounds width, so no
		// layout or setSize happens.
		if(bounds.width() != 0 && bounds.height() != 0) {
			if (mode == 1) {
				// In mode 1, rightRect is the whole inset area and leftRect has the same size
				// shifted one page width left, outside the bounds; with zero margins on 800x400,
				// rightRect spans x -2..2, leftRect spans -6..-2, and setSize gets 800x400.
				rightRect.set(bounds);
				rightRect.left += (bounds.width() * margins.left);
				rightRect.right -= (bounds.width() * margins.right);
				rightRect.top += (bounds.height() * margins.top);
				rightRect.bottom -= (bounds.height() * margins.bottom);

				leftRect.set(rightRect);
				leftRect.offset(-(leftRect.width()), 0);

				// Converts the page's GL size back to pixels by the ratio of page size to bounds
				// size.
				int pageWidth = (int) ((rightRect.width() * viewWidth) / bounds.width());
				int pageHeight = (int) ((rightRect.height() * viewHeight) / bounds.height());
				callback.setSize(pageWidth, pageHeight);
			} else if (mode == 2) {
				rightRect.set(bounds);
				rightRect.left += (bounds.width() * margins.left);
				rightRect.right -= (bounds.width() * margins.right);
				rightRect.top += (bounds.height() * margins.top);
				rightRect.bottom -= (bounds.height() * margins.bottom);

				leftRect.set(rightRect);
				// Mode 2 splits the inset area at its center; with zero margins on 800x400,
				// leftRect spans x -2..0, rightRect spans 0..2, and setSize gets 400x400.
				leftRect.right = (leftRect.right + leftRect.left) / 2f;
				rightRect.left = leftRect.right;
				int pageWidth = (int) ((rightRect.width() * viewWidth) / bounds.width());
				int pageHeight = (int) ((rightRect.height() * viewHeight) / bounds.height());
				callback.setSize(pageWidth, pageHeight);
			}
		}

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection matches bounds exactly, so the rectangle coordinates above are drawing
		// coordinates.
		GLU.gluOrtho2D(gl, bounds.left, bounds.right, bounds.bottom, bounds.top);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Leaves the modelview matrix current, which is the matrix the glLoadIdentity call in
		// onDrawFrame resets.
		gl.glLoadIdentity();
	}

	/**
	 * GLSurfaceView第一次绘制或者当GLSurfaveView被破坏的时候需要重新建立的时候调用这个方法
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		 gl.glClearColor(0f, 0f, 0f, 1f);
		 gl.glShadeModel(GL10.GL_SMOOTH);
		 gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		 gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		 gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		 gl.glEnable(GL10.GL_LINE_SMOOTH);
		 // With depth test and face culling off, items draw in list order and both sides of every
		 // polygon show.
		 gl.glDisable(GL10.GL_DEPTH_TEST);
		 gl.glDisable(GL10.GL_CULL_FACE);
		 
		callback.init();
	}

}
