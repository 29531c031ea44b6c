/*
 * Creates a calculator by reflection. The class name is the app package name, then
 * ".gdm.calculator.TGDMCalc_", then the measure, calc and block strings joined by underscores; the
 * class is loaded and created with its no-argument constructor. For example, package "p" with "A",
 * "Speed" and "U" gives "p.gdm.calculator.TGDMCalc_A_Speed_U".
 */
package com.zenmevex.gdm.manager;

import android.content.Context;

import com.zenmevex.gdm.calculator.TGDMCalculator;

public class GDMCalculatorFactory {

	public GDMCalculatorFactory() {
	}

	/**
	 * 基于行为类型name构建行为的处理流程
	 *
	 * @param pContext
	 *            安卓上下文
	 * @param pMeasureType
	 *            被计算GDMObj对应的实验物理测量量类型
	 * @param pCalcType
	 *            计算行为类型
	 * @param pBlockType
	 *            遮挡类型
	 *
	 * @return 计算类
	 */
	public TGDMCalculator createCalculator(Context pContext,
		String pMeasureType, String pCalcType, String pBlockType) {
		// 在抽象工厂中，具体类的类名是一个完整的类名
		String className = pContext.getApplicationInfo().packageName +
			".gdm.calculator.TGDMCalc_" + pMeasureType + "_" + pCalcType +
			"_" + pBlockType;

		Object obj = null;
		try {
			Class<?> clz = Class.forName(className);

			obj = clz.getClassLoader().loadClass(className).newInstance();

			return (TGDMCalculator) obj;

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached after a missing class, a failed instantiation or an access error; only the stack
		// trace is printed, so callers must handle null.
		return null;
	}

}
