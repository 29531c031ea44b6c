/*
 * A plain holder for a socket number and a display name, filled through its setters. A new
 * instance has ID 0 and an empty name until they are set.
 */
package com.zenmevex.gdm.entity;

/**
 * One calculator slot (the ini socket 1..8, before the output socket is remapped) offered as the
 * time that "sync all" uses, with the calculator caption as its name.
 */
public class GDMSync {
	/** 公式计算的socket编号(1..8) */
	private int mID = 0;
	/** 物理量的显示名称 */
	private String mName = "";

	/**
	 * @return the mID
	 */
	public int getID() {
		return mID;
	}

	/**
	 * @param pID the mID to set
	 */
	public void setID(int pID) {
		mID = pID;
	}

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param pName the mName to set
	 */
	public void setName(String pName) {
		mName = pName;
	}
}
