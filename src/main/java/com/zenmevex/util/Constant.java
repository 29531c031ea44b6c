/*
 * Holds UI-wide constants: a language code picked from the default locale, dialog ids, activity
 * result codes, variable kinds, click actions, number format patterns and view type tags. langage
 * is computed once when the class is initialized, so a later locale change affects neither it nor
 * isSpecialDecimalPoint.
 */
package com.zenmevex.util;

import java.util.Locale;

public class Constant {

	public static final String langage = getDefaultLanguage();

	public static String getDefaultLanguage() {

		// The test uses indexOf, so it looks for the code anywhere in the language string. Chinese
		// is checked first, then English, Polish and Russian; for example, "ru" gives "ru" and
		// "de" gives "en".
		String _langName = Locale.getDefault().getLanguage();
		if (_langName.indexOf(Locale.CHINESE.getLanguage()) != -1) {
			return "zh";
		} else if (_langName.indexOf(Locale.ENGLISH.getLanguage()) != -1) {
			return "en";
		} else if (_langName.indexOf("pl") != -1) {
			return "pl";
		} else if (_langName.indexOf("ru") != -1) {
			return "ru";
		} else {
			// Any language not listed falls back to English.
			return "en";
		}
	}

	/**
	 * Only "ru" and "pl" give true; both languages write decimals with a comma.
	 */
	public static boolean isSpecialDecimalPoint() {
		return (langage.equals("ru") || langage.equals("pl"));
	}

	
	/**
	 * Dialog ids run from 0 to 36 with no repeats; a new dialog needs the next free number so it
	 * does not collide with an existing one.
	 */
	public static final int DIALOG_ID_EXITSYSTEM = 0;
	public static final int DIALOG_ID_SHOWSENSOR = 1;
	public static final int DIALOG_ID_DELETEEXPER = 2;
	public static final int DIALOG_ID_CONTINUESAVE = 3;
	public static final int DIALOG_ID_SELECTSENSOR = 4;
	public static final int DIALOG_ID_SELECTLINECOLOR = 5;
	public static final int DIALOG_ID_CALIBRATION = 6;
	public static final int DIALOG_ID_SELECTINTERVAL = 7;
	public static final int DIALOG_ID_DELETEEXPERNOTE = 8;
	public static final int DIALOG_ID_SELECTTEMPLATE = 9;
	public static final int DIALOG_ID_SELECTSENSOR_CALIBRATE = 10;

	public static final int DIALOG_ID_LAYOUT_SELECT = 11;
	public static final int DIALOG_ID_LAYOUT_RENAME = 12;
	
	public static final int DIALOG_ID_ADDVAR_SELDECIMAL = 13;
	public static final int DIALOG_ID_INPUT_UNIT = 14;
	public static final int DIALOG_ID_SEL_FORMULA_TYPE = 15;
	public static final int DIALOG_ID_FORMULA_INFO = 16;
	public static final int DIALOG_ID_PARAM_INFO =17;
	public static final int DIALOG_ID_SYNC_VAR_NAME =18;
	public static final int DIALOG_ID_SEL_1D_VAR =19;
	public static final int DIALOG_ID_NEW_FOLDER =20;
	public static final int DIALOG_ID_DEL_SERIE_LINE =21;
	public static final int DIALOG_ID_POLY_NUM =22;
	// 选择该编辑的变量
	public static final int DIALOG_ID_SEL_EDIT_VAR =23;
	// 保存实验和报表
	public static final int DIALOG_ID_SAVE_EXP_REPORT = 24;
	// GDM 传感器选择
	public static final int DIALOG_ID_GDM_SENSOR_CHOOSE = 25;
	public static final int DIALOG_ID_GDM_ALL_SYNC = 26;
	public static final int DIALOG_ID_GDM_ALL_TRIGGER = 27;
	public static final int DIALOG_ID_COLOR_PICKER = 28;
	// 保存、选择文件类型
	public static final int DIALOG_ID_FILE_TYPE = 29;
	// 选择封面图片
	public static final int DIALOG_ID_COVER_IMAGER_FILE = 30;
	
	public static final int DIALOG_ID_FLAG_SIZE = 31;
	public static final int DIALOG_ID_LINK_TYPE = 32;
	public static final int DIALOG_ID_LINE_POINT_STYLE= 33;
	public static final int DIALOG_ID_COLLECT_TIME= 34;
	public static final int DIALOG_ID_SOUND_SPEED= 35;
	public static final int DIALOG_ID_SOUND_FREQUENCY= 36;
	/**
	 * Result codes are numbered separately from 0 to 21, with no repeats among themselves; they
	 * overlap the dialog ids, so the two sets must not be mixed.
	 */
	public static final int RES_CODE_SELECT_UNITL = 0;
	public static final int RES_CODE_ADD_VAR = 1;
	public static final int RES_CODE_DEL_VAR = 2;
	public static final int RES_CODE_ADD_FORMULA =3;
	public static final int RES_CODE_INPUT_INC_INFO =4;
	public static final int RES_CODE_LINE_EDITOR =5;
	public static final int RES_CODE_SEL_COLOR =6;
	public static final int RES_CODE_SELECT_PARAM =7;
	//选择保存实验的路径
	public static final int RES_CODE_SEL_SAVE_EXP_PATH = 8;
	//选择实验路径
	public static final int RES_CODE_SEL_EXP_PATH = 9;
	public static final int RES_CODE_FITTING_ACTION = 10;
	public static final int RES_CODE_EDIT_VAR_INFO = 11;

	public static final int RES_CODE_GDM_SENSOR = 12;
	public static final int RES_CODE_SELECT_LINE = 13;
	public static final int RES_CODE_UPDATE_XY_VALUE = 14;
	public static final int RES_CODE_CHART_FILE_INFO = 15;
	public static final int RES_CODE_LINE_SETTING = 16;
	public static final int RES_CODE_AXIS_INFO = 17;
	public static final int RES_CODE_FLAG_SETUP = 18;
	public static final int RES_CODE_DELETE_LINE = 19;
	public static final int RES_CODE_SEL_X_AXIS_VAR = 20;
	public static final int RES_CODE_SEL_Y_AXIS_VAR = 21;
	
	
	/**
	 * The four variable kinds are 0 to 3; callers compare on these values.
	 */
	public static final int VAR_TYPE_FORMULA =0;
	public static final int VAR_TYPE_INC =1;
	public static final int VAR_TYPE_VAR =2;
	public static final int VAR_TYPE_CONST = 3;
	
	/**
	 * The click actions are likewise numbered 0 to 3, separately from the variable kinds.
	 */
	public static final int CLICK_VARIABLE_EDITOR = 0;
	public static final int CLICK_FORMULA_EDITOR = 1;
	public static final int CLICK_SAVE_EXP = 2;
	public static final int CLICK_SAVE_REPORT = 3;
	
	/**
	 * In DecimalFormat pattern syntax, "0.0000" always shows four decimals (1.5 becomes "1.5000"),
	 * while "0" shows no fractional part.
	 */
	public static final String DEFAULT_FORMAT_STRING = "0.0000";
	public static final String INT_FORMAT_STRING = "0";
	
	/**
	 * Callers match on these strings, which do not always follow the constant names; for example,
	 * the dashboard tag is "ANGLE".
	 */
	public static final String VIEW_TYPE_CHART="2D" ;
	public static final String VIEW_TYPE_NUM = "DIGITAL";
	public static final String VIEW_TYPE_DASHBOARD ="ANGLE";
	public static final String VIEW_TYPE_GRID = "GRID";
	
}
