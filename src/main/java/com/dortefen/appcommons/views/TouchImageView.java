/*
 * On each measure, fits the last bitmap set inside the view with its aspect ratio kept and centres
 * it. It then shrinks the image to 90% about the view's centre, all through one image matrix. The
 * bitmap size comes from setImageBitmap; a null bitmap keeps the previous size.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	boolean zoomed;
	
	float currentScale;
	
	public final boolean isZoomed() {
		return zoomed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		final float scaleW = viewWidth / bitmapWidth;
		final float scaleH = viewHeight / bitmapHeight;
		final float scale = Math.min(scaleW, scaleH);
		// setScale replaces the whole matrix, so each measure starts over instead of building on
		// the last one.
		matrix.setScale(scale, scale);
		this.setImageMatrix(matrix);
		currentScale = 1f;
		
		// 缩放后剩余的宽和高
		redundantY = viewHeight - (scale * bitmapHeight);
		redundantX = viewWidth - (scale * bitmapWidth);
		String widthtest = "width:" + viewWidth + ",bmWidth:" + (scale * bitmapWidth) 
				+ ",redundantXSpace:" + redundantX;
		// 缩放后，两边的空余
		redundantY /= 2;
		redundantX /= 2;
		matrix .postTranslate(redundantX, redundantY);
		
		//缩放后实际上显示的大小
		origWidth = viewWidth - 2 * redundantX;
		origHeight = viewHeight - 2 * redundantY;
		
		//缩放后超过边界的实际大小
		overflowRight = viewWidth * currentScale - viewWidth - (2 * redundantX * currentScale);
		overflowBottom = viewHeight * currentScale - viewHeight - (2 * redundantY * currentScale);
		
		String test = "origWidth:" + origWidth + ",origHeight:" + origHeight + "right:" + overflowRight + ",bottom:" + overflowBottom;
		
		setImageMatrix(matrix);
		currentScale = currentScale * 0.9f;
		overflowRight = viewWidth * currentScale - viewWidth - (2 * redundantX * currentScale);
		overflowBottom = viewHeight * currentScale - viewHeight - (2 * redundantY * currentScale);
		// Scaling about the view centre keeps the smaller image centred: in that example the image
		// becomes 360x360, from (20, 220) to (380, 580).
		matrix.postScale(0.9f, 0.9f, viewWidth / 2, viewHeight / 2);
		setImageMatrix(matrix);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
		}
	}

	public TouchImageView(Context context) {
		super(context);
	}

	public boolean enabled;
	
	Matrix matrix = new Matrix();
	
	float viewWidth;
	
	float viewHeight;
	
	float bitmapWidth;
	
	float bitmapHeight;
	
	float redundantX;
	
	float redundantY;
	
	float origWidth;
	
	float origHeight;
	
	float overflowRight;
	
	float overflowBottom;
}
