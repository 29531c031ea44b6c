/*
 * Base for the calibration screens. While the screen is started, a background thread sends command
 * 5 through LabConstant.labSDK every 500 ms, and a touch that ends outside mainLayout closes the
 * screen. Subclasses must assign mainLayout before any touch arrives.
 */
package com.zenmevex.view.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenmevex.util.LabConstant;

public class CalibrateBaseActivity extends BaseActivity {

	protected LinearLayout mainLayout = null;

	// 发送数据命令
	protected SendReqLastDataCMDProc sendReqLastDataCMDProc = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new thread is created on each start because a finished Thread cannot be started again;
		// onStop ends it.
		sendReqLastDataCMDProc = new SendReqLastDataCMDProc();
		sendReqLastDataCMDProc.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendReqLastDataCMDProc.stopProcess();
		sendReqLastDataCMDProc = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		int wl = mainLayout.getHeight();
		int wr = mainLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();

			// 点击布局外部时关闭
			if ((x > 0 && x < wr) && (y > 0 && y < wl)) {

			} else
				finish();
			break;
		}
		return false;
	}

	private class SendReqLastDataCMDProc extends Thread {
		private boolean running = true;

		@Override
		public void run() {
			// Sleeping before sending delays the first command by 500 ms. After stopProcess, the
			// loop may still send once more before it sees the flag.
			while (running) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LabConstant.labSDK.sendCmd(5);
			}
		}

		public void stopProcess() {
			running = false;
		}
	}
}
