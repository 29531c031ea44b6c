/*
 * Base GDM activity whose static curGdmManager is shared by every subclass.
 */
package com.zenmevex.gdm.activity;

import android.app.Activity;

import com.zenmevex.gdm.manager.GDMManager;

public class GDMBaseActivity extends Activity {
	protected static GDMManager curGdmManager=null;
	
	public GDMBaseActivity(){
		
	}
	
}
