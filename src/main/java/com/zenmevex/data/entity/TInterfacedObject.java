/*
 * Contract for objects that can destroy or clear their resources.
 */
package com.zenmevex.data.entity;

public interface TInterfacedObject {
	//destroy相关资源
	void destroy();

	//clear相关资源
	void clear();
	
}
