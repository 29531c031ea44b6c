/*
 * Turns a stream of angle readings into rotary motion values. Each calRotarValues call smooths the
 * reading through repeated moving averages in averageList. It then updates the accumulated angle,
 * arc length, speeds and accelerations, and also pendulum energy while the accumulated angle stays
 * within ±90. Callers number readings from 1 upward in dataIndex, which the smoothing uses to fill
 * its warm-up slots.
 */
package com.zenmevex.zd.entity;

import java.util.ArrayList;

public class TRotaryMotionMap {
	private int averageAngle;         // 角度
	private double sumRoundAngle;     // 转角
	private double dLength;           // 匝度

	private double dSpeed;            // 云梯速度
	private double acceleration;      // 云梯加速度
	private double angularVelocity;   // 角速度
	private double angularAcceleration; // 角加速度
	private double mechanicalEnergy; //机械能
	private double kineticEnergy;    //动能
	private double potentialEnergy;  //势能
	private double turnHeight;       //转动高度
	private double lineSpeed;            //线速度

	private int frequency = 10;          // 频率
	private double radius = 20;          // 旋转半径

	private int dataIndex = 0;           // 数据索引，表示第几次传输
	private double quality;              //质量
	private double pndLength;            //拉簧摆长度
	/**
	 * Accelerations are only recomputed once dataIndex exceeds this count; until then they keep
	 * their previous values, starting at 0.
	 */
	private int averageNum = 1;          // 平均次数

	private double v0 = 0.0;
	private double angularV0 = 0.0;     // 上次角速度

	// 平滑功能数据
	private int averageTimes = 0;        // 平滑次数
	private int iAverageNo = 0;          // 一次均值法中数据记录的长度
	private ArrayList<ArrayList<Double>> averageList = null;

	
	/**
	 * Default smoothing is two averaging passes over windows of five points.
	 */
	public TRotaryMotionMap() {
		averageList = new ArrayList<ArrayList<Double>>();
		setSmoothPare(2, 5);
	}

	// 频率
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getFrequency() {
		return this.frequency;
	}

	// 拉簧摆长度
	public void setPndLength(double pndLength) {
		this.pndLength = pndLength;
	}

	// 拉簧摆质量
	public void setQuality(double quality) {
		this.quality = quality;
	}

	// 设置旋转半径
	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getSumRoundAngle() {
		return sumRoundAngle;
	}

	public double getLength() {
		return dLength;
	}

	public double getSpeed() {
		return dSpeed;
	}

	public double getAcceleration() {
		return acceleration;
	}

	public double getAngularVelocity() {
		return angularVelocity;
	}

	//线速度
	public double getLineSpeed() {
		return lineSpeed;
	}
	
	public double getAngularAcceleration() {
		return angularAcceleration;
	}

	public EnergyInfo getEnergyInfo(){
		return new EnergyInfo(mechanicalEnergy,kineticEnergy,potentialEnergy,turnHeight);
	}
	
	// 设置计算平均速度的点数
	public void setAverageNum(int num) {
		this.averageNum = num;
	}

	public int getAverageAngle() {
		return averageAngle;
	}
	
	//计算各数值
	public boolean calRotarValues(int angle, int dataIndex) {
		// Index 0 is rejected because smoothData writes slot dataIndex-1 during warm-up.
		if (dataIndex == 0) {
			return false;
		}

		double averageValue = smoothData(angle, dataIndex);       //平滑
		
		averageAngle = (int) Math.round(averageValue);  // 角度

		// Each smoothed reading adds a hundredth of its value to the accumulated angle. With
		// radius 20, an accumulated 90 gives dLength = 20 × 2π × 90 / 360 ≈ 31.42.
		sumRoundAngle += (averageValue / 100);  // 转角
		dLength = radius * 2 * Math.PI * sumRoundAngle / 360.0;  // 匝度

		// With averageValue 3600 and frequency 10, this is 36 / 10 × 1000 / 360 × 60 = 600.
		dSpeed = (averageValue * 0.01 / frequency * 1000 / 360) * 60; // 云梯速度
		if (dataIndex > averageNum) {
			acceleration = (dSpeed - v0) * 1.0 / frequency * 1000;  // 云梯加速度
		}
		v0 = dSpeed;

		// The same example gives 36 × 2π / 360 ≈ 0.628 per sample, then divided by 10 and
		// multiplied by 1000 it is ≈ 62.83.
		angularVelocity = (averageValue * 0.01 * 2 * Math.PI / frequency * 1000 / 360); // 角速度
		lineSpeed = angularVelocity * radius / 1000;  //线速度
		if (dataIndex > averageNum) {
			angularAcceleration = (angularVelocity - angularV0) / frequency * 1000;
		}
		angularV0 = angularVelocity;
		
		//转换成带拉簧摆的线速度
		if (Math.abs(sumRoundAngle) <= 90) {
			// Outside ±90 of accumulated angle, the four energy fields keep the values from the
			// last call inside that range.
			double pndSpeed = ((averageValue * 0.01) / 360 * (2 * Math.PI) * pndLength / 1000) / frequency * 1000;
			// turnHeight is pndLength × (1 − cos θ), with θ the accumulated angle in degrees, so
			// it is 0 at 0 and pndLength at 90.
			turnHeight = pndLength - pndLength * Math.cos(((sumRoundAngle) * 2 * Math.PI) / 360);
			kineticEnergy = (quality * pndSpeed * pndSpeed/2); //动能
			potentialEnergy = quality * 9.80665 * turnHeight / 1000; //势能
			mechanicalEnergy = kineticEnergy + potentialEnergy;
		}

		this.dataIndex = dataIndex;
		return true;
	}

	public int getDataIndex() {
		return this.dataIndex;
	}

	// 清零
	public void setZero() {
		// Smoothing settings are kept and only the history is refilled with zeros. Later calls
		// with dataIndex above iAverageNo therefore average new readings with those zeros until
		// the window refills.
		sumRoundAngle = 0;
		dLength = 0;
		setSmoothPare(averageTimes, iAverageNo);
	}

	// 历史点数及平滑倍数 averageTime:平滑倍数    averageNo:历史点数
	private void setSmoothPare(int averageTime, int averageNo) {
		// Replaces the lists with averageTime+1 lists of averageNo zeros. List 0 holds raw values,
		// and list k+1 holds the moving average of list k.
		averageList.clear();
		this.averageTimes = averageTime;
		this.iAverageNo = averageNo;

		if (this.averageTimes > 0) {
			for (int i = 0; i <= this.averageTimes; i++) {
				averageList.add(new ArrayList<Double>());
				for (int j = 0; j < this.iAverageNo; j++) {
					averageList.get(i).add(0.0);
				}
			}
		}
	}

	// 用一阶移动平均法滤波，采样间隔应该相等，或近似相等
	private double smoothData(int value, int receivedNumber) {
		int j = 0;
		if (averageTimes <= 0) {
			return value;
		}

		// averageTimes平滑几次，iAverageNo每次平滑多少个点
		for (int i = 0; i < averageTimes; i++) {
			// After warm-up, each pass shifts its windows left one slot and appends a new mean.
			// List 0 shifts only on the first pass and list i+1 on pass i, so every list moves
			// once per call.
			if (receivedNumber > iAverageNo) {  //记录长度大于iAverageNo
				for (j = 0; j < (iAverageNo - 1); j++) {
					if (i == 0) averageList.get(i).set(j, averageList.get(i).get(j + 1)); //移动
					averageList.get(i + 1).set(j,averageList.get(i + 1).get(j + 1)); //移动
				}
				if (i == 0) {
					averageList.get(i).set(iAverageNo - 1, value * 1.0); //新数据
				}
				averageList.get(i + 1).set(iAverageNo - 1, getAverageData(iAverageNo, averageList.get(i)));
			} else {  //记录长度不大于iAverageNo
				// During warm-up the mean covers only the receivedNumber slots filled so far.
				// Readings 10 then 20 give list 1 values 10 and 15, and a result of 12.5 from list
				// 2.
				if (i == 0) {
					averageList.get(i).set(receivedNumber - 1, value * 1.0);
				}
				averageList.get(i + 1).set(receivedNumber - 1, getAverageData(receivedNumber, averageList.get(i)));
			}
		}

		double data = (receivedNumber < iAverageNo) ? averageList.get(averageTimes).get((receivedNumber - 1)) : averageList.get(averageTimes).get((iAverageNo - 1));
		return data;
	}

	// 从值合集中获得均值
	private double getAverageData(int endNo, ArrayList<Double> valusList) {
		int nTotal = valusList.size();
		if (nTotal < endNo) // 如果列表中元素小于所需要计算的点数
			return 0;

		double dMean = 0;
		for (int i = 0; i < endNo; i++) {
			dMean += valusList.get(i);
		}
		dMean /= endNo;
		return dMean;
	}
	
}
