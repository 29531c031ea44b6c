/*
 * Pairs an event code with its payload for Observer.update; UDISComm uses codes 0 to 4 for the
 * five data types and 5 for plug-out.
 */
package com.zenmevex.device.protocol;

import java.io.Serializable;

public class ObserverParam implements Serializable {
	private static final long serialVersionUID = 1889276588299741949L;
	private int observerEvent = 0;
	private Object obj = null;
	public ObserverParam(int observerEvent, Object obj) {
		this.observerEvent = observerEvent;
		this.obj = obj;
	}
	public int getObserverEvent() {
		return observerEvent;
	}
	
	public Object getObj() {
		return obj;
	}

}
