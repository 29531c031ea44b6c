/*
 * Turns a list of centre points into a fitted curve series for the chart, with one method per
 * curve model. Each method fits its model, stores the model's parameters on the series renderer at
 * index i, then samples the model at evenly spaced x values over a range wider than the visible
 * axis. It appends those points to the given series and returns that series. When the renderer
 * marks a selection area, only samples inside the selection are kept, and the end points are
 * pinned to its edges.
 */
package com.zenmevex.chart.fitting;

import com.zenmevex.chart.entity.XYValueInfo;

import java.util.ArrayList;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Holds no state, and each call builds its own fitting object, so the methods can be called in any
 * order.
 */
public class CurveFittingManger {
	
	
	
	/**
	 * Only appends: this method never clears series, so points added earlier remain alongside the
	 * new curve.
	 */
	public XYSeries parabolaControl(int i,XYSeries series,
			                  ArrayList<XYValueInfo> centerPointList,
			                  XYMultipleSeriesRenderer mRenderer){ 
	   // The step between samples is 1/scale in x units.
	   double scale = mRenderer.getXPixelValue();
	   // Selection edges are data-space x values, compared directly against the samples.
	   float  selectLeft = mRenderer.getSelectLeftValeus();
       float  selectRight = mRenderer.getSelectRightValeus();
        
       XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
       // With no centre points, the renderer's parameters are left as they were and the series
       // comes back unchanged.
       if(centerPointList.size()>0){
           Parabola p = new Parabola(centerPointList);
           ArrayList<Double> arr =  p.averageMethod(centerPointList);
           // The parameters go onto renderer i, so i must match the series being filled. The cast
           // assumes that renderer is an XYSeriesRenderer.
           r.setFittingParamer(p.returnParabolaCurveParmaer(arr));

           // Axis bounds are read once per call, so the sampled range follows the bounds in effect
           // at that moment.
           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           // Sampling starts half an axis width left of the axis minimum.
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           // Takes twice the view width in samples. With axes 0 to 10, view width 500 and scale
           // 50: minAxe is -5, the step is 0.02, and the 1000 samples run from -5 to 14.98, which
           // is half an axis width past each side.
           int times = mRenderer.getViewWidth()*2;
           // A view width of 0 makes times 0, so the loop adds nothing.
           for(int val=0;val<times;val++){
               // Computed in double, then cast to float before being used as the series x.
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   // In selection mode the first and last samples are moved onto the selection
                   // edges, so the drawn curve ends exactly there.
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   // Keeps samples between the edges whichever edge is larger. The second branch
                   // covers a selectLeft greater than selectRight.
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       // When selectLeft is below selectRight, the kept points arrive in ascending
                       // x. With the edges reversed, the pinned selectLeft is the largest x and
                       // comes first, and the pinned selectRight comes last.
                       series.add(xValue, (float)p.parabolaYValue(xValue));
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       series.add(xValue, (float)p.parabolaYValue(xValue));
                   }   
               }else{
                   // Without a selection every sample is added, with the model's y narrowed to
                   // float.
                   series.add(xValue, (float)p.parabolaYValue(xValue));
               }
           }
       }
       
       
       return series;
	}
	
	
	/**
	 * Same sampling as parabolaControl, with a straight-line fit.
	 */
	public XYSeries straightLineControl(int i,XYSeries series,
			                  ArrayList<XYValueInfo> centerPointList,
			                  XYMultipleSeriesRenderer mRenderer){ 
	   double scale = mRenderer.getXPixelValue();
	   float  selectLeft = mRenderer.getSelectLeftValeus();
        float  selectRight = mRenderer.getSelectRightValeus();
        
       XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
       if(centerPointList.size()>0){
           StraightLine p = new StraightLine(centerPointList);
           ArrayList<Double> arr =  p.averageMethod(centerPointList);
           r.setFittingParamer(p.returnLineCurveParmaer(arr));

           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       series.add(xValue, (float)p.straightYValue(xValue));
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       series.add(xValue, (float)p.straightYValue(xValue));
                   }   
               }else{
                   series.add(xValue, (float)p.straightYValue(xValue));
               }
           }
       }
	 
	 return series;
	 }
	
	
	/**
	 * Same sampling as parabolaControl for a sine fit, but samples whose y is NaN are dropped.
	 */
	public XYSeries sinControl(int i,XYSeries series,
			                  ArrayList<XYValueInfo> centerPointList,
			                  XYMultipleSeriesRenderer mRenderer){ 
	   double scale = mRenderer.getXPixelValue();
	   float  selectLeft = mRenderer.getSelectLeftValeus();
        float  selectRight = mRenderer.getSelectRightValeus();
        
       XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
       if(centerPointList.size()>0){
           SinLine p = new SinLine(centerPointList);
           // SinLine gets its parameters without an averageMethod step.
           r.setFittingParamer(p.returnSinParmaer());
           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       // The value is narrowed to float and widened back to double. NaN survives
                       // both conversions, so the check still filters it.
                       double yValue= (float)p.sinYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, yValue);   
                       }
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       double yValue= (float)p.sinYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, yValue);   
                       }                       
                   }   
               }else{
                   double yValue= (float)p.sinYValue(xValue);
                   // Outside selection mode NaN samples are skipped too, so the series has no
                   // point at those x values.
                   if(!Double.isNaN(yValue)){
                       series.add(xValue, yValue);   
                   }
               }
           }
       }
	 
	 return series;
	}
	
	
	/**
	 * Cosine version of sinControl. Here the renderer and the selection values are read only once
	 * the list is known to be non-empty.
	 */
	public XYSeries cosControl(int i,XYSeries series,
			                  ArrayList<XYValueInfo> centerPointList,
			                  XYMultipleSeriesRenderer mRenderer){ 
	   if(centerPointList.size()>0){
	       double scale = mRenderer.getXPixelValue();
	       XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
       
           CosLine p = new CosLine(centerPointList);
           // Parameters are stored before sampling, so they reach the renderer even if every
           // sample turns out NaN.
           r.setFittingParamer(p.returnCosParmaer());
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       double yValue= (float)p.cosYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, yValue);   
                       }
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       double yValue= (float)p.cosYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, yValue);   
                       }                       
                   }   
               }else{
                   double yValue= (float)p.cosYValue(xValue);
                   if(!Double.isNaN(yValue)){
                       series.add(xValue, yValue);   
                   }
               }
           }
       }
	 return series;
	}
	
	 


    /**
     * Polynomial version of the same sampling loop.
     */
    public XYSeries polynomialControl(int i,XYSeries series,
                      ArrayList<XYValueInfo> centerPointList,
                      XYMultipleSeriesRenderer mRenderer){ 
       if(centerPointList.size()>0){
           double scale = mRenderer.getXPixelValue();
           XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
           
           
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           PolynomialCurve p = new PolynomialCurve();
           // PolynomialCurveFitting is called with the renderer's polynomial number before
           // averageMethod and before any y value is sampled from p.
           p.PolynomialCurveFitting(centerPointList, mRenderer.getPolynomialNum());
           ArrayList<Double> arr =  p.averageMethod(centerPointList);
           r.setFittingParamer(p.returnPolynomialLineParmaer(arr));

           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       series.add(xValue, (float)p.polynomialYValue(xValue));
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       series.add(xValue, (float)p.polynomialYValue(xValue));
                   }   
               }else{
                   series.add(xValue, (float)p.polynomialYValue(xValue));
               }
           }
       }
      
      return series;
    }
    
    
    
    /**
     * Logarithmic version. Like the sine and cosine methods it drops NaN y values, and it checks
     * the double before narrowing it to float.
     */
    public XYSeries logarithmicControl(int i,XYSeries series,
                      ArrayList<XYValueInfo> centerPointList,
                      XYMultipleSeriesRenderer mRenderer){ 
       if(centerPointList.size()>0){
           double scale = mRenderer.getXPixelValue();
           XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);

           Logarithmic p = new Logarithmic(centerPointList);
           ArrayList<Double>  p2 =  p.averageMethod(centerPointList);
           r.setFittingParamer(p.returnLogarithmicCurveParmaer(p2));
            
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       double yValue= p.logarithmicYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, (float)yValue);  
                       }
                       
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       double yValue= p.logarithmicYValue(xValue);
                       if(!Double.isNaN(yValue)){
                           series.add(xValue, (float)yValue);   
                       } 
                       
                   }   
               }else{
                   double yValue= p.logarithmicYValue(xValue);
                   if(!Double.isNaN(yValue)){
                       series.add(xValue, (float)yValue);   
                   } 
               }
           }
       }
      
      return series;
    }
    
    
    
    
    /**
     * Exponent version. Here averageMethod returns a list of lists, which the parameter call takes
     * as is.
     */
    public XYSeries exponentLineControl(int i,XYSeries series,
                      ArrayList<XYValueInfo> centerPointList,
                      XYMultipleSeriesRenderer mRenderer){ 
       if(centerPointList.size()>0){
           double scale = mRenderer.getXPixelValue();
           XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
           ExponentLine p = new ExponentLine(centerPointList); 
           ArrayList<ArrayList<Double>> arr =  p.averageMethod(centerPointList);
           r.setFittingParamer(p.returnexponentCurveParmaer(arr));
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       series.add(xValue, (float)p.exponentYValue(xValue));
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       series.add(xValue, (float)p.exponentYValue(xValue));
                   }   
               }else{
                   // No NaN filter here: whatever exponentYValue returns is narrowed to float and
                   // added.
                   series.add(xValue, (float)p.exponentYValue(xValue));
               }
           }
       }
      
      return series;
    }
    
    
    
    /**
     * Reciprocal version of the same loop. Its y values are added without a NaN check.
     */
    public XYSeries reciprocalControl(int i,XYSeries series,
                      ArrayList<XYValueInfo> centerPointList,
                      XYMultipleSeriesRenderer mRenderer){ 
       if(centerPointList.size()>0){
           double scale = mRenderer.getXPixelValue();
           
           XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
          
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           ReciprocalCurve p = new ReciprocalCurve(centerPointList);
           ArrayList<Double> arr =  p.averageMethod(centerPointList);
           r.setFittingParamer(p.returnReciprocalCurveParmaer(arr));

           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               if(mRenderer.isSelectionArea()){
                   if(val == 0){
                       xValue = selectLeft;
                   }else if(val  == times-1){
                       xValue = selectRight;
                   }
                  
                   if(xValue>=selectLeft&&xValue<=selectRight){
                       series.add(xValue, (float)p.reciprocalYValue(xValue));
                   }else if(xValue>=selectRight&&xValue<=selectLeft){
                       series.add(xValue, (float)p.reciprocalYValue(xValue));
                   }   
               }else{
                   series.add(xValue, (float)p.reciprocalYValue(xValue));
               }
           }
       }
      
      return series;
    }
    
    
    
    /**
     * Hyperbola version. Samples whose computed x is exactly zero are skipped.
     */
    public XYSeries hyperbolaCurveControl(int i,XYSeries series,
                      ArrayList<XYValueInfo> centerPointList,
                      XYMultipleSeriesRenderer mRenderer){ 
       if(centerPointList.size()>0){
           double scale = mRenderer.getXPixelValue();
           XYSeriesRenderer  r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
            
           float  selectLeft = mRenderer.getSelectLeftValeus();
           float  selectRight = mRenderer.getSelectRightValeus();
           
           HyperbolaCurve p = new HyperbolaCurve(centerPointList);
           ArrayList<ArrayList<Double>>  p2 =  p.averageMethod(centerPointList);
        
           r.setFittingParamer(p.returnHyperbolaCurveParmaer(p2));

           double axesMax = mRenderer.getXAxisMax(); 
           double axesMin = mRenderer.getXAxisMin();
           double increase =(axesMax-axesMin)/2;

           double  minAxe = axesMin-increase; 
           int times = mRenderer.getViewWidth()*2;
           for(int val=0;val<times;val++){
               float xValue = (float) (1/scale*val+minAxe);
               // The zero test runs before the edge pinning. If the first or last computed x is
               // zero, that sample is dropped and that edge is not pinned.
               if(xValue!=0){
                   if(mRenderer.isSelectionArea()){
                       if(val == 0){
                           xValue = selectLeft;
                       }else if(val  == times-1){
                           xValue = selectRight;
                             
                       }
                      
                       if(xValue>=selectLeft&&xValue<=selectRight){
                           // The zero check applies to the computed x only. A pinned edge value is
                           // passed to hyperbolaYValue as it is, even when it is 0.
                           series.add(xValue, (float)p.hyperbolaYValue(xValue));  
                       }else if(xValue>=selectRight&&xValue<=selectLeft){
                           series.add(xValue, (float)p.hyperbolaYValue(xValue));  
                       }   
                   }else{
                       series.add(xValue, (float)p.hyperbolaYValue(xValue));
                   }
               }
           }
       }
      
      return series;
    }
}
