/*
 * Paints a translucent red band over the selected x range of a chart and writes the selection's
 * width as a label in the middle of the band. drawSelect turns the data offsets into pixels using
 * scale and the left margin, and draws from zero instead of from a negative edge. It then hands
 * off to drawArrows for the text.
 */
package com.zenmevex.chart.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zenmevex.R;
import com.zenmevex.util.NumberUtils;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class SelectAreaUtil {
    
    
    public void drawSelect(final Context context, Canvas canvas,Paint paint,float scale,
                           float selectLeft,float selectRight,int margins,int bottomCanvasHeight,int bottomMargins,
                           int topMargins,XYMultipleSeriesRenderer mRenderer){
        
           canvas.drawColor(Color.TRANSPARENT);
           // setColor replaces the alpha with the colour's own, so setAlpha(50) must come after it
           // to keep the band see-through.
           paint.setColor(Color.RED);
           paint.setAlpha(50);
           // Equal edges mean an empty selection, and nothing is drawn.
           if(selectLeft!=selectRight){
        	   int hegiht = (bottomCanvasHeight-bottomMargins+topMargins-20);
               float h = (float) (hegiht/2.0);
        	   // A negative left edge is replaced by 0. With margins 50, scale 2, selectLeft -10
        	   // and selectRight 30, the band spans x 50 to 110.
        	   if(selectLeft<0&&selectRight!=0){
        		   canvas.drawRect(margins+(0*scale),0, margins+(selectRight*scale),hegiht, paint);   
                   drawArrows(context, canvas, 0, selectRight, mRenderer, scale, h);

        	   }else if(selectRight<0&&selectLeft!=0){
        		   canvas.drawRect(margins+(selectLeft*scale),0,margins+(0*scale), hegiht, paint);   
                   drawArrows(context, canvas, selectLeft, 0, mRenderer, scale, h);
        	   }else{
        		   canvas.drawRect(margins+(selectLeft*scale),0, margins+(selectRight*scale),hegiht, paint);   
                   drawArrows(context, canvas, selectLeft, selectRight, mRenderer, scale, h);
        	   }
               
           }
    }
    private void drawArrows(Context context, Canvas canvas,float selectLeft,float selectRight,XYMultipleSeriesRenderer mRenderer,float scale,float h){
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setColor(Color.BLACK);
         paint.setStrokeWidth(2);
         paint.setTextSize(18);
         // The label's position and width come from the renderer's stored selection values, not
         // from the selectLeft and selectRight arguments.
         float left =(float) ((mRenderer.getSelectLeftValeus()-mRenderer.getXAxisMin())*(double)scale+mRenderer.getMargins()[1]);
         float right =(float) ((mRenderer.getSelectRightValeus()-mRenderer.getXAxisMin())*(double)scale+mRenderer.getMargins()[1]);
         double xvv = Math.abs(mRenderer.getSelectRightValeus()-mRenderer.getSelectLeftValeus());
         String lableStr = context.getResources().getString(R.string.select_width)+NumberUtils.formatValue(xvv, "0.00");
         // Midpoint of the band, shifted 40 px left. Left 100 and right 300 give w 320, so the
         // text starts at 160.
         float w = right+left-80;
         canvas.drawText(lableStr, w/2,  h, paint);
    
    }
}
