/*
 * A menu screen. onCreate wires each button to this activity, onClick finds the button's index and
 * starts the screen at the same index in SCREENS, and the back key opens dialog 0 instead of
 * leaving.
 */
package com.zenmevex.view.zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenmevex.R;
import com.zenmevex.view.activity.BaseActivity;

/**
 * 转动实验菜单，每个按钮打开一个转动实验界面
 */
public class RotaryMotionActivity extends BaseActivity {
	/** 按钮id与对应的实验界面 */
	private static final int[] BUTTON_IDS = new int[] { R.id.shtSpeedBut, R.id.shtLengthBut, R.id.shtLnSpdBut,
			R.id.shtAngleBut, R.id.shtDpsBut, R.id.shtAgABut, R.id.machineEnergyBut, R.id.phyPendBut,
			R.id.atwoodMacBut, R.id.calAogBut };
	/**
	 * Matched to BUTTON_IDS by index, so both arrays must keep the same order and length.
	 */
	private static final Class<?>[] SCREENS = new Class<?>[] { ShtSpeedActivity.class, ShtLengthActivity.class,
			ShtLnSpdActivity.class, ShtAngleActivity.class, ShtDpsActivity.class, ShtAgaActivity.class,
			MechanicalEnergyActivity.class, PhysicalPendulumActivity.class, AtwoodMachineActivity.class,
			CalAogActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rotarymotion_main);
		for (int id : BUTTON_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (v.getId() == BUTTON_IDS[i]) {
				startActivity(new Intent(this, SCREENS[i]));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				// Finishing removes the menu, so it does not stay beneath the opened screen.
				finish();
				break;
			}
		}
		// Runs for every click, matched or not, after any finish call.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 与其他主界面一样，返回键弹出退出对话框
			removeDialog(0);
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
