/*
 * Serializable holder for one integral overlay: a label, a show flag, left and right interval
 * bounds, a colour, an area text and an XYValueInfo for the area's axes. It only stores values,
 * and its fields have package access, so classes in this package can also read them directly.
 */
package com.zenmevex.chart.entity;

import java.io.Serializable;

public class IntegralInfoEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Starts as a fresh XYValueInfo, so getAreaAxies returns non-null unless setAreaAxies is given
     * null.
     */
    XYValueInfo areaAxies = new XYValueInfo();
    
   
    String integralLable;
    
    boolean isShowIntegral = false;

    /**
     * Both bounds stay 0 until set, and nothing here checks that left is below right.
     */
    float leftINterval;
    float rightINterval;
    
    int integralColors;
    String integralArea;
    public String getIntegralLable() {
        return integralLable;
    }

    public void setIntegralLable(String integralLable) {
        this.integralLable = integralLable;
    }

    public XYValueInfo getAreaAxies() {
        return areaAxies;
    }

    public void setAreaAxies(XYValueInfo areaAxies) {
        this.areaAxies = areaAxies;
    }

    public boolean isShowIntegral() {
        return isShowIntegral;
    }

    public void setShowIntegral(boolean isShowIntegral) {
        this.isShowIntegral = isShowIntegral;
    }

    public float getLeftINterval() {
        return leftINterval;
    }

    public void setLeftINterval(float leftINterval) {
        this.leftINterval = leftINterval;
    }

    public float getRightINterval() {
        return rightINterval;
    }

    public void setRightINterval(float rightINterval) {
        this.rightINterval = rightINterval;
    }

    public int getIntegralColors() {
        return integralColors;
    }

    public void setIntegralColors(int integralColors) {
        this.integralColors = integralColors;
    }

    public String getIntegralArea() {
        return integralArea;
    }

    public void setIntegralArea(String integralArea) {
        this.integralArea = integralArea;
    }
     
    
}
