/*
 * Lets the user pick two GDM sensors, A and B, from the channel list and records their sockets in
 * the shared GDMManager. Tapping either label records which side was tapped and rebuilds a chooser
 * dialog. Picking an item stores that sensor's ID and socket for that side. OK checks both picks
 * and returns result code 12, and a tap released outside the main layout closes the screen.
 */
package com.zenmevex.gdm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.entity.UConst;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.adapter.SensorListAdapter;
import com.zenmevex.view.widget.GDMChooseSensorDialog;

public class GDMABSensorActivity extends GDMBaseActivity implements View.OnClickListener {

	//选择传感器的对话框ID
	private static final int DIALOG_SENSOR_GDM_1=25;

	private MarqueeTextView aSensorTV=null;
	private MarqueeTextView bSensorTV=null;
	
	private Button okBut=null;
	private Button cancelBut=null;
	
	/**
	 * IDs and sockets start at 0, so pressing OK before any pick fails the A check, because 0 is
	 * not ST_GDM (0x61).
	 */
	private int aSensorId=0;
	private int bSensorId=0;
	private int aSensorSocket=0;
	private int bSensorSocket=0;

	private SensorListAdapter sensorAdapter=null;

	/**
	 * Side that opened the chooser; while it is still -1 a pick changes nothing.
	 */
	private int clickAB=-1;

	private Dialog dialog=null;
	
	private LinearLayout mainLayout=null;
	
	private final int GDM_SENSOR_A=0;
	private final int GDM_SENSOR_B=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.gdm_sensor_ab);
		    initView();
	}

	private void initView(){
		mainLayout=(LinearLayout)findViewById(R.id.sensorABLayout);
		aSensorTV=(MarqueeTextView)findViewById(R.id.aSensorTV);
		bSensorTV=(MarqueeTextView)findViewById(R.id.bSensorTV);
		
		okBut=(Button)findViewById(R.id.btn_configure);
		cancelBut=(Button)findViewById(R.id.btn_cancel);
		
		okBut.setOnClickListener(this);
		cancelBut.setOnClickListener(this);
		
		aSensorTV.setOnClickListener(this);
		bSensorTV.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_configure:
			if(aSensorId!=UConst.ST_GDM){
				Toast.makeText(this, R.string.exp_warning_sensor_a, Toast.LENGTH_SHORT).show();
				break;
			}
			if(bSensorId!=UConst.ST_GDM){
				Toast.makeText(this, R.string.exp_warning_sensor_b, Toast.LENGTH_SHORT).show();
				break;
			}
			if(aSensorSocket==bSensorSocket){
				Toast.makeText(this, R.string.exp_warning_sensor_same, Toast.LENGTH_SHORT).show();
				break;
			}
			// curGdmManager is a static field in GDMBaseActivity and must already be set when the
			// checks pass.
			curGdmManager.setASocket(aSensorSocket);
			curGdmManager.setBSocket(bSensorSocket);
			//跳转界面
			Intent io=getIntent();
			io.putExtra("ok", "ok");
			GDMABSensorActivity.this.setResult(12, io);
			GDMABSensorActivity.this.finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.aSensorTV:
			clickAB=GDM_SENSOR_A;
			// removeDialog drops the cached dialog, so onCreateDialog runs again and builds a new
			// adapter from BaseActivity.channelSensors.
			removeDialog(DIALOG_SENSOR_GDM_1);
			showDialog(DIALOG_SENSOR_GDM_1);
			break;
		case R.id.bSensorTV:
			clickAB=GDM_SENSOR_B;
			removeDialog(DIALOG_SENSOR_GDM_1);
			showDialog(DIALOG_SENSOR_GDM_1);
			break;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		if(id==DIALOG_SENSOR_GDM_1){
			sensorAdapter=new SensorListAdapter(this,BaseActivity.channelSensors);

			dialog=new GDMChooseSensorDialog(this, R.style.dialog)
			.setItemListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View  arg1, int index, long arg3) {
					if((clickAB==GDM_SENSOR_A)){
						aSensorId=sensorAdapter.getSensorId(index);
						// The socket is the 1-based list position, so the third item (index 2)
						// gives socket 3.
						aSensorSocket=index+1;
						aSensorTV.setText(sensorAdapter.getShowStr(index));
					}else if((clickAB==GDM_SENSOR_B)){
						bSensorId=sensorAdapter.getSensorId(index);
						bSensorSocket=index+1;
						bSensorTV.setText(sensorAdapter.getShowStr(index));
					}
					removeDialog(DIALOG_SENSOR_GDM_1);
				}
			}).setListAdapter(sensorAdapter);
		}
 		return dialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int height=mainLayout.getHeight();
        int width=mainLayout.getWidth();
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            int x=(int)event.getX();
            int y=(int)event.getY();
            // The release point is compared with the layout's size, so only a point strictly
            // inside keeps the screen open; a point on an edge or beyond finishes it.
            if(x>0&&x<width&&y>0&&y<height){
                break;
            }
            finish();
        }
		// Returns false even after finish, so the event is reported as not consumed.
		return false;
	}
}
