/*
 * Serializable snapshot of mechanical, kinetic and potential energy plus turn height.
 * TRotaryMotionMap.getEnergyInfo builds a new instance from its own fields on each call, so an
 * instance already handed out keeps its values when the map is later updated.
 */
package com.zenmevex.zd.entity;

import java.io.Serializable;

public class EnergyInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private double mechanicalEnergy;   //机械能
	private double kineticEnergy;      //动能
	private double potentialEnergy;    //势能
	private double turnHeight;         //转动高度
	
	public EnergyInfo() {
	}

	/**
	 * Argument order is mechanical, kinetic, potential, then height; getEnergyInfo passes its
	 * fields in that order.
	 */
	public EnergyInfo(double mechanicalEnergy, double kineticEnergy,
			double potentialEnergy, double turnHeight) {
		this.mechanicalEnergy = mechanicalEnergy;
		this.kineticEnergy = kineticEnergy;
		this.potentialEnergy = potentialEnergy;
		this.turnHeight = turnHeight;
	}

	public double getMechanicalEnergy() {
		return mechanicalEnergy;
	}

	public void setMechanicalEnergy(double mechanicalEnergy) {
		this.mechanicalEnergy = mechanicalEnergy;
	}

	public double getKineticEnergy() {
		return kineticEnergy;
	}

	public void setKineticEnergy(double kineticEnergy) {
		this.kineticEnergy = kineticEnergy;
	}

	public double getPotentialEnergy() {
		return potentialEnergy;
	}

	public void setPotentialEnergy(double potentialEnergy) {
		this.potentialEnergy = potentialEnergy;
	}

	public double getTurnHeight() {
		return turnHeight;
	}

	public void setTurnHeight(double turnHeight) {
		this.turnHeight = turnHeight;
	}

	
}
