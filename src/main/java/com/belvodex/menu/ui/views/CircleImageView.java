/*
 * An ImageView that draws a BitmapDrawable as a circular crop with a 1 px white outline and uses
 * normal ImageView drawing for any other drawable. Each onDraw scales the bitmap, draws a black
 * circle on a transparent ARGB_8888 bitmap, composites the scaled image into it with SRC_IN, and
 * strokes the edge. After inflation the view registers itself as its own click listener.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircleImageView extends ImageView implements View.OnClickListener {
  
  private Paint paint = new Paint();

  public CircleImageView(Context context, AttributeSet attrs) {

    super(context, attrs);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    
    if (!(drawable instanceof BitmapDrawable)) {
      super.onDraw(canvas);
    }else{
    
    // Only a BitmapDrawable reaches this cast; other types use the default drawing above.
    Bitmap b =  ((BitmapDrawable)drawable).getBitmap();
    
    int w = b.getWidth();
    int h = b.getHeight();
    // Both scales divide the view width, so the image becomes getWidth() pixels square whatever
    // its aspect; a 200x100 bitmap in a 100 px wide view scales by 0.5 and 1.0 to 100x100.
    float scaleWidth = (float)getWidth()/w ;   
    float scaleHeight = (float)getWidth()/h ;
    Matrix matrix = new Matrix(); 
    matrix.postScale(scaleWidth, scaleHeight);
    
    Bitmap roundBitmap =  Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);   
    
    Bitmap output = Bitmap.createBitmap(roundBitmap.getWidth(),
		roundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas2 = new Canvas(output);
      final Rect rect = new Rect(0, 0, roundBitmap.getWidth(),
		roundBitmap.getHeight());

	paint.setAntiAlias(true);
	canvas2.drawARGB(0, 0, 0, 0);
	paint.setColor(0xFF000000);
	// The center and radius use only the width, which fits the square bitmap produced above.
	canvas2.drawCircle(roundBitmap.getWidth()/2, roundBitmap.getWidth()/2, roundBitmap.getWidth()/2, paint);
	
	// SRC_IN keeps the image only where the black circle was drawn, so the corners stay
	// transparent.
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	
    canvas2.drawBitmap(roundBitmap, rect, rect, paint);
    
    // reset clears the SRC_IN xfermode so the outline draws over the image normally.
    paint.reset();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    paint.setAntiAlias(true);
    
    canvas2.drawCircle(roundBitmap.getWidth()/2, roundBitmap.getWidth()/2, roundBitmap.getWidth()/2+0, paint);
    
    final Rect rect1 = new Rect(0, 0, output.getWidth(),
    		output.getHeight());
    
    paint.reset();
    // The result is drawn at the view's origin at the scaled size, without the ImageView's own
    // matrix or padding.
    canvas.drawBitmap(output , rect1, rect1, paint);
    }
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Setting a listener makes the view clickable, while onClick does nothing.
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
  }


}
