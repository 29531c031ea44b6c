/*
 * Holds a decoded byte together with a read index, so one object can carry both values; the empty
 * constructor leaves both at zero.
 */
package com.zenmevex.util;

public class DecodeEntityResInfo {

	public DecodeEntityResInfo() {
	}

	public DecodeEntityResInfo(byte resByte, int readIndex) {
		this.resByte = resByte;
		this.readIndex = readIndex;
	}

	private byte resByte;
	private int readIndex;

	public byte getResByte() {
		return resByte;
	}

	public void setResByte(byte resByte) {
		this.resByte = resByte;
	}

	public int getReadIndex() {
		return readIndex;
	}

	public void setReadIndex(int readIndex) {
		this.readIndex = readIndex;
	}
}
