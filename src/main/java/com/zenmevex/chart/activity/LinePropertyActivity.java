/*
 * An Android screen that edits how one series of an achartengine multi-series renderer is drawn,
 * and returns the edited settings as a new XYSeriesRenderer. onCreate reads the renderer from the
 * "Renderer" extra and picks the series to start from. initSetting then copies that series into
 * the cur* fields, which act as the working copy shared by every handler, and shows those values
 * in the widgets. Color and style clicks open managed dialogs whose callbacks update the cur*
 * fields and redraw the previews, and tapping the line name opens GroupsActivity so getLineInfo
 * can load another series. OK runs setLineInfo, which validates the input and finishes with result
 * code 16, while a second page shows the fitting parameters of fitted lines.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.widget.StyleDraw;
import com.zenmevex.chart.widget.StyleListViewDialog;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.ColorPickerDialog;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Acts as the click listener for the buttons, the color and style rows and the line-name label,
 * and dispatches on the view id in onClick.
 */
public class LinePropertyActivity extends Activity implements
						View.OnClickListener{
	private CheckBox lineVisibilityCB                                 = null;
	private CheckBox pointVisibilityCB                                = null;
	private EditText lineSizeET                                       = null;
	private EditText pointSizeET                                      = null;
	private ImageView lineColorIV                                     = null;
	private ImageView pointColorIV                                    = null;
	private LinearLayout lineColorLayout                              = null;
	private LinearLayout pointColorLayout                             = null;
	private EditText lineNameET                                       = null;
	private LinearLayout lineStyleLayout                              = null;
	private LinearLayout pointStyleLayout                             = null;
	private MarqueeTextView selLineNameTV                             = null;
	private Button okBut                                              = null;
	private Button cancleBut                                          = null;
	private Button fittingBut                                         = null;
	private Button setUpBut                                           = null;
	private LinearLayout mainLayout                                   = null;
	private LinearLayout fittingLayout                                = null;
	private LinearLayout setUpLayout                                  = null;
	private TextView txtParamer                                       = null;
	private TextView k0TV                                             = null;
	private TextView k1TV                                             = null;
	private TextView k2TV                                             = null;
	private TextView k3TV                                             = null;
	private TextView k4TV                                             = null;
	private TextView k5TV                                             = null;
	private TextView mseValueTV                                       = null;
	private TextView rmseValueTV                                      = null;
	private TextView mseTV                                            = null;
	private TextView rmseTV                                           = null;
	/**
	 * The cur* fields hold the values being edited; they start from these defaults and keep them
	 * when the renderer has no series past index 0.
	 */
	private int curPointColor                                         = 0;
	private int curLineColor                                          = 0;
	private int curPointStyle                                         = 0;
	private int curLineStyle                                          = 0;
	private boolean curLineVisible                                    = true;
	private boolean curPointVisible                                   = true;
	private int curLineSize                                           = 1;
	private int curPointSize                                          = 2;
	/**
	 * Copied from the loaded series and passed back unchanged, only when the data type is 2.
	 */
	private int curNhLineStyle                                        = -1;
	private int curDataType                                           = -1;
	private String curLineName                                        = "";
	/**
	 * Series index used to load the series, to skip the series itself in the duplicate-name check
	 * and to read fitting parameters.
	 */
	private int curLinePosition                                       = 0;
	private XYMultipleSeriesRenderer xyMRenderer                      = null;
	/**
	 * First the series whose name matches getLastModLineName; setLineInfo later replaces it with
	 * the freshly built result renderer.
	 */
	private XYSeriesRenderer lastRenderer                             = null;
	/**
	 * Name of the series as loaded, sent back beside the edited renderer so the caller also
	 * receives the name the series had before editing.
	 */
	private String oldLineName                                        = "";
	/**
	 * Holds the dialog most recently built by onCreateDialog, so the color picker's OK listener
	 * can read the chosen color from it.
	 */
	private Dialog dialog                                             = null; 
	/**
	 * Tells the shared color dialog (id 28) which swatch it edits; -1 until a color row is
	 * clicked.
	 */
	private int colorFlag                                             = -1;
	private final int LINE_COLOR                                      = 0;   
	private final int POINT_COLOR                                     = 1;
	private final int SETUP                                           = 0;
	private final int FITTING                                         = 1;
	private int selPage                                               = SETUP;
	/**
	 * Set by onClick before dialog 33 is shown: 2 for the line style row, 6 for the point style
	 * row; the item listener branches on it.
	 */
	private int styleSize                                             = 0;
	/**
	 * The color of the style being picked, passed to StyleListViewDialog when it is built.
	 */
	private int styleColor                                            = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_line_info);
		if(getIntent().hasExtra("Renderer")){
			xyMRenderer      = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra("Renderer");	
			// The loop starts at 1, so the series at index 0 is never chosen. It does not break,
			// so if several series share the last-modified name, the one with the highest index
			// wins.
			for(int i = 1;i<xyMRenderer.getSeriesRendererCount();i++){
				XYSeriesRenderer renderer = (XYSeriesRenderer)xyMRenderer.getSeriesRendererAt(i);
				if(renderer.getLineName().equals(xyMRenderer.getLastModLineName())){
					lastRenderer          = renderer;
				}
			}			
		}    
		initView();
	}
    
	private void initView(){
		mainLayout        = (LinearLayout) findViewById(R.id.infoLayout);
		fittingLayout     = (LinearLayout) findViewById(R.id.fittingLayout);
		setUpLayout       = (LinearLayout) findViewById(R.id.setUpLayout);
		lineVisibilityCB  = (CheckBox) findViewById(R.id.lineVisibilityCB);
		pointVisibilityCB = (CheckBox) findViewById(R.id.pointVisibilityCB);
		lineSizeET        = (EditText) findViewById(R.id.lineSizeET);
		pointSizeET       = (EditText) findViewById(R.id.pointSizeET);
		lineNameET        = (EditText) findViewById(R.id.lineNameET);	
		lineColorLayout   = (LinearLayout) findViewById(R.id.lineColorLayout);
		pointColorLayout  = (LinearLayout) findViewById(R.id.pointColorLayout);
		lineColorIV       = (ImageView) lineColorLayout.findViewById(R.id.colorIV);
		pointColorIV      = (ImageView) pointColorLayout.findViewById(R.id.colorIV);
		lineStyleLayout   = (LinearLayout) findViewById(R.id.lineStyleLayout);
		pointStyleLayout  = (LinearLayout) findViewById(R.id.pointStyleLayout);		
		selLineNameTV     = (MarqueeTextView) findViewById(R.id.selLineNameTV);		
		okBut             = (Button) findViewById(R.id.okBut);
		cancleBut         = (Button) findViewById(R.id.cancelBut);
		fittingBut        = (Button) findViewById(R.id.fittingBut);
		setUpBut          = (Button) findViewById(R.id.setUpBut);
		okBut.setOnClickListener(this);
		cancleBut.setOnClickListener(this);
		fittingBut.setOnClickListener(this);
		setUpBut.setOnClickListener(this);
		txtParamer  	  = (TextView) findViewById(R.id.show_expression_txt);
		k0TV        	  = (TextView) findViewById(R.id.k0TV);
		k1TV        	  = (TextView) findViewById(R.id.k1TV);
		k2TV        	  = (TextView) findViewById(R.id.k2TV);
		k3TV        	  = (TextView) findViewById(R.id.k3TV);
		k4TV        	  = (TextView) findViewById(R.id.k4TV);
		k5TV        	  = (TextView) findViewById(R.id.k5TV);
		mseValueTV  	  = (TextView) findViewById(R.id.mseValueTV);
		rmseValueTV 	  = (TextView) findViewById(R.id.rmseValueTV);
		mseTV 			  = (TextView) findViewById(R.id.mseTV);
		rmseTV 			  = (TextView) findViewById(R.id.rmseTV);
		VisibilityCheckedChangedListener visibilityCheckedChangedListener 
											= new VisibilityCheckedChangedListener();
		lineVisibilityCB.setOnCheckedChangeListener(visibilityCheckedChangedListener);
		pointVisibilityCB.setOnCheckedChangeListener(visibilityCheckedChangedListener);
		lineColorLayout.setOnClickListener(this);
		pointColorLayout.setOnClickListener(this);
		lineStyleLayout.setOnClickListener(this);
		pointStyleLayout.setOnClickListener(this);
		selLineNameTV.setOnClickListener(this);
		setUpLayout.setVisibility(View.VISIBLE); 
		fittingLayout.setVisibility(View.GONE);
		initSetting();
	}
	
	/**
	 * Fills the cur* fields and the widgets. It uses lastRenderer when one matched, otherwise the
	 * series at index 1, otherwise the field defaults, and adds one StyleDraw preview to each
	 * style row.
	 */
	private void initSetting(){
		if(lastRenderer!=null){
			curLineColor     = lastRenderer.getLineColor();
			curLineStyle     = lastRenderer.getLineStyle();
			curPointColor    = lastRenderer.getDataPointColor();
			curPointStyle    = lastRenderer.getDataPointStyle();
		    curLineSize      = lastRenderer.getLineWidth();
			curPointSize     = lastRenderer.getDataPointSize();
			curLineVisible   = lastRenderer.isLineVisible();
			curPointVisible  = lastRenderer.isDataPointVisible();
			curLinePosition  = lastRenderer.getPosition();
			curDataType      = lastRenderer.getDataType();
			curNhLineStyle   = lastRenderer.getNhLineStyle();		
			curLineName      = lastRenderer.getLineName();
			oldLineName 	 = lastRenderer.getLineName();
			
		}else{
			if(xyMRenderer.getSeriesRendererCount()>1){
				// Fallback when no series matched the last-modified name; index 0 is skipped here
				// as it is everywhere else.
				XYSeriesRenderer defaultRenderer = (XYSeriesRenderer)xyMRenderer.getSeriesRendererAt(1);
				curLineStyle     = defaultRenderer.getLineStyle();					
				curPointStyle    = defaultRenderer.getDataPointStyle();						
				curLineColor     = defaultRenderer.getLineColor();						
				curPointColor    = defaultRenderer.getDataPointColor();						
				curLineSize      = defaultRenderer.getLineWidth();						
				curPointSize     = defaultRenderer.getDataPointSize();						
				curPointVisible  = defaultRenderer.isDataPointVisible();						
				curLineVisible   = defaultRenderer.isLineVisible();						
				curLinePosition  = defaultRenderer.getPosition();						
				curDataType      = defaultRenderer.getDataType();						
				curNhLineStyle   = defaultRenderer.getNhLineStyle();						
				curLineName      = defaultRenderer.getLineName();						
				oldLineName      = defaultRenderer.getLineName();						
			}
		}
		lineColorIV.setBackgroundColor(curLineColor);
		pointColorIV.setBackgroundColor(curPointColor);
		StyleDraw styleDraw = new StyleDraw(this,curLineStyle,curLineColor);
		lineStyleLayout.addView(styleDraw);
		StyleDraw pointStyleDraw = new StyleDraw(this,curPointStyle,curPointColor);
		pointStyleLayout.addView(pointStyleDraw);		
		selLineNameTV.setText(curLineName);
		selLineNameTV.setTextColor(curLineColor);
		lineSizeET.setText(String.valueOf(curLineSize));
		pointSizeET.setText(String.valueOf(curPointSize));
		// Places the cursor after the text, so typing appends to the shown size.
		lineSizeET.setSelection(lineSizeET.getText().length());
		pointSizeET.setSelection(pointSizeET.getText().length());
		lineNameET.setText(curLineName);
		// setChecked also fires VisibilityCheckedChangedListener, which writes the same value back
		// into curLineVisible and curPointVisible.
		lineVisibilityCB.setChecked(curLineVisible);
		pointVisibilityCB.setChecked(curPointVisible);   
		// data type 2 is a fitted line
		if(curDataType == 2){
			fittingBut.setVisibility(Button.VISIBLE);
		}else{
			fittingBut.setVisibility(Button.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 28 and 33 fall through the switch and return whatever the base class
		// built.
		dialog = super.onCreateDialog(id);
		switch (id) {
			case 28:
				dialog = new ColorPickerDialog(this, R.style.dialog)
									.setOkButListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											switch (colorFlag) {
											case LINE_COLOR:						
												curLineColor = ((ColorPickerDialog)dialog).getColorValue();	
												lineColorIV.setBackgroundColor(curLineColor);
												lineStyleLayout.removeAllViews();
												StyleDraw styleDraw = new StyleDraw(LinePropertyActivity.this,curLineStyle,curLineColor);
												lineStyleLayout.addView(styleDraw);
												removeDialog(28);
												break;
											case POINT_COLOR:
												curPointColor = ((ColorPickerDialog)dialog).getColorValue();
												pointColorIV.setBackgroundColor(curPointColor);
												pointStyleLayout.removeAllViews();
												StyleDraw pointStyleDraw = new StyleDraw(LinePropertyActivity.this,curPointStyle,curPointColor);
												pointStyleLayout.addView(pointStyleDraw);
												removeDialog(28);
												break;
											}									
										}
									});
				break;
			case 33:
				// styleSize and styleColor are read when the dialog is built, which is why onClick
				// sets them before removeDialog and showDialog.
				dialog = new StyleListViewDialog(this,R.style.dialog,styleSize,styleColor)
										.setItemListener(new AdapterView.OnItemClickListener() {			
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int index,
												long rowId) {
											switch (styleSize) {
												case 2:
													curLineStyle = index;
													lineStyleLayout.removeAllViews();
													StyleDraw styleDraw = new StyleDraw(LinePropertyActivity.this,curLineStyle,curLineColor);
													lineStyleLayout.addView(styleDraw);
													removeDialog(33);
													break;
												case 6:
													// Point styles are offset by 2 from the list
													// position: picking the first item (index 0) stores
													// style 2, the third item stores 4; line styles use
													// the index as is.
													curPointStyle = index + 2;
													pointStyleLayout.removeAllViews();
													StyleDraw pointStyleDraw = new StyleDraw(LinePropertyActivity.this,curPointStyle,curPointColor);
													pointStyleLayout.addView(pointStyleDraw);
													removeDialog(33);
													break;
											}
										}
									});
				break;
		}	
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 13 is the request code used when GroupsActivity is started from the line-name label; the
		// picked series index comes back under "position".
		if (requestCode == 13 && intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle.containsKey("position")) {
				getLineInfo(bundle.getInt("position"));
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		    switch (v.getId()) {
			case R.id.okBut:
				setLineInfo();
				break;
			case R.id.cancelBut:
				this.finish();
				break;           
			case R.id.lineColorLayout:
				colorFlag = LINE_COLOR;
				// showDialog caches dialogs by id, so the old one is removed first; otherwise
				// onCreateDialog would not run again and a picker built earlier would be reused.
				removeDialog(28);
				showDialog(28);
				break;
			case R.id.pointColorLayout:
				colorFlag = POINT_COLOR;
				removeDialog(28);
				showDialog(28);
				break;
			case R.id.lineStyleLayout:
				// A style picker built for points would run the wrong branch of the item listener,
				// so 2 and styleColor must be set before the dialog is rebuilt.
				styleSize = 2;
				styleColor = curLineColor;
				removeDialog(33);
				showDialog(33);
				break;
			case R.id.pointStyleLayout:
				styleSize = 6;
				styleColor = curPointColor;
				removeDialog(33);
				showDialog(33);
				break;
			case R.id.selLineNameTV:
				intent = new Intent(this, GroupsActivity.class);
				// Passes the whole multi-series renderer so the group list can offer every series;
				// the chosen index returns through onActivityResult.
				intent.putExtra("Renderer_Group", xyMRenderer);
				startActivityForResult(intent, 13);
				break;
			case R.id.fittingBut:
				// The selPage guard makes repeated presses on the current page do nothing. OK and
				// Cancel are hidden on the fitting page, so results can only be saved from the
				// setup page.
				if(selPage == SETUP){
					selPage = FITTING;
					okBut.setVisibility(Button.GONE);
					cancleBut.setVisibility(Button.GONE);
		            setUpLayout.setVisibility(View.GONE);
		            fittingLayout.setVisibility(View.VISIBLE);
					// Uses curLinePosition, so after another series is picked the fitting page
					// shows that series' parameters.
					getFittingParameters(curLinePosition);
				}
				break;
			case R.id.setUpBut:
				if(selPage == FITTING){
					selPage = SETUP;
					okBut.setVisibility(Button.VISIBLE);
		            cancleBut.setVisibility(Button.VISIBLE);
		            setUpLayout.setVisibility(View.VISIBLE);
		            fittingLayout.setVisibility(View.GONE);
				}
				break;
			}	
	}
	
	/**
	 * Checks run in order: both sizes non-empty, name non-empty, name unused by another series,
	 * then both sizes from 1 to 9. The first failure shows a toast and keeps the screen open, so
	 * nothing is returned.
	 */
	private void setLineInfo(){
		String lineSize = lineSizeET.getText().toString().trim();
		String pointSize = pointSizeET.getText().toString().trim();
		if(!"".equals(lineSize) && !"".equals(pointSize)){
			curLineSize       = Integer.parseInt(lineSize);
			curPointSize      = Integer.parseInt(pointSize);
			curLineName       = lineNameET.getText().toString().trim();
			if(curLineName.equals("")){
				Toast.makeText(LinePropertyActivity.this,R.string.line_name, Toast.LENGTH_SHORT).show();
				return;
			}
			if(isExistName(curLineName)){
				Toast.makeText(LinePropertyActivity.this,R.string.name_exist, Toast.LENGTH_SHORT).show();
				return;
			}
			// Both bounds are exclusive: a line size of "10" or "0" shows the line_size toast,
			// while "9" and "1" are accepted.
			if(curLineSize > 0 && curLineSize < 10 && curPointSize > 0 && curPointSize < 10){
				// A new renderer is built rather than editing the loaded one, so only the fields
				// set below reach the caller.
				lastRenderer  = new XYSeriesRenderer();
				lastRenderer.setLineColor(curLineColor);
				lastRenderer.setDataPointColor(curPointColor);
				lastRenderer.setLineWidth(curLineSize);
				lastRenderer.setDataPointSize(curPointSize);
				lastRenderer.setLineName(curLineName);
				lastRenderer.setLineStyle(curLineStyle);
				lastRenderer.setDataPointStyle(curPointStyle);
				lastRenderer.setPosition(curLinePosition);
				// Visibility is read from the checkboxes themselves rather than from
				// curLineVisible and curPointVisible.
				lastRenderer.setLineVisible(lineVisibilityCB.isChecked());
				lastRenderer.setDataType(curDataType);
				// For data type 2, points are always turned off in the result whatever the
				// checkbox shows, and curNhLineStyle is carried over.
				if(curDataType == 2){
					pointVisibilityCB.setChecked(false);
					lastRenderer.setDataPointVisible(false);
					lastRenderer.setNhLineStyle(curNhLineStyle);
				}else{					
					lastRenderer.setDataPointVisible(pointVisibilityCB.isChecked());
				}			
				// The launching intent is reused as the result, so its original extras, including
				// "Renderer", travel back together with "allData" and "oldLineName".
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("allData", lastRenderer);
				bundle.putString("oldLineName", oldLineName);
				intent.putExtras(bundle);
				setResult(16, intent);
				this.finish();
			}else{
				Toast.makeText(LinePropertyActivity.this,R.string.line_size, Toast.LENGTH_SHORT).show();
			}			
		}else{
			Toast.makeText(LinePropertyActivity.this,R.string.line_point_size, Toast.LENGTH_SHORT).show();
		}		
	}
	
	/**
	 * Loads every editable value from the series at linePosition and refreshes all widgets,
	 * replacing both previews and showing the fitting button only for data type 2.
	 */
	private void getLineInfo(int linePosition) {
		curLinePosition = linePosition;
		XYSeriesRenderer renderer = (XYSeriesRenderer) xyMRenderer
				.getSeriesRendererAt(curLinePosition);
		curLineSize = renderer.getLineWidth();
		curLineStyle = renderer.getLineStyle();
		curLineVisible = renderer.isLineVisible();
		curPointColor = renderer.getDataPointColor();
		curPointSize = renderer.getDataPointSize();
		curPointStyle = renderer.getDataPointStyle();
		curPointVisible = renderer.isDataPointVisible();
		curNhLineStyle = renderer.getNhLineStyle();
		curDataType = renderer.getDataType();
		curLineName = renderer.getLineName();
		// Resetting oldLineName makes the result report the name of the newly picked series, not
		// the one shown when the screen opened.
		oldLineName = curLineName;
		curLineColor = renderer.getLineColor();

		lineVisibilityCB.setChecked(curLineVisible);
		pointVisibilityCB.setChecked(curPointVisible);
		selLineNameTV.setText(curLineName);
		selLineNameTV.setTextColor(curLineColor);
		lineNameET.setText(curLineName);
		lineSizeET.setText(String.valueOf(curLineSize));
		pointSizeET.setText(String.valueOf(curPointSize));

		lineSizeET.setSelection(lineSizeET.getText().length());
		pointSizeET.setSelection(pointSizeET.getText().length());
		lineNameET.setSelection(lineNameET.getText().length());

		lineColorIV.setBackgroundColor(curLineColor);
		pointColorIV.setBackgroundColor(curPointColor);
		lineStyleLayout.removeAllViews();
		StyleDraw styleDraw = new StyleDraw(this, curLineStyle, curLineColor);
		lineStyleLayout.addView(styleDraw);
		pointStyleLayout.removeAllViews();
		StyleDraw pointStyleDraw = new StyleDraw(this, curPointStyle,
				curPointColor);
		pointStyleLayout.addView(pointStyleDraw);
		if (curDataType == 2) {
			fittingBut.setVisibility(Button.VISIBLE);
		} else {
			fittingBut.setVisibility(Button.INVISIBLE);
		}
	}
		
	/**
	 * Case-insensitive check against every series from index 1, skipping the one being edited.
	 * Example: with "Temp" at index 2 and curLinePosition 3, the name "temp" is rejected, while
	 * keeping index 3's own name passes.
	 */
	private boolean isExistName(String lineName){
		if(xyMRenderer.getSeriesRendererCount()>1){
			for(int i=1;i<xyMRenderer.getSeriesRendererCount();i++){
				XYSeriesRenderer r = (XYSeriesRenderer)xyMRenderer.getSeriesRendererAt(i);
				if(i!=curLinePosition && lineName.equalsIgnoreCase(r.getLineName())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows each known key of the series' fitting map in its view and hides the view when the key
	 * is absent, so a two-term fit shows only k0 and k1.
	 */
	private void getFittingParameters(int position){
		XYSeriesRenderer renderer = (XYSeriesRenderer) xyMRenderer
				.getSeriesRendererAt(position);
		if (renderer.getFittingParamer().containsKey("k0")) {
			k0TV.setVisibility(View.VISIBLE);
			// k values are joined to the label with string concatenation, so a value of any type
			// is shown through its toString.
			k0TV.setText("k0=" + renderer.getFittingParamer().get("k0"));
		} else {
			k0TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("k1")) {
			k1TV.setVisibility(View.VISIBLE);
			k1TV.setText("k1=" + renderer.getFittingParamer().get("k1"));
		} else {
			k1TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("k2")) {
			k2TV.setVisibility(View.VISIBLE);
			k2TV.setText("k2=" + renderer.getFittingParamer().get("k2"));
		} else {
			k2TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("k3")) {
			k3TV.setVisibility(View.VISIBLE);
			k3TV.setText("k3=" + renderer.getFittingParamer().get("k3"));
		} else {
			k3TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("k4")) {
			k4TV.setVisibility(View.VISIBLE);
			k4TV.setText("k4=" + renderer.getFittingParamer().get("k4"));
		} else {
			k4TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("k5")) {
			k5TV.setVisibility(View.VISIBLE);
			k5TV.setText("k5=" + renderer.getFittingParamer().get("k5"));
		} else {
			k5TV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("y")) {
			txtParamer.setVisibility(View.VISIBLE);
			// Unlike the k values, "y", "averageS" and "averageR" are cast to CharSequence, so
			// they must be stored as strings or other CharSequence.
			txtParamer.setText((CharSequence) renderer.getFittingParamer().get("y"));
		} else {
			txtParamer.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("averageS")) {
			// The label and its value are shown or hidden together, so a caption is never left
			// without a number.
			mseTV.setVisibility(TextView.VISIBLE);
			mseValueTV.setVisibility(View.VISIBLE);
			mseValueTV.setText((CharSequence) renderer.getFittingParamer().get("averageS"));
		} else {
			mseTV.setVisibility(TextView.GONE);
			mseValueTV.setVisibility(View.GONE);
		}

		if (renderer.getFittingParamer().containsKey("averageR")) {
			rmseTV.setVisibility(TextView.VISIBLE);
			rmseValueTV.setVisibility(View.VISIBLE);
			rmseValueTV.setText((CharSequence) renderer.getFittingParamer().get("averageR"));
		} else {
			rmseTV.setVisibility(TextView.GONE);
			rmseValueTV.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is always reported as unhandled by returning false, whatever the action.
		super.onTouchEvent(event);
		// Width and height of the content layout are the bounds. For example, with width 600 and
		// height 400, releasing at x 650 closes the screen, and so does releasing on the very edge
		// at x 0.
		int height    = mainLayout.getHeight();
		int width     = mainLayout.getWidth();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:					 
			int x = (int)event.getX();
			int y = (int)event.getY();
			// close when the touch is released outside the content area
				if(x <= 0 || x >= width || y <= 0 || y >= height ){
				this.finish();
			}
			break;
		}
		return false;
	}

    
    /**
     * Copies each checkbox state into its cur* field; it also fires when initSetting or
     * getLineInfo call setChecked.
     */
    class VisibilityCheckedChangedListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
			switch(cb.getId()){
			case R.id.lineVisibilityCB:
				curLineVisible = isChecked;
				break;
			case R.id.pointVisibilityCB:
				curPointVisible = isChecked;
				break;
			}
		}
    }
}
