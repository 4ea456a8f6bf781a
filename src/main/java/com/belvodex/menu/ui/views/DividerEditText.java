/*
 * An EditText that draws a horizontal divider between its text lines on every draw. The dividers
 * are spaced by the line height and offset from the top padding.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;


public class DividerEditText extends EditText  {
LayoutInflater inflater;
	private int dividerColor;             //设置 作为分隔的线条的颜色
    private float dividerWidth;           //设置 作为分隔的线条的宽度
    private float lineSpacingMultiplier = 2.0f;    //行间距倍数
    private float lineSpacingExtra = 3 ;           //行间距额外增加的值
    
    public DividerEditText(Context context) {
        super(context); 
        dividerColor = android.graphics.Color.RED;    //设置默认的分隔线颜色为系统RED                
        dividerWidth = 1;           //设置默认的分隔线宽度
        inflater = LayoutInflater.from(context);
    }
 
    public DividerEditText( Context context, int dividerColor, float dividerWidth) {
        super(context);
        this.dividerColor = dividerColor;                             
        this.dividerWidth = dividerWidth;          
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
 
        Paint paint = new Paint();  
        paint.setStrokeWidth(dividerWidth);  
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dividerColor);
 
        //设置行间距
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        
        //设置分隔条在EditText中的位置
        setGravity(Gravity.CENTER_VERTICAL);
 
        // The spacing set above makes each line about twice its normal height plus 3 px; because
        // it is set during drawing, it affects the next layout.
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int lineCount = getLineCount();
        // Dividers start a sixth of the text size below the top padding, one per line boundary
        // from i = 1 to lineCount-1, so a single line gets none; with top 10, text size 30 and
        // line height 63, the first divider sits at y 15 + 63 = 78.
        float firstLineY = top + getTextSize() / 6.0f;
        float lineHeight = getLineHeight();
 
        for(int i = 1; i < lineCount; i++) {
            float startX = left;
            float endX = getWidth() - right;             
            float startY = firstLineY + i * lineHeight;
            float stopY = startY;
            // Each divider spans from the left padding to the view width minus the right padding.
            canvas.drawLine( startX,  startY, endX,  stopY, paint);
        }
    }
}
