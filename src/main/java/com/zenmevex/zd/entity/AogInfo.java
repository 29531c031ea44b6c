/*
 * Holds a pendulum swing period and the gravitational acceleration computed from it;
 * TPeriodANDAog.calAogByData returns one once it finds enough zero crossings.
 */
package com.zenmevex.zd.entity;

public class AogInfo {
	
	private double period;      //摆动周期
	private double aog;         //重力加速度 m/s2

	public AogInfo() {
	}
	
	public AogInfo(double period, double aog) {
		this.period = period;
		this.aog = aog;
	}

	public double getPeriod() {
		return period;
	}

	public void setPeriod(double period) {
		this.period = period;
	}

	public double getAog() {
		return aog;
	}

	public void setAog(double aog) {
		this.aog = aog;
	}

	
}
