/*
 * First step of the GDM setup flow: the user picks an experiment type and a measurement mode, and
 * Next stores both in curGdmManager. A new GDMManager is created unless the activity was started
 * with the "gdm_back" extra; in that case the existing manager's values preselect the radio
 * buttons. Independent mode moves straight on to GDMPhyAndBlockTpActivity. A/B mode first runs
 * GDMABSensorActivity for a result and moves on only when it returns an "ok" extra.
 */
package com.zenmevex.gdm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenmevex.R;
import com.zenmevex.gdm.manager.GDMManager;

public class GDMTypeAndMeasureActivity extends GDMBaseActivity implements
		android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Button mBtnExit, mBtnNextStep;// 退出实验导引按钮和下一步的按钮

	/**
	 * 实验类型、测量方式的RadioGroup
	 */
	private RadioGroup mRgExpType, mRgExpMeasure;

	private RadioButton mRgExpMeasureInde, mRgExpMeasureAtoB;
	private RadioButton mRgExpTypeLine, mRgExpTypePendulum, mRgExpTypeCircle,
			mRgExpTypeTitration;

	// 整个界面的LinearLayout
	private LinearLayout mainLayout = null;
	/**
	 * -1 until a type is chosen; onCheckedChanged maps the four type buttons to 1–4.
	 */
	private int expType = -1;// 实验类型
	private boolean isAtoB = false;// 测量方式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdm_type_measure);
		// Returning from a later step keeps the settings already chosen; any other start begins
		// with a new manager.
		if (!getIntent().hasExtra("gdm_back"))
			curGdmManager = new GDMManager(this);
		initView();

	}

	/**
	 * 功能：初始化主界面视图方法
	 */
	private void initView() {
		mainLayout = (LinearLayout) findViewById(R.id.measureTypeLayout);

		mBtnExit = (Button) findViewById(R.id.btn_exit);
		mBtnNextStep = (Button) findViewById(R.id.btn_next_step);

		mRgExpType = (RadioGroup) findViewById(R.id.rg_exp_type);
		mRgExpMeasure = (RadioGroup) findViewById(R.id.rg_exp_measure);

		mRgExpMeasureInde = (RadioButton) findViewById(R.id.rd_independence);
		mRgExpMeasureAtoB = (RadioButton) findViewById(R.id.rd_ab);

		mRgExpTypeLine = (RadioButton) findViewById(R.id.rd_line);
		mRgExpTypePendulum = (RadioButton) findViewById(R.id.rd_simple_pendulum);
		mRgExpTypeCircle = (RadioButton) findViewById(R.id.rd_circle);
		mRgExpTypeTitration = (RadioButton) findViewById(R.id.rd_titration);

		mBtnExit.setOnClickListener(this);
		mBtnNextStep.setOnClickListener(this);

		mRgExpType.setOnCheckedChangeListener(this);
		mRgExpMeasure.setOnCheckedChangeListener(this);
		// Listeners are attached before these setChecked calls, so the callbacks also update the
		// fields. For types 3 and 4, checking the type button forces independent mode and sets
		// isAtoB to false, so the test below always selects independent for them.
		expType = curGdmManager.getExprType();
		isAtoB = curGdmManager.getIsAtoB();
		// 设置实验类型
		switch (expType) {
		case 1:
			mRgExpTypeLine.setChecked(true);
			break;
		case 2:
			mRgExpTypePendulum.setChecked(true);
			break;
		case 3:
			mRgExpTypeCircle.setChecked(true);
			mRgExpMeasureAtoB.setVisibility(View.INVISIBLE);
			break;
		case 4:
			mRgExpTypeTitration.setChecked(true);
			mRgExpMeasureAtoB.setVisibility(View.INVISIBLE);
			break;
		}
		// 设置测量方式
		if (isAtoB)
			mRgExpMeasureAtoB.setChecked(true);
		else
			mRgExpMeasureInde.setChecked(true);

	}

	/**
	 * 功能：实现点击视图事件方法，主要调用其他方法、设置界面跳转
	 * 
	 * @param v
	 *            当前视图对象
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.btn_next_step:
			curGdmManager.setExprType(expType);// 设置实验类型
			curGdmManager.setIsAtoB(isAtoB);
			// 判断测量方式
			if (!isAtoB) {
				Intent intent = new Intent(GDMTypeAndMeasureActivity.this,
						GDMPhyAndBlockTpActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Both sockets are cleared before the A/B sensor screen opens.
				curGdmManager.setASocket(0);
				curGdmManager.setBSocket(0);
				Intent intent = new Intent(GDMTypeAndMeasureActivity.this,
						GDMABSensorActivity.class);
				// Request code 12 is the one onActivityResult checks.
				startActivityForResult(intent, 12);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the A/B screen returns without the "ok" extra, the user stays on this screen.
		if (requestCode == 12 && data != null && data.hasExtra("ok")) {
			Intent intent = new Intent(GDMTypeAndMeasureActivity.this,
					GDMPhyAndBlockTpActivity.class);
			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 功能：实现当选项改变时调用接口方法，设置改变后的相应参数以及修改界面相关变量显示
	 * 
	 * @param group
	 *            当前的RadioGroup对象
	 * @param checkedId
	 *            选中变化的RadioButton的ID
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (group.getId()) {
		case R.id.rg_exp_type:
			switch (checkedId) {
			case R.id.rd_line:
				expType = 1;
				mRgExpMeasureAtoB.setVisibility(View.VISIBLE);
				break;
			case R.id.rd_simple_pendulum:
				expType = 2;
				mRgExpMeasureAtoB.setVisibility(View.VISIBLE);
				break;
			case R.id.rd_circle:
				expType = 3;
				// Circle and titration allow only independent mode. INVISIBLE hides the A/B option
				// but keeps its space in the layout.
				mRgExpMeasureInde.setChecked(true);// 测量方式 独立
				mRgExpMeasureAtoB.setVisibility(View.INVISIBLE);
				break;
			case R.id.rd_titration:
				expType = 4;
				mRgExpMeasureInde.setChecked(true);// 测量方式 独立
				mRgExpMeasureAtoB.setVisibility(View.INVISIBLE);
				break;
			}
			break;
		case R.id.rg_exp_measure:
			switch (checkedId) {
			case R.id.rd_independence:
				isAtoB = false;
				break;
			case R.id.rd_ab:
				isAtoB = true;
				break;
			}
			break;
		}
	}

	/**
	 * 功能：实现触摸事件方法，触摸给定范围内不做反应，否则退出当前activity
	 * 
	 * @param event
	 *            触摸事件类
	 * @return boolean 始终返回false
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// A release outside the layout's width and height, edges included, closes the screen; a
		// release inside does nothing.
		int heightGap = mainLayout.getHeight();
		int widthGap = mainLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x > 0 && x < widthGap && y > 0 && y < heightGap) {
			} else {
				finish();
			}
			break;
		}
		return false;
	}

}
