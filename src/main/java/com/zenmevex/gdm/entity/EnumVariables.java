/*
 * Defines shared constants: integer experiment-type codes, string tags for measured quantities,
 * string keys for physical variables, block-mode tags, and sensor type and channel codes. Every
 * member is a static final value, so callers compare against the value itself: == for the ints and
 * equals for the Strings. The String values are what other code matches on, so changing a spelling
 * breaks any lookup by the old text. If these tags are passed to GDMCalculatorFactory, their exact
 * spelling also becomes part of the class name it loads.
 */
package com.zenmevex.gdm.entity;

public class EnumVariables {
	/**
	 * 各种实验类型的标识
	 */
	public static final int EXP_TYPE_LINE = 1;

	/**
	 * The four experiment codes run from 1 to 4 and are all distinct; a new type needs an unused
	 * number.
	 */
	public static final int EXP_TYPE_PENDULIM = 2;

	public static final int EXP_TYPE_CIRCLE = 3;

	public static final int EXP_TYPE_TITRATION = 4;

	// 各种实验测量物理量的标识
	public static final String EXP_MEASURE_A = "A";
	/**
	 * "A" and "AB" are different tags, so an equals test on one never matches the other.
	 */
	public static final String EXP_MEASURE_AB = "AB";

	/**
	 * 物理量列表
	 */
	public static final String PHY_VAR_AngleSpeed = "AngleSpeed"; // 角速度
	public static final String PHY_VAR_AverageSpeed = "AverageSpeed"; // 平均速度
	public static final String PHY_VAR_Distance = "Distance"; // 位移 /角位移 /体积
	public static final String PHY_VAR_KineticEnergy = "KineticEnergy"; // 动能
	public static final String PHY_VAR_Speed = "Speed"; // 速度
	public static final String PHY_VAR_Count = "Count"; // 计数
	public static final String PHY_VAR_Momentum = "Momentum"; // 动量
	public static final String PHY_VAR_Frequency = "Frequency"; // 频率

	public static final String PHY_VAR_BlockedStartTimeStamp = "BlockedStartTimeStamp"; // 光电门第二个遮羞起始时间(us)
	public static final String PHY_VAR_BlockedStopTimeStamp = "BlockedStopTimeStamp"; // 光电门第二个遮羞终止时间(us)
	public static final String PHY_VAR_BlockedTime = "BlockedTime"; // 光电门遮挡时长(s)
	public static final String PHY_VAR_SpeedSquareDiff = "SpeedSquareDiff"; // 平方差
	public static final String PHY_VAR_TimeDiff = "TimeDiff"; // 开始到结束时间

	public static final String PHY_VAR_InitialBlockedStartTimeStamp = "InitialBlockedStartTimeStamp"; // 光电门第一个遮羞起始时间(us)
	public static final String PHY_VAR_InitialBlockedStopTimeStamp = "InitialBlockedStopTimeStamp"; // 光电门第一个遮羞终止时间(us)
	public static final String PHY_VAR_FinalBlockedStartTimeStamp = "FinalBlockedStartTimeStamp"; // 光电门第二个遮羞起始时间(us)
	public static final String PHY_VAR_FinalBlockedStopTimeStamp = "FinalBlockedStopTimeStamp"; // 光电门第二个遮羞终止时间(us)

	public static final String PHY_VAR_InitialKineticEnergy = "InitialKineticEnergy"; // 初动能
	public static final String PHY_VAR_FinalKineticEnergy = "FinalKineticEnergy"; // 末动能
	public static final String PHY_VAR_KineticEnergyDiff = "KineticEnergyDiff"; // (末速度平方-初速度平方)/2
	public static final String PHY_VAR_InitialMomentum = "InitialMomentum"; // 初动量
	public static final String PHY_VAR_FinalMomentum = "FinalMomentum"; // 末动量
	public static final String PHY_VAR_MomentumDiff = "MomentumDiff"; // 末动量-初动量

	public static final String PHY_VAR_InitialSpeed = "InitialSpeed"; //初始速度
	public static final String PHY_VAR_FinalSpeed = "FinalSpeed"; // 最终速度
	public static final String PHY_VAR_SpeedDiff = "SpeedDiff"; // 速度差（末速度-初速度）

	/**
	 * Volume is a separate key from Distance, whose comment also mentions volume; the two strings
	 * differ, so data stored under one is not found under the other.
	 */
	public static final String PHY_VAR_Volume = "Volume"; // 体积

	public static final String PHY_VAR_Period = "Period"; // 周期
	public static final String PHY_VAR_AngleAcceleration = "AngleAcceleration"; // 角加速度（拉力传感器用）
	public static final String PHY_VAR_Acceleration = "Acceleration"; // 加速度

	//遮挡模式的标识
	public static final String EXP_BLOCK_TYPE_Normal = "Normal";
	public static final String EXP_BLOCK_TYPE_U = "U";
	public static final String EXP_BLOCK_TYPE_I = "I";
	public static final String EXP_BLOCK_TYPE_Ball = "Ball";
	public static final String EXP_BLOCK_TYPE_Circle = "Circle";
	public static final String EXP_BLOCK_TYPE_Drop = "Drop";
	public static final String EXP_BLOCK_TYPE_Wheel = "Wheel";
	public static final String EXP_BLOCK_TYPE_Wiggle = "Wiggle";
	public static final String EXP_BLOCK_TYPE_Grating = "Grating";

	/**
	 * "None" is an ordinary tag string, not null, so callers test it with equals.
	 */
	public static final String EXP_BLOCK_TYPE_None = "None";

	public static final int SENSOR_TYPE_ST_U = 1;
	public static final int SENSOR_TYPE_ST_I = 0;
	public static final int SENSOR_TYPE_ST_P = 2;

	public static final int SENSOR_CHANEL_POSITION = 2;

	/**
	 * -1 lies outside every non-negative channel number, so it can mark that no channel is set.
	 */
	public static final int SENSOR_CHANEL_NONE = -1;

}
