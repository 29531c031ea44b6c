/*
 * Lets the user choose which quantities a GDM experiment computes and which blocker shape it uses,
 * then stores that choice in curGdmManager. initView reads the experiment type and A-to-B flag,
 * inflates one of six layouts and wires that layout's checkboxes to its own listener. Each
 * listener adds or removes a checkbox-to-name entry in phyCheckedMap and then calls a change-view
 * method that shows the allowed shapes and resets blockType to a default. Next checks the
 * selection and connected sensors and writes GDMCalcRecords. Back clears the manager. An intent
 * carrying gdm_back restores saved choices.
 */
package com.zenmevex.gdm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.gdm.entity.GDMCalcRecord;
import com.zenmevex.util.Constant;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and writes curGdmManager, inherited from GDMBaseActivity, from initView onward. All
 * per-screen state lives in the fields below and is rebuilt each time the activity is created.
 */
public class GDMPhyAndBlockTpActivity extends GDMBaseActivity implements View.OnClickListener {
	
	/**
	 * These views are shared by every layout. initView looks up rg_block_type, btn_exit,
	 * btn_next_step and btn_back_step after any of the six layouts is set, so each layout is
	 * expected to contain them.
	 */
	private RadioGroup blockTypeRG = null;
	private Button backBut = null, nextBut = null, exitBut = null;
	/**
	 * Root of whichever layout was inflated. onTouchEvent uses its width and height as the bounds
	 * outside which a released touch closes the screen.
	 */
	private LinearLayout mainLayout = null;
	
	/**包含物理量和所选物理量的CheckBox的HashMap，用于控制遮光片形状切换 <br>
	 * 键为所选的CheckBox<br>
	 * 值为CheckBox对应的物理量*/
	private HashMap<CheckBox, String> phyCheckedMap = null;
	
	// 遮光片形状RadioGroup
	private RadioButton singelBaffleRB = null, doubleBaffleRB = null, fencePanelsRB = null, sliderRB = null, ballRB = null, pendulumRB = null, circleRB = null, dropsRB = null;
	
	// 当前实验类型为【单光电门，独立】显示的可选物理量CheckBox
	private CheckBox lightBlockingTimeCB = null, displacementCB = null, speedCB = null, accelerationCB = null, energyCB = null, momentumCB = null,
			lightBlockStartCB = null, lightBlockStopCB = null;
	
	// 当前实验类型为【A到B】显示的可选物理量CheckBox
	private CheckBox timeDifCB = null, speedDifCB = null, avgSpeedCB = null, energyDifCB = null, momentumDifCB = null,
			aSpeedCB = null, bSpeedCB = null, aEnergyCB = null, bEnergyCB = null, aMomentumCB = null, bMomentumCB = null,
			aStartLightblockCB = null, bStartLightblockCB = null, aEndLightblockCB = null, bEndLightblockCB = null;
	
	// 当前实验类型为【单摆】或【圆周运动】显示的可选物理量CheckBox
	private CheckBox frequencyCB = null, cycleCB = null, speedSquaredDifCB = null, angleSpeedCB = null, angleAccCB = null;
	
	// 当前实验类型为【滴定】显示的可选物理量CheckBox
	private CheckBox dropsCB = null, volumeCB = null;

	/**
	 * Shape code sent to the manager and stamped on non-timing records. It starts as "None" and is
	 * overwritten by the change-view methods, by BlockTypeCheckedListener and by addOldSetting, so
	 * the last writer wins.
	 */
	private String blockType = "None";
	
	/**试验类型*/
	private int expType = -1;
	
	/**
	 * Copied from the manager in initView. It picks the A-to-B layouts and sets each record's
	 * measure type to "AB" instead of "A".
	 */
	private boolean isAtoB = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup, including restoring choices on return, happens in initView.
		// savedInstanceState is not read here.
		initView();
	}
	
	private void initView() {
		// The experiment type selects the layout family. A type of 3 or 4 combined with A-to-B, or
		// any value other than 1 to 4, matches no branch below.
		expType = curGdmManager.getExprType();
		isAtoB = curGdmManager.getIsAtoB();
		
		// Each branch pairs a layout with its init method, which finds that layout's views and
		// attaches its own listener. For example, expType 2 with isAtoB true loads
		// gdm_type_pendulum_ab and wires PendABCheckedChangeListener.
		if (expType == 1 && !isAtoB) {
			setContentView(R.layout.gdm_type_line_inde);
			initLineAView();
		} else if(expType == 1 && isAtoB) {
			setContentView(R.layout.gdm_type_line_ab);
			initLineAtoBView();
		} else if (expType == 2 && !isAtoB) {
			setContentView(R.layout.gdm_type_pendulum_inde);
			initPendulumAView();
		} else if (expType == 2 && isAtoB) {
			setContentView(R.layout.gdm_type_pendulum_ab);
			initPendulumABView();
		} else if (expType == 3 && !isAtoB) {
			setContentView(R.layout.gdm_type_circle);
			initCircleView();
		} else if (expType == 4 && !isAtoB){
			setContentView(R.layout.gdm_type_titration);
			initTitrationView();
		}
		
		// The map is created after the layout init but before addOldSetting. The checkbox
		// listeners only fire once a box changes state, and the first such change is the restore
		// below, which writes into this map.
		phyCheckedMap = new HashMap<CheckBox, String>();
		
		exitBut = (Button) this.findViewById(R.id.btn_exit);
		nextBut = (Button) this.findViewById(R.id.btn_next_step);
		backBut = (Button) this.findViewById(R.id.btn_back_step);

		blockTypeRG = (RadioGroup) this.findViewById(R.id.rg_block_type);

		// All three buttons share this activity's onClick, which switches on the view id.
		backBut.setOnClickListener(this);
		exitBut.setOnClickListener(this);
		nextBut.setOnClickListener(this);
		// Translates whichever shape radio button gets checked into its blockType code.
		blockTypeRG.setOnCheckedChangeListener(new BlockTypeCheckedListener());
		
		//如果是返回则添加以前的设置
		this.addOldSetting();
	}
	
	/**
	 * 如果是返回则添加以前的设置
	 * */
	private void addOldSetting() {
		// Only an intent carrying the gdm_back extra restores anything. Otherwise the screen
		// starts with nothing checked and blockType "None".
		if (!getIntent().hasExtra("gdm_back")) {
			return;
		}
		
		// The shape is read from the manager, which addOldSetting's counterpart initGDMCalNameList
		// wrote there, rather than from the records. A record's own block type may be "Normal".
		this.blockType = curGdmManager.getBlockType();
		// 勾选物理量时监听器会改写blockType，这里保留之前保存的遮光片类型
		String oldBlockType = this.blockType;
		
		// Only the calc type of each saved record matters here. The map is used as a set of names:
		// duplicates collapse and the empty values are never read.
		ArrayList<GDMCalcRecord> gdmList = curGdmManager.getGDMList();
		HashMap<String, String> calcTypeMap = new HashMap<String, String>();
		
		for (int i = 0; i < gdmList.size(); i ++) {
			calcTypeMap.put(gdmList.get(i).getCalcType(), "");
		}
		
		// With no saved records nothing is ticked. The saved shape is not reselected either,
		// because this return comes before the shape step.
		if (calcTypeMap.size() <= 0) {
			return;
		}
		
		// Each saved name ticks its checkbox, which runs the layout's listener and puts the same
		// name back into phyCheckedMap. For example, "BlockedTime" ticks lightBlockingTimeCB and
		// the listener stores "BlockedTime" again. Checkbox fields the current layout's init did
		// not assign stay null, so this relies on the names coming from the same layout.
		if (calcTypeMap.containsKey("BlockedTime")) {
			this.lightBlockingTimeCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Distance")) {
			this.displacementCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Speed")) {
			this.speedCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Acceleration")) {
			this.accelerationCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("KineticEnergy")) {
			this.energyCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Momentum")) {
			this.momentumCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("BlockedStartTimeStamp")) {
			this.lightBlockStartCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("BlockedStopTimeStamp")) {
			this.lightBlockStopCB.setChecked(true);
		}
		
		// Names from the A-to-B layouts. The pendulum A-to-B layout shares TimeDiff,
		// KineticEnergyDiff and the Initial/Final speed and energy names with the linear one.
		if (calcTypeMap.containsKey("TimeDiff")) {
			this.timeDifCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("SpeedDiff")) {
			this.speedDifCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("AverageSpeed")) {
			this.avgSpeedCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("KineticEnergyDiff")) {
			this.energyDifCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("MomentumDiff")) {
			this.momentumDifCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("InitialKineticEnergy")) {
			this.aEnergyCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("FinalKineticEnergy")) {
			this.bEnergyCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("InitialSpeed")) {
			this.aSpeedCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("FinalSpeed")) {
			this.bSpeedCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("InitialMomentum")) {
			this.aMomentumCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("FinalMomentum")) {
			this.bMomentumCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("InitialBlockedStartTimeStamp")) {
			this.aStartLightblockCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("FinalBlockedStartTimeStamp")) {
			this.bStartLightblockCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("InitialBlockedStopTimeStamp")) {
			this.aEndLightblockCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("FinalBlockedStopTimeStamp")) {
			this.bEndLightblockCB.setChecked(true);
		}
		
		// Pendulum and circle names. AngleSpeed and AngleAcceleration are wired only in the circle
		// layout, and SpeedSquareDiff only in the pendulum A-to-B layout.
		if (calcTypeMap.containsKey("Frequency")) {
			this.frequencyCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Period")) {
			this.cycleCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("SpeedSquareDiff")) {
			this.speedSquaredDifCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("AngleSpeed")) {
			this.angleSpeedCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("AngleAcceleration")) {
			this.angleAccCB.setChecked(true);
		}
		
		// Titration names, stored by DropCheckedChangeListener.
		if (calcTypeMap.containsKey("Count")) {
			this.dropsCB.setChecked(true);
		}
		if (calcTypeMap.containsKey("Volume")) {
			this.volumeCB.setChecked(true);
		}
		
		// The saved shape is applied last so it overrides the default chosen by the change-view
		// calls above. For example, a linear run saved with Speed and "Ball" first ticks speedCB,
		// which selects the single baffle, and then checks ballRB. An unknown code or "None"
		// leaves that default in place.
		if (oldBlockType.equals("I")) {
			// 【单闸门】
			this.singelBaffleRB.setChecked(true);
		} else if (oldBlockType.equals("U")) {
			// 【双闸门】
			this.doubleBaffleRB.setChecked(true);
		} else if (oldBlockType.equals("Grating")) {
			// 【栅栏板】
			this.fencePanelsRB.setChecked(true);
		} else if (oldBlockType.equals("Wheel")) {
			// 【滑块】
			this.sliderRB.setChecked(true);
		} else if (oldBlockType.equals("Ball")) {
			// 【小球】
			this.ballRB.setChecked(true);
		} else if (oldBlockType.equals("Wiggle")) {
			// 【摆线】
			this.pendulumRB.setChecked(true);
		} else if (oldBlockType.equals("Circle")) {
			// 【圆形凹槽】
			this.circleRB.setChecked(true);
		} else if (oldBlockType.equals("Drop")) {
			// 【液滴】
			this.dropsRB.setChecked(true);
		}
	}
	
	//【单光电门（独立）】版式
	private void initLineAView() {
		// Linear independent layout. All five shape buttons start hidden, and lineAChangeView
		// reveals a subset once a quantity is ticked.
		mainLayout = (LinearLayout)this.findViewById(R.id.lineALayout);
		lightBlockingTimeCB = (CheckBox) this.findViewById(R.id.cb_lightblock_time);
		displacementCB = (CheckBox) this.findViewById(R.id.cb_displacement);
		speedCB = (CheckBox) this.findViewById(R.id.cb_speed);
		accelerationCB = (CheckBox) this.findViewById(R.id.cb_acceleration);
		energyCB = (CheckBox) this.findViewById(R.id.cb_energy);
		momentumCB = (CheckBox) this.findViewById(R.id.cb_momentum);
		lightBlockStartCB = (CheckBox) this.findViewById(R.id.cb_lightblock_start);
		lightBlockStopCB = (CheckBox) this.findViewById(R.id.cb_lightblock_end);
		
		singelBaffleRB = (RadioButton)this.findViewById(R.id.rd_singel_baffle);
		doubleBaffleRB = (RadioButton)this.findViewById(R.id.rd_double_baffle);
		fencePanelsRB = (RadioButton)this.findViewById(R.id.rd_fence_panels);
		sliderRB = (RadioButton)this.findViewById(R.id.rd_slider);
		ballRB = (RadioButton)this.findViewById(R.id.rd_ball);
		
		// One listener instance serves all eight boxes and tells them apart by view id.
		LineACheckedChangeListener changeListener = new LineACheckedChangeListener();
		lightBlockingTimeCB.setOnCheckedChangeListener(changeListener);
		displacementCB.setOnCheckedChangeListener(changeListener);
		speedCB.setOnCheckedChangeListener(changeListener);
		accelerationCB.setOnCheckedChangeListener(changeListener);
		energyCB.setOnCheckedChangeListener(changeListener);
		momentumCB.setOnCheckedChangeListener(changeListener);
		lightBlockStartCB.setOnCheckedChangeListener(changeListener);
		lightBlockStopCB.setOnCheckedChangeListener(changeListener);
		
		// GONE rather than INVISIBLE, so hidden shapes take no space here. The other layouts start
		// their shape buttons INVISIBLE.
		singelBaffleRB.setVisibility(View.GONE);
		doubleBaffleRB.setVisibility(View.GONE);
		fencePanelsRB.setVisibility(View.GONE);
		sliderRB.setVisibility(View.GONE);
		ballRB.setVisibility(View.GONE);
		
		// When Constant.isSpecialDecimalPoint() holds, the start and stop timestamp boxes are
		// hidden, so those two quantities cannot be picked in this layout.
		if(Constant.isSpecialDecimalPoint()){
			lightBlockStartCB.setVisibility(View.GONE);
			lightBlockStopCB.setVisibility(View.GONE);
		}
	}
	
	//【单光电门（A到B）】版式
	public void initLineAtoBView() {
		// Linear A-to-B layout, offering only the single-baffle and ball shapes. accelerationCB
		// reuses the same field and id as the independent layout but is wired to
		// LineABCheckedChangeListener here.
		mainLayout = (LinearLayout)this.findViewById(R.id.lineABLayout);
		timeDifCB = (CheckBox) this.findViewById(R.id.cb_time_difference);
		speedDifCB = (CheckBox) this.findViewById(R.id.cb_speed_difference);
		avgSpeedCB = (CheckBox) this.findViewById(R.id.cb_average_speed);
		accelerationCB = (CheckBox) this.findViewById(R.id.cb_acceleration);
		energyDifCB = (CheckBox) this.findViewById(R.id.cb_energy_difference);
		momentumDifCB = (CheckBox) this.findViewById(R.id.cb_momentum_difference);
		aSpeedCB = (CheckBox) this.findViewById(R.id.cb_speed_a);
		bSpeedCB = (CheckBox) this.findViewById(R.id.cb_speed_b);
		aMomentumCB = (CheckBox) this.findViewById(R.id.cb_momentum_a);
		bMomentumCB = (CheckBox) this.findViewById(R.id.cb_momentum_b);
		aEnergyCB = (CheckBox) this.findViewById(R.id.cb_energy_a);
		bEnergyCB = (CheckBox) this.findViewById(R.id.cb_energy_b);
		aStartLightblockCB = (CheckBox) this.findViewById(R.id.cb_lightblock_start_a);
		bStartLightblockCB = (CheckBox) this.findViewById(R.id.cb_lightblock_start_b);
		aEndLightblockCB = (CheckBox) this.findViewById(R.id.cb_lightblock_end_a);
		bEndLightblockCB = (CheckBox) this.findViewById(R.id.cb_lightblock_end_b);
		
		singelBaffleRB = (RadioButton)this.findViewById(R.id.rd_singel_baffle);
		ballRB = (RadioButton)this.findViewById(R.id.rd_ball);
		
		singelBaffleRB.setVisibility(View.INVISIBLE);
		ballRB.setVisibility(View.INVISIBLE);

		LineABCheckedChangeListener changeListener = new LineABCheckedChangeListener();
		timeDifCB.setOnCheckedChangeListener(changeListener);
		speedDifCB.setOnCheckedChangeListener(changeListener);
		avgSpeedCB.setOnCheckedChangeListener(changeListener);
		accelerationCB.setOnCheckedChangeListener(changeListener);
		energyDifCB.setOnCheckedChangeListener(changeListener);
		momentumDifCB.setOnCheckedChangeListener(changeListener);
		aSpeedCB.setOnCheckedChangeListener(changeListener);
		bSpeedCB.setOnCheckedChangeListener(changeListener);
		aMomentumCB.setOnCheckedChangeListener(changeListener);
		bMomentumCB.setOnCheckedChangeListener(changeListener);
		aEnergyCB.setOnCheckedChangeListener(changeListener);
		bEnergyCB.setOnCheckedChangeListener(changeListener);
		aStartLightblockCB.setOnCheckedChangeListener(changeListener);
		bStartLightblockCB.setOnCheckedChangeListener(changeListener);
		aEndLightblockCB.setOnCheckedChangeListener(changeListener);
		bEndLightblockCB.setOnCheckedChangeListener(changeListener);
		// Same timestamp rule as the independent layout, applied to the four A and B timestamp
		// boxes.
		if(Constant.isSpecialDecimalPoint()){
			aStartLightblockCB.setVisibility(View.INVISIBLE);
			bStartLightblockCB.setVisibility(View.INVISIBLE);
			aEndLightblockCB.setVisibility(View.INVISIBLE);
			bEndLightblockCB.setVisibility(View.INVISIBLE);
		}

	}
	
	//【单光电门摆】独立
	public void initPendulumAView() {
		// Pendulum independent layout. speedCB and energyCB share fields and ids with the linear
		// layout, but the pendulum listener stores the same names "Speed" and "KineticEnergy".
		mainLayout = (LinearLayout)this.findViewById(R.id.pendulumALayout);
		frequencyCB = (CheckBox) this.findViewById(R.id.cb_frequency);
		cycleCB = (CheckBox) this.findViewById(R.id.cb_cycle);
		speedCB = (CheckBox) this.findViewById(R.id.cb_speed);
		energyCB = (CheckBox) this.findViewById(R.id.cb_energy);
		
		pendulumRB = (RadioButton)this.findViewById(R.id.rd_pendulum);
		pendulumRB.setVisibility(View.INVISIBLE);
		
		PendACheckedChangeListener changeListener = new PendACheckedChangeListener();
		frequencyCB.setOnCheckedChangeListener(changeListener);
		cycleCB.setOnCheckedChangeListener(changeListener);
		speedCB.setOnCheckedChangeListener(changeListener);
		energyCB.setOnCheckedChangeListener(changeListener);
	}
	
	//【单光电门摆】A到B
	public void initPendulumABView() {
		// Pendulum A-to-B layout: seven boxes, all handled by PendABCheckedChangeListener, with
		// the pendulum button as the only shape.
		mainLayout = (LinearLayout)this.findViewById(R.id.pendABLayout);
		timeDifCB = (CheckBox) this.findViewById(R.id.cb_time_difference);
		speedSquaredDifCB = (CheckBox) this.findViewById(R.id.cb_speed_squared_difference);
		energyDifCB = (CheckBox) this.findViewById(R.id.cb_energy_difference);
		aSpeedCB = (CheckBox) this.findViewById(R.id.cb_speed_a);
		bSpeedCB = (CheckBox) this.findViewById(R.id.cb_speed_b);
		aEnergyCB = (CheckBox) this.findViewById(R.id.cb_energy_a);
		bEnergyCB = (CheckBox) this.findViewById(R.id.cb_energy_b);
		
		pendulumRB = (RadioButton)this.findViewById(R.id.rd_pendulum);
		
		pendulumRB.setVisibility(View.INVISIBLE);
		
		PendABCheckedChangeListener changeListener = new PendABCheckedChangeListener();
		timeDifCB.setOnCheckedChangeListener(changeListener);
		speedSquaredDifCB.setOnCheckedChangeListener(changeListener);
		energyDifCB.setOnCheckedChangeListener(changeListener);
		aSpeedCB.setOnCheckedChangeListener(changeListener);
		bSpeedCB.setOnCheckedChangeListener(changeListener);
		aEnergyCB.setOnCheckedChangeListener(changeListener);
		bEnergyCB.setOnCheckedChangeListener(changeListener);
	}
	
	//【圆周运动】独立
	public void initCircleView() {
		// Circle layout: three quantities and one shape. The timing box reuses the
		// cb_lightblock_time id and the "BlockedTime" name of the linear layout.
		mainLayout = (LinearLayout)this.findViewById(R.id.circleLayout);
		lightBlockingTimeCB = (CheckBox) this.findViewById(R.id.cb_lightblock_time);
		angleSpeedCB = (CheckBox) this.findViewById(R.id.cb_angular_speed);
		angleAccCB = (CheckBox) this.findViewById(R.id.cb_angular_acceleration);
		
		circleRB = (RadioButton)this.findViewById(R.id.rd_circle);
		circleRB.setVisibility(View.INVISIBLE);
		
		CircleCheckedChangeListener changeListener = new CircleCheckedChangeListener();
		lightBlockingTimeCB.setOnCheckedChangeListener(changeListener);
		angleSpeedCB.setOnCheckedChangeListener(changeListener);
		angleAccCB.setOnCheckedChangeListener(changeListener);

	}
	
	//【滴定】独立
	public void initTitrationView() {
		// Titration layout: drop count and volume, with the drops button as the only shape.
		mainLayout = (LinearLayout)this.findViewById(R.id.titrationLayout);
		dropsCB = (CheckBox) this.findViewById(R.id.cb_drops);
		volumeCB = (CheckBox) this.findViewById(R.id.cb_volume);
		
		dropsRB = (RadioButton)this.findViewById(R.id.rd_drops);
		dropsRB.setVisibility(View.INVISIBLE);
		
		DropCheckedChangeListener changeListener = new DropCheckedChangeListener();
		dropsCB.setOnCheckedChangeListener(changeListener);
		volumeCB.setOnCheckedChangeListener(changeListener);
	}
	
	/**
	 * 根据当前选中的物理量和遮光片类型显示隐藏其他遮光片
	 * */
	private void lineAChangeView() {
		// Runs after every checkbox change in the linear independent layout. The rule goes by
		// priority, not by combination: an empty map first, then displacement, then acceleration,
		// then anything else.
		if (phyCheckedMap.size() == 0) {
			singelBaffleRB.setVisibility(View.GONE);
			doubleBaffleRB.setVisibility(View.GONE);
			fencePanelsRB.setVisibility(View.GONE);
			sliderRB.setVisibility(View.GONE);
			ballRB.setVisibility(View.GONE);
			
			blockType = "None";
			
		} else if (phyCheckedMap.containsKey(displacementCB)) {
			// Displacement is ticked, whatever else is. Only grating and slider are offered and
			// grating is forced. For example, Distance plus Acceleration gives "Grating".
			singelBaffleRB.setVisibility(View.GONE);
			doubleBaffleRB.setVisibility(View.GONE);
			fencePanelsRB.setVisibility(View.VISIBLE);
			sliderRB.setVisibility(View.VISIBLE);
			ballRB.setVisibility(View.GONE);
			
			fencePanelsRB.setChecked(true);
			blockType = "Grating";
			
		} else if (phyCheckedMap.containsKey(accelerationCB)) {
			// Acceleration without displacement offers double baffle, grating or slider, and
			// defaults to "U".
			singelBaffleRB.setVisibility(View.GONE);
			doubleBaffleRB.setVisibility(View.VISIBLE);
			fencePanelsRB.setVisibility(View.VISIBLE);
			sliderRB.setVisibility(View.VISIBLE);
			ballRB.setVisibility(View.GONE);
			
			doubleBaffleRB.setChecked(true);
			blockType = "U";
			
		} else {
			// Any other non-empty selection, such as Speed plus Momentum, shows all five shapes
			// and resets to "I". Because every change reselects a default, a shape picked by hand
			// is replaced whenever another box is toggled.
			singelBaffleRB.setVisibility(View.VISIBLE);
			doubleBaffleRB.setVisibility(View.VISIBLE);
			fencePanelsRB.setVisibility(View.VISIBLE);
			sliderRB.setVisibility(View.VISIBLE);
			ballRB.setVisibility(View.VISIBLE);
			
			singelBaffleRB.setChecked(true);
			blockType = "I";
		}
	}
	
	/**
	 * 根据当前选中的物理量和遮光片类型显示隐藏其他遮光片
	 * */
	private void lineABChangeView() {
		// Linear A-to-B layout. Any ticked quantity offers both shapes and resets to single baffle
		// "I". Emptying the map hides them again and sets "None".
		if (phyCheckedMap.size() == 0) {
			singelBaffleRB.setVisibility(View.INVISIBLE);
			ballRB.setVisibility(View.INVISIBLE);
			
			blockType = "None";
			
		} else {
			singelBaffleRB.setVisibility(View.VISIBLE);
			ballRB.setVisibility(View.VISIBLE);
			
			singelBaffleRB.setChecked(true);
			blockType = "I";
			
		}
	}
	
	/**
	 * 根据当前选中的物理量和遮光片类型显示隐藏其他遮光片
	 * */
	private void pendulumChangeView() {
		// Shared by both pendulum layouts. Here the empty case hides the button with GONE, while
		// the init methods start it INVISIBLE.
		if (phyCheckedMap.size() == 0) {
			pendulumRB.setVisibility(View.GONE);
			
			blockType = "None";
			
		} else {
			pendulumRB.setVisibility(View.VISIBLE);
			pendulumRB.setChecked(true);
			
			blockType = "Wiggle";
		}
	}
	
	/**
	 * 根据当前选中的物理量和遮光片类型显示隐藏其他遮光片
	 * */
	private void circleChangeView() {
		// With a single shape, any non-empty selection forces "Circle".
		if (phyCheckedMap.size() == 0) {
			circleRB.setVisibility(View.INVISIBLE);
			
			blockType = "None";
			
		} else {
			circleRB.setVisibility(View.VISIBLE);
			circleRB.setChecked(true);
			
			blockType = "Circle";
			
		}
	}
	
	/**
	 * 根据当前选中的物理量和遮光片类型显示隐藏其他遮光片
	 * */
	private void dropChangeView() {
		// Same pattern for titration: "Drop" when anything is ticked, "None" otherwise.
		if (phyCheckedMap.size() == 0) {
			dropsRB.setVisibility(View.INVISIBLE);
			
			blockType = "None";
			
		} else {
			dropsRB.setVisibility(View.VISIBLE);
			dropsRB.setChecked(true);
			
			blockType = "Drop";
		}
	}
	
	/**
	 * 初始化GDM实验要计算的物理量<br>
	 * 可能会出现选中的传感器非对应传感器的弹窗，并会阻止函数
	 * 
	 * @return 初始化成功返回true，否则返回false
	 * */
	private boolean initGDMCalNameList() {
		// An empty selection is rejected before any manager state is touched. The sensor checks
		// below write to the manager even when they then fail.
		if (phyCheckedMap.size() == 0) {
			// 【请选择物理量】
			Toast.makeText(this, R.string.prompt_gdm_phy_select, Toast.LENGTH_SHORT).show();
			return false;
			
		} else if (expType == 1 || expType == 3 || expType == 2) {
			curGdmManager.setNeedSensorID(97);
			
			boolean hasLightGate = false;
			// Scans channels 1 to 8 in the static BaseActivity.channelSensors map, treating an
			// absent channel as ID 0. hasLightGate stays true once any channel matched. For
			// example, a match only on channel 3 flags channel 3 alone and passes the check.
			for (int i = 1; i <= 8; i ++) {
				int sensorID = 0;
				// 注意，此channelSensors为BaseActivity的static变量
				if (BaseActivity.channelSensors.containsKey(i)) {
					sensorID = BaseActivity.channelSensors.get(i).getId();
				}
				
				if (hasLightGate || sensorID == 97) {
					hasLightGate = true;
				}
				
				// Called for every channel, including non-matching ones, so each of the eight
				// flags is rewritten on every attempt.
				curGdmManager.setGDMSensor(i, sensorID == 97);
			}
			
			if (!hasLightGate) {
				// 【请连接光电门】
				Toast.makeText(this, R.string.prompt_link_photogate, Toast.LENGTH_SHORT).show();
				return false;
			}
			
		} else if (expType == 4){
			curGdmManager.setNeedSensorID(96);
			
			boolean hasDropCounter = false;
			// Same scan as above, matching ID 96 and failing with the drop-counter prompt.
			for (int i = 1; i <= 8; i ++) {
				int sensorID = 0;
				// 注意，此channelSensors为BaseActivity的static变量
				if (BaseActivity.channelSensors.containsKey(i)) {
					sensorID = BaseActivity.channelSensors.get(i).getId();
				}
				
				if (hasDropCounter || sensorID == 96) {
					hasDropCounter = true;
				}
				
				curGdmManager.setGDMSensor(i, sensorID == 96);
			}
			
			if (!hasDropCounter) {
				// 【请连接液滴计数器】
				Toast.makeText(this, R.string.prompt_link_drop, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		// Each ticked box becomes one record. Iteration follows HashMap order, so the list order
		// is not the order in which the boxes were ticked.
		String measureType = isAtoB ? "AB" : "A";
		ArrayList<GDMCalcRecord> exprCalcTypeList = new ArrayList<GDMCalcRecord>();
		for (CheckBox cb : phyCheckedMap.keySet()) {
			GDMCalcRecord record = new GDMCalcRecord();
			record.setMeasureType(measureType);
			
			String calcType = phyCheckedMap.get(cb);
			record.setCalcType(calcType);
			
			// Timing quantities are tagged "Normal" whatever shape is selected. All others carry
			// the current blockType; for example, Speed with shape "Ball" gets "Ball".
			if (isExpBlockTypeNormal(calcType)) {
				record.setBlockType("Normal");
			} else {
				record.setBlockType(this.blockType);
			}
			
			exprCalcTypeList.add(record);
		}
		
		// Saved to the manager here. addOldSetting reads this value back when the screen is
		// reopened with gdm_back.
		this.curGdmManager.setBlockType(this.blockType);
		curGdmManager.setExprCalcTypeList(exprCalcTypeList);
		
		return true;
	}
	
	/**
	 * True only for the seven exact names listed, compared case-sensitively. calcType comes from
	 * phyCheckedMap, whose values are all literals set by the listeners.
	 */
	private boolean isExpBlockTypeNormal(String calcType) {
		if (calcType.equals("BlockedStartTimeStamp")
				|| calcType.equals("BlockedStopTimeStamp")
				|| calcType.equals("BlockedTime")
				|| calcType.equals("InitialBlockedStartTimeStamp")
				|| calcType.equals("InitialBlockedStopTimeStamp")
				|| calcType.equals("FinalBlockedStartTimeStamp")
				|| calcType.equals("FinalBlockedStopTimeStamp")) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Exit closes this screen without touching the manager.
		case R.id.btn_exit:
			finish();
			break;
			
		case R.id.btn_next_step:
			// Moves on only when validation succeeded. This activity then finishes, so the next
			// one replaces it.
			if (initGDMCalNameList()) {
				startActivity(new Intent(this, GDMCollectionConfigureActivity.class));
				finish();
			}
			break;
			
		case R.id.btn_back_step:
			// Clears the manager before reopening the type step. The gdm_back extra is the same
			// marker this class checks for in addOldSetting.
			this.curGdmManager.clear();
			Intent intent = new Intent(this, GDMTypeAndMeasureActivity.class);
			intent.putExtra("gdm_back", "gdm_back");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Bounds come from mainLayout's current measured size.
		int height = mainLayout.getHeight();
		int width = mainLayout.getWidth();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Coordinates are compared against 0 and width/height inclusively, so a release
			// exactly on an edge also closes. For example, with width 600, x = 600 or x = 650
			// finishes the activity, while x = 300 inside the height does not.
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 在主布局范围外抬起时关闭
			if(x <= 0 || x >= width || y <= 0 || y >= height)
			{
				finish();
			}
			break;
		default:
			break;
		}
		// Always reports the event as not consumed.
		return false;
	}

	/**
	 * Maps each shape button id to its code. An id outside the eight cases leaves blockType
	 * unchanged.
	 */
	class BlockTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rd_singel_baffle: //【单闸门】
				blockType = "I";
				break;
				
			case R.id.rd_double_baffle: //【双闸门】
				blockType = "U";
				break;
				
			case R.id.rd_fence_panels: //【栅栏板】
				blockType = "Grating";
				break;
				
			case R.id.rd_slider: //【滑块】
				blockType = "Wheel";
				break;
				
			case R.id.rd_ball: //【小球】
				blockType = "Ball";				
				break;
				
			case R.id.rd_pendulum: //【摆线】
				blockType = "Wiggle";				
				break;
				
			case R.id.rd_circle: //【圆形凹槽】
				blockType = "Circle";				
				break;
				
			case R.id.rd_drops: //【液滴】
				blockType = "Drop";				
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Keeps phyCheckedMap in step with the two titration boxes, then recomputes the shape. Putting
	 * a key that is already present just overwrites its value, and removing an absent one does
	 * nothing.
	 */
	class DropCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_drops: // 【滴数】
					phyCheckedMap.put(dropsCB, "Count");
					break;

				case R.id.cb_volume: // 【体积】
					phyCheckedMap.put(volumeCB, "Volume");
					break;
				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_drops: // 【滴数】
					phyCheckedMap.remove(dropsCB);
					break;
					
				case R.id.cb_volume: // 【体积】
					phyCheckedMap.remove(volumeCB);
					break;
				}
			}
			
			dropChangeView();
		}
	}

	/**
	 * Same add-or-remove pattern for the circle layout. circleChangeView runs even when the id
	 * matches no case.
	 */
	class CircleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_lightblock_time: // 【光电门遮挡时长】
					phyCheckedMap.put(lightBlockingTimeCB, "BlockedTime");
					break;

				case R.id.cb_angular_speed: // 【角速度】
					phyCheckedMap.put(angleSpeedCB, "AngleSpeed");
					break;

				case R.id.cb_angular_acceleration: // 【角加速度】
					phyCheckedMap.put(angleAccCB, "AngleAcceleration");
					break;
				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_lightblock_time: // 【光电门遮挡时长】
					phyCheckedMap.remove(lightBlockingTimeCB);
					break;

				case R.id.cb_angular_speed: // 【角速度】
					phyCheckedMap.remove(angleSpeedCB);
					break;

				case R.id.cb_angular_acceleration: // 【角加速度】
					phyCheckedMap.remove(angleAccCB);
					break;
				}
			}
			
			circleChangeView();
		}
	}
	
	/**
	 * Pendulum A-to-B listener. The names it stores must match those restored in addOldSetting, so
	 * changing one string requires changing the other.
	 */
	class PendABCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_time_difference: // 【摆动时间差】
					phyCheckedMap.put(timeDifCB, "TimeDiff");
					break;

				case R.id.cb_speed_squared_difference: // 【速度平方差】
					phyCheckedMap.put(speedSquaredDifCB, "SpeedSquareDiff");
					break;

				case R.id.cb_energy_difference: // 【动能差】
					phyCheckedMap.put(energyDifCB, "KineticEnergyDiff");
					break;

				case R.id.cb_speed_a: // 【A点速度】
					phyCheckedMap.put(aSpeedCB, "InitialSpeed");
					break;

				case R.id.cb_speed_b: // 【B点速度】
					phyCheckedMap.put(bSpeedCB, "FinalSpeed");
					break;

				case R.id.cb_energy_a: // 【A点动能】
					phyCheckedMap.put(aEnergyCB, "InitialKineticEnergy");
					break;

				case R.id.cb_energy_b: // 【B点动能】
					phyCheckedMap.put(bEnergyCB, "FinalKineticEnergy");
					break;
				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_time_difference: // 【摆动时间差】
					phyCheckedMap.remove(timeDifCB);
					break;

				case R.id.cb_speed_squared_difference: // 【速度平方差】
					phyCheckedMap.remove(speedSquaredDifCB);
					break;

				case R.id.cb_energy_difference: // 【动能差】
					phyCheckedMap.remove(energyDifCB);
					break;

				case R.id.cb_speed_a: // 【A点速度】
					phyCheckedMap.remove(aSpeedCB);
					break;

				case R.id.cb_speed_b: // 【B点速度】
					phyCheckedMap.remove(bSpeedCB);
					break;

				case R.id.cb_energy_a: // 【A点动能】
					phyCheckedMap.remove(aEnergyCB);
					break;

				case R.id.cb_energy_b: // 【B点动能】
					phyCheckedMap.remove(bEnergyCB);
					break;
				}
			}
			
			pendulumChangeView();
		}
		
	}
	
	/**
	 * Pendulum independent listener. It shares pendulumChangeView with the A-to-B listener, so
	 * both forms end with "Wiggle" or "None".
	 */
	class PendACheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_frequency: // 【摆动频率】
					phyCheckedMap.put(frequencyCB, "Frequency");
					break;

				case R.id.cb_cycle: // 【摆动周期】
					phyCheckedMap.put(cycleCB, "Period");
					break;

				case R.id.cb_speed: // 【速度】
					phyCheckedMap.put(speedCB, "Speed");
					break;

				case R.id.cb_energy: // 【动能】
					phyCheckedMap.put(energyCB, "KineticEnergy");
					break;

				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_frequency: // 【摆动频率】
					phyCheckedMap.remove(frequencyCB);
					break;

				case R.id.cb_cycle: // 【摆动周期】
					phyCheckedMap.remove(cycleCB);
					break;

				case R.id.cb_speed: // 【速度】
					phyCheckedMap.remove(speedCB);
					break;

				case R.id.cb_energy: // 【动能】
					phyCheckedMap.remove(energyCB);
					break;
					
				}
			}
			
			pendulumChangeView();
		}
		
	}

	/**
	 * Linear A-to-B listener. Each of its sixteen boxes is put or removed under the name that
	 * becomes the record's calc type.
	 */
	class LineABCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_time_difference: // 【时间差】
					phyCheckedMap.put(timeDifCB, "TimeDiff");
					break;

				case R.id.cb_speed_difference: // 【速度差】
					phyCheckedMap.put(speedDifCB, "SpeedDiff");
					break;

				case R.id.cb_average_speed: // 【平均速度】
					phyCheckedMap.put(avgSpeedCB, "AverageSpeed");
					break;

				case R.id.cb_acceleration: // 【加速度】
					phyCheckedMap.put(accelerationCB, "Acceleration");
					break;

				case R.id.cb_energy_difference: // 【动能差】
					phyCheckedMap.put(energyDifCB, "KineticEnergyDiff");
					break;

				case R.id.cb_momentum_difference: // 【动量差】
					phyCheckedMap.put(momentumDifCB, "MomentumDiff");
					break;
					
				case R.id.cb_speed_a: // 【A点速度】
					phyCheckedMap.put(aSpeedCB, "InitialSpeed");
					break;
					
				case R.id.cb_speed_b: // 【B点速度】
					phyCheckedMap.put(bSpeedCB, "FinalSpeed");
					break;
					
				case R.id.cb_momentum_a: // 【A点动量】
					phyCheckedMap.put(aMomentumCB, "InitialMomentum");
					break;
					
				case R.id.cb_momentum_b: // 【B点动量】
					phyCheckedMap.put(bMomentumCB, "FinalMomentum");
					break;
					
				case R.id.cb_energy_a: // 【A点动能】
					phyCheckedMap.put(aEnergyCB, "InitialKineticEnergy");
					break;
					
				case R.id.cb_energy_b: // 【B点动能】
					phyCheckedMap.put(bEnergyCB, "FinalKineticEnergy");
					break;
					
				case R.id.cb_lightblock_start_a: // 【A点遮光开始】
					phyCheckedMap.put(aStartLightblockCB, "InitialBlockedStartTimeStamp");
					break;
					
				case R.id.cb_lightblock_start_b: // 【B点遮光开始】
					phyCheckedMap.put(bStartLightblockCB, "FinalBlockedStartTimeStamp");
					break;
					
				case R.id.cb_lightblock_end_a: // 【A点遮光结束】
					phyCheckedMap.put(aEndLightblockCB, "InitialBlockedStopTimeStamp");
					break;
					
				case R.id.cb_lightblock_end_b: // 【B点遮光结束】
					phyCheckedMap.put(bEndLightblockCB, "FinalBlockedStopTimeStamp");
					break;
				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_time_difference: // 【时间差】
					phyCheckedMap.remove(timeDifCB);
					break;

				case R.id.cb_speed_difference: // 【速度差】
					phyCheckedMap.remove(speedDifCB);
					break;

				case R.id.cb_average_speed: // 【平均速度】
					phyCheckedMap.remove(avgSpeedCB);
					break;

				case R.id.cb_acceleration: // 【加速度】
					phyCheckedMap.remove(accelerationCB);
					break;

				case R.id.cb_energy_difference: // 【动能差】
					phyCheckedMap.remove(energyDifCB);
					break;

				case R.id.cb_momentum_difference: // 【动量差】
					phyCheckedMap.remove(momentumDifCB);
					break;
					
				case R.id.cb_speed_a: // 【A点速度】
					phyCheckedMap.remove(aSpeedCB);
					break;
					
				case R.id.cb_speed_b: // 【B点速度】
					phyCheckedMap.remove(bSpeedCB);
					break;
					
				case R.id.cb_momentum_a: // 【A点动量】
					phyCheckedMap.remove(aMomentumCB);
					break;
					
				case R.id.cb_momentum_b: // 【B点动量】
					phyCheckedMap.remove(bMomentumCB);
					break;
					
				case R.id.cb_energy_a: // 【A点动能】
					phyCheckedMap.remove(aEnergyCB);
					break;
					
				case R.id.cb_energy_b: // 【B点动能】
					phyCheckedMap.remove(bEnergyCB);
					break;
					
				case R.id.cb_lightblock_start_a: // 【A点遮光开始】
					phyCheckedMap.remove(aStartLightblockCB);
					break;
					
				case R.id.cb_lightblock_start_b: // 【B点遮光开始】
					phyCheckedMap.remove(bStartLightblockCB);
					break;
					
				case R.id.cb_lightblock_end_a: // 【A点遮光结束】
					phyCheckedMap.remove(aEndLightblockCB);
					break;
					
				case R.id.cb_lightblock_end_b: // 【B点遮光结束】
					phyCheckedMap.remove(bEndLightblockCB);
					break;
				}
			}
			
			lineABChangeView();
		}
	}
	
	/**
	 * Linear independent listener with eight boxes. lineAChangeView runs after the map is updated,
	 * so its priority check already sees the box just toggled.
	 */
	class LineACheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_lightblock_time: // 【光电门遮挡时长】
					phyCheckedMap.put(lightBlockingTimeCB, "BlockedTime");
					break;

				case R.id.cb_displacement: // 【位移】
					phyCheckedMap.put(displacementCB, "Distance");
					break;

				case R.id.cb_speed: // 【速度】
					phyCheckedMap.put(speedCB, "Speed");
					break;

				case R.id.cb_acceleration: // 【加速度】
					phyCheckedMap.put(accelerationCB, "Acceleration");
					break;

				case R.id.cb_energy: // 【动能】
					phyCheckedMap.put(energyCB, "KineticEnergy");
					break;

				case R.id.cb_momentum: // 【动量】
					phyCheckedMap.put(momentumCB, "Momentum");
					break;

				case R.id.cb_lightblock_start: // 【开始遮光时间】
					phyCheckedMap.put(lightBlockStartCB, "BlockedStartTimeStamp");
					break;

				case R.id.cb_lightblock_end: // 【结束遮光时间】
					phyCheckedMap.put(lightBlockStopCB, "BlockedStopTimeStamp");
					break;
				}
			} else {
				switch (buttonView.getId()) {
				case R.id.cb_lightblock_time: // 【光电门遮挡时长】
					phyCheckedMap.remove(lightBlockingTimeCB);
					break;

				case R.id.cb_displacement: // 【位移】
					phyCheckedMap.remove(displacementCB);
					break;

				case R.id.cb_speed: // 【速度】
					phyCheckedMap.remove(speedCB);
					break;

				case R.id.cb_acceleration: // 【加速度】
					phyCheckedMap.remove(accelerationCB);
					break;

				case R.id.cb_energy: // 【动能】
					phyCheckedMap.remove(energyCB);
					break;

				case R.id.cb_momentum: // 【动量】
					phyCheckedMap.remove(momentumCB);
					break;

				case R.id.cb_lightblock_start: // 【开始遮光时间】
					phyCheckedMap.remove(lightBlockStartCB);
					break;

				case R.id.cb_lightblock_end: // 【结束遮光时间】
					phyCheckedMap.remove(lightBlockStopCB);
					break;
				}		
			}
			
			lineAChangeView();
		}
	}
}
