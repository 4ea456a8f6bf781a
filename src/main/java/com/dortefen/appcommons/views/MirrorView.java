/*
 * Draws its drawable, or the bitmap wrapped in a BitmapDrawable, at the content size, then a
 * vertically flipped copy just below it and a gradient strip over that copy. The wrapper is stored
 * in drawable, so it is built only by a draw that finds drawable null. The content size and
 * reflectionHeight are worked out again on every draw.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.dortefen.android.lib.util.commons.LogTags;

public class MirrorView extends View
{
		private static final String tag = LogTags.makeLogTag(MirrorView.class);
	
    int reflectionHeight;
    Drawable drawable;
    Paint paint;
    private int contentWidth;
    private int contentHeight;
    Bitmap bitmap;

    public MirrorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (bitmap!=null || drawable!=null)
        {
	        if (drawable==null)
	        {
	        	drawable=new BitmapDrawable(bitmap);
	        }
	        LinearGradient shader;
	        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
	        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
	        // The reflection strip is one eighth of the content height, so 400 px gives 50.
	        reflectionHeight = contentHeight / 8;
	        // The gradient runs down the strip from a partly opaque color to a fully transparent
	        // one.
	        shader = new LinearGradient(0, 0, 0, reflectionHeight, 0xbeffffff, 0xffffff, android.graphics.Shader.TileMode.CLAMP);
	        
	        paint.setShader(shader);
	        drawable.setBounds(0, 0, contentWidth, contentHeight);
	        canvas.save(1);
	        canvas.translate(0, 0);
	        drawable.draw(canvas);
	        canvas.restore();
	        String s = "m_nW : " + contentWidth;
	        s = "m_nH : " + contentHeight;
	        canvas.save(1);
	        canvas.scale(1.0F, -1F);
	        // The flip and then the translate map drawable y to 2 * contentHeight + 2 - y, so the
	        // drawable's bottom edge lands 2 px below the content.
	        canvas.translate(0, -(contentHeight * 2 + 0) - 2);
	        canvas.clipRect(0, contentHeight, contentWidth, contentHeight - reflectionHeight);
	        drawable.draw(canvas);
	        canvas.restore();
	        canvas.save();
	        // The gradient strip starts at that same 2 px gap, so it covers the part of the
	        // flipped copy nearest the content.
	        canvas.translate(0, contentHeight + 0 + 2);
	        canvas.drawRect(0, 0, contentWidth, reflectionHeight, paint);
	        canvas.restore();
        }
    }
}
