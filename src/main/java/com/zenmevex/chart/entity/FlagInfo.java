/*
 * Holds a movable text flag for a chart. It keeps the flag's label, its font styling, a pixel
 * position and the data coordinates it points at, and all of it is serializable with the object.
 * drawMoveFlag maps data values to canvas pixels using the axis minimums, scales and margins, then
 * paints an arrow bitmap with the styled label beside it. addFlagAxis changes the stored position
 * only after setMove(true) has been called.
 */
package com.zenmevex.chart.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class FlagInfo  implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String text = "";
    private int fontSize = 12;
    /**
     * A colour of 0 as an ARGB int has zero alpha, so the label stays invisible until setFontColor
     * supplies an opaque colour.
     */
    private int fontColor = 0;
    
    /**
     * Default pixel position, replaced through setX/setY or through addFlagAxis.
     */
    private int x = 425;
    private int y = 195;
    
    /**
     * Gate for addFlagAxis: while this is false, its position updates are ignored.
     */
    private boolean isMove = false;
     
    private boolean isBText = false;
    private boolean isIText = false;
    private boolean isUText = false;

    private float xValue = 0;
    private float yValue = 0;
    
    
    
    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean isBText() {
        return isBText;
    }

    public boolean isIText() {
        return isIText;
    }

    public boolean isUText() {
        return isUText;
    }

    public String getText() {
        return text;
    }
 
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    
    public float getxValue() {
        return xValue;
    }

    public float getyValue() {
        return yValue;
    }
    
    public void setxValue(float xValue) {
        this.xValue = xValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }
    
    public void setMove(boolean isMove) {
        this.isMove = isMove;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
 
    public void setText(String text) {
        this.text = text;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setBText(boolean isBText) {
        this.isBText = isBText;
    }

    public void setIText(boolean isIText) {
        this.isIText = isIText;
    }

    public void setUText(boolean isUText) {
        this.isUText = isUText;
    }
    
     
    
    /**
     * Draws at the xValue and yValue passed in, not at the stored fields of the same name.
     */
    public void  drawMoveFlag(Canvas canvas,int viewHeight,XYMultipleSeriesRenderer mRenderer,float xValue,
                    float yValue,float xScale, float yScale, int[] margins,float xAxesMin,float yAxesMin){
         canvas.drawColor(Color.TRANSPARENT);
          
         // Data to pixels, with y flipped from the view bottom. With xValue 5, xAxesMin 0, xScale
         // 10 and margins[1] 20, x is 70. With yValue 2, yAxesMin 0, yScale 10, margins[0] 30 and
         // viewHeight 400, y is 350.
         float x = (xValue-xAxesMin)*xScale+margins[1];
         float y = viewHeight-((yValue-yAxesMin)*yScale+margins[0]);
          
        Paint   paint =new Paint(); 
        paint.setAntiAlias(true); 
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        paint.setFakeBoldText(isBText);
        paint.setUnderlineText(isUText);
        // Italic is imitated by skewing the glyphs, while bold and underline map straight onto
        // Paint flags.
        if(isIText){
            paint.setTextSkewX(-0.5f); 
        } 
        Bitmap bmp = BitmapFactory.decodeStream(GraphicalView.class.getResourceAsStream("image/arrows.png"));
        canvas.drawBitmap(bmp,x, y, null);
          
        // The label sits 40 px right of and 10 px below the bitmap's top-left corner.
        canvas.drawText(this.text, x+40, y+10, paint);
       
    }
    
    
    public void addFlagAxis(int x,int y,float xValue,float yValue){
        if(isMove){
            this.xValue = xValue;
            this.yValue = yValue;
            this.x = x;
            this.y = y;
        }
        
    }
  
}
