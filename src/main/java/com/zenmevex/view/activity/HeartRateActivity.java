/*
 * Runs a heart-rate measuring screen. Tapping the top segment checks for a heart sensor, sends
 * start commands to the device and begins a 10-second countdown in the readout. processOnLoadData
 * turns incoming HR1 samples into a smoothed value and writes it to the readout at most every 500
 * ms, but only after the countdown ends. Tapping the bottom segment stops acquisition and stores
 * the shown value in a history list kept in a slide-out menu, where rows can be checked and
 * deleted. The inherited isStartLoad flag, plus countEnd and lastRunTime, coordinate the clicks,
 * the timer and the data callback.
 */
package com.zenmevex.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.HeartHistoryInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.util.DateUtils;
import com.zenmevex.util.LabConstant;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.MenuHorizontalScrollView;
import com.zenmevex.view.adapter.DeleteHeartHistoryAdapter;
import com.zenmevex.view.widget.SizeCallBackForMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 心率Activity
 *
 * @ClassName: HeartRateActivity
 */
public class HeartRateActivity extends TriEiLabActivity {

    /**
     * Holds a transparent placeholder page and the heart page, with the history list as its
     * slide-out menu; see the end of initView.
     */
    private MenuHorizontalScrollView scrollView = null;
    private ImageButton menuBut = null;
    private ImageView topLeftIV = null;
    private TextView topCenterTV = null;
    private ImageView topRightIV = null;
    private LinearLayout centerLeftLayout = null;
    private LinearLayout centerRightLayout = null;
    private ImageView bottomLeftIV = null;
    private TextView bottomCenterTV = null;
    private ImageView bottomRightIV = null;

    private Button deleteBut = null;
    private Button selectAllBut = null;
    private TextView heartValueTV = null;
    private ListView historyListView = null;

    private LayoutInflater inflater = null;
    private View heartView = null;

    /**
     * Countdown shown before readings appear; stays null until loadData first starts acquisition,
     * so the unplug and reset paths check it for null before cancelling.
     */
    private CountActivity count = null;
    /**
     * Time in ms of the last readout update; 0 means the next computed value is written at once
     * instead of waiting out the 500 ms throttle.
     */
    private long lastRunTime = 0;
    /**
     * Set only by the timer's onFinish; while false, processOnLoadData still computes values but
     * leaves the countdown text in the readout.
     */
    private boolean countEnd = false;

    /**
     * Same list instance the adapter displays, so any add or remove here must be followed by
     * notifyDataSetChanged to show up.
     */
    private ArrayList<HeartHistoryInfo> historyInfoList = null;
    private DeleteHeartHistoryAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Created before initView because the adapter built there is bound to this exact list.
        historyInfoList = new ArrayList<HeartHistoryInfo>();
        // The layout must be set before initView, which looks up the list, buttons and scroll view
        // with findViewById.
        setContentView(inflater.inflate(R.layout.layout_heart_rate_main, null));
        initView();
    }

    /**
     * These base-class hooks are left empty; this screen updates its views directly in
     * processOnLoadData and onClick.
     */
    @Override
    public void saveLayoutBitmap() {

    }

    @Override
    protected void addLayoutInfo() {

    }

    @Override
    protected void addViewInfo() {

    }

    @Override
    protected void addShowData() {

    }

    @Override
    protected void resetShowData(int id) {

    }

    /**
     * Binds views from the main layout and from a separately inflated heart page, wires every
     * click to onClick, and hands both pages to the scroll view.
     */
    public void initView() {
        scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
        historyListView = (ListView) findViewById(R.id.historyList);
        deleteBut = (Button) findViewById(R.id.deleteBut);
        selectAllBut = (Button) findViewById(R.id.selectAllBut);

        adapter = new DeleteHeartHistoryAdapter(HeartRateActivity.this, historyInfoList);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes each list row is a RelativeLayout whose first child is the row's
                // CheckBox.
                CheckBox cb = (CheckBox) ((RelativeLayout) view).getChildAt(0);

                // Checked state is keyed by title, not position, so two history entries with the
                // same title toggle together.
                if (adapter.getmChecked().containsKey(adapter.getItem(position).getTitle())) {
                    cb.setChecked(false);
                    adapter.getmChecked().remove(adapter.getItem(position).getTitle());
                } else {
                    cb.setChecked(true);
                    adapter.getmChecked().put(adapter.getItem(position).getTitle(), true);
                }

            }
        });

        // The heart page is not part of the content view, so its widgets must be looked up on
        // heartView itself.
        heartView = inflater.inflate(R.layout.layout_heart_rate_page, null);
        usbImageBut = (ImageButton) heartView.findViewById(R.id.usb_device);
        switchDeviceBut = (Button) heartView.findViewById(R.id.switchDeviceBut);
        menuBut = (ImageButton) heartView.findViewById(R.id.menuBut);
        topLeftIV = (ImageView) heartView.findViewById(R.id.topLeftIV);
        topCenterTV = (TextView) heartView.findViewById(R.id.topCenterTV);
        topRightIV = (ImageView) heartView.findViewById(R.id.topRightIV);
        centerLeftLayout = (LinearLayout) heartView.findViewById(R.id.centerLeftLayout);
        centerRightLayout = (LinearLayout) heartView.findViewById(R.id.centerRightLayout);
        bottomLeftIV = (ImageView) heartView.findViewById(R.id.bottomLeftIV);
        bottomCenterTV = (TextView) heartView.findViewById(R.id.bottomCenterTV);
        bottomRightIV = (ImageView) heartView.findViewById(R.id.bottomRightIV);
        heartValueTV = (TextView) heartView.findViewById(R.id.heartValueTV);
        // link type: 0 = USB, 1 = network
        switch (LabConstant.labSDK.getLinkType()) {
            case 0:
                // Any other link type falls to default, which leaves the switch button visible but
                // with no click listener.
                switchDeviceBut.setVisibility(View.INVISIBLE);
                break;
            case 1:
                switchDeviceBut.setOnClickListener(this);
                break;
            default:
                break;
        }
        usbImageBut.setOnClickListener(this);

        menuBut.setOnClickListener(this);
        deleteBut.setOnClickListener(this);
        selectAllBut.setOnClickListener(this);
        topCenterTV.setOnClickListener(this);
        centerLeftLayout.setOnClickListener(this);
        centerRightLayout.setOnClickListener(this);
        bottomCenterTV.setOnClickListener(this);

        // A blank transparent view serves as the first page ahead of heartView.
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);

        View[] viewList = {view, heartView};
        scrollView.initViews(viewList, new SizeCallBackForMenu(menuBut), historyListView);
        scrollView.setMenuBut(menuBut);
    }

    /**
     * Refuses to start unless at least one channel holds a heart sensor, and does nothing when
     * acquisition is already running.
     */
    private void loadData() {
        if (channelSensors.isEmpty() || !existHeart()) {
            Toast.makeText(HeartRateActivity.this, R.string.prompt_input_heart_sensor, Toast.LENGTH_SHORT).show();
            return;

        } else {
            if (isStartLoad == false) {
                Toast.makeText(HeartRateActivity.this, R.string.prompt_begin_loaddata, Toast.LENGTH_SHORT).show();
                countEnd = false;
                count = new CountActivity(10000, 1000);
                count.start();
                // Reset so the first sample after the countdown is written immediately.
                lastRunTime = 0;
                LabConstant.labSDK.setIntervalCMD("06");
                isStartLoad = true;
                // The commands run off the UI thread so the 100 ms pause between command 2 and
                // command 3 does not block the screen; an interrupt skips command 3.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            LabConstant.labSDK.sendCmd(2);
                            Thread.sleep(100);
                            LabConstant.labSDK.sendCmd(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        }
    }

    /**
     * lastRunTime is always cleared, but command 4 is sent and the timer cancelled only when
     * loading is running and sensors remain. Cancelling skips onFinish, so stopping mid-countdown
     * leaves the countdown text in the readout.
     */
    private void stopLoadData() {
        lastRunTime = 0;
        if (isStartLoad == true && !channelSensors.isEmpty()) {
            Toast.makeText(HeartRateActivity.this, R.string.prompt_stop_loaddata, Toast.LENGTH_SHORT).show();
            LabConstant.labSDK.sendCmd(4);
            isStartLoad = false;
            count.cancel();
        }
    }

    @Override
    protected void processOnLoadData() {
        // Needs both a raw variable named HR1 and a data column for it; otherwise the callback
        // does nothing.
        if (varNameManager.existRAWVar("HR1") && columnsDataMap.containsKey("HR1")) {
            DataTable dataTable = columnsDataMap.get("HR1");
            int totalNum = dataTable.getCount();
            if (totalNum > 0) {
                double heartValue = 0;
                // Sorting the last seven samples and averaging indices 2 to 4 drops the two lowest
                // and two highest. Example: 70,72,71,150,69,73,72 sorts to 69,70,71,72,72,73,150;
                // (71+72+72)/3 is about 71.67, so the 150 spike has no effect.
                if (totalNum >= 7) {
                    // average of the middle three of the last seven samples
                    List<Double> historyData = new ArrayList<Double>();
                    for (int i = totalNum - 7; i < totalNum; i++) {
                        historyData.add(dataTable.getDataByIndex(i).getValue());
                    }
                    Collections.sort(historyData);
                    double sum = 0;
                    for (int i = 2; i < 5; i++) {
                        sum += historyData.get(i);
                    }

                    heartValue = sum / 3;
                } else {
                    // With one to six samples there are too few to trim, so the newest raw sample
                    // is used.
                    heartValue = dataTable.getLast().getValue();
                }

                // Throttle: the first value after a reset is handled at once, later ones only when
                // 500 ms have passed. lastRunTime advances even while countEnd is false, so the
                // throttle keeps running during the countdown.
                long curRunTime = System.currentTimeMillis();
                if (lastRunTime == 0) {
                    if (countEnd) {
                        heartValueTV.setText(NumberUtils.formatValue(heartValue, "0"));
                    }
                    lastRunTime = curRunTime;
                } else if ((curRunTime - lastRunTime) >= 500) {
                    if (countEnd) {
                        heartValueTV.setText(NumberUtils.formatValue(heartValue, "0"));
                    }
                    lastRunTime = curRunTime;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, and then the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {
            // The menu button and the left segment share one path; only the left segment also gets
            // a pressed look. Both clear every check and then toggle the menu.
            case R.id.menuBut:
            case R.id.centerLeftLayout:
                if (v.getId() == R.id.centerLeftLayout) {
                    topLeftIV.setBackgroundResource(R.drawable.heart_top_left_left_press);
                    centerLeftLayout.setBackgroundResource(R.drawable.heart_center_left_press);
                    bottomLeftIV.setBackgroundResource(R.drawable.heart_bottom_left_left_press);

                    // The Handler is created on the UI thread, so the delayed runnable restores
                    // the normal images on that thread 500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            topLeftIV.setBackgroundResource(R.drawable.heart_top_left_normal);
                            centerLeftLayout.setBackgroundResource(R.drawable.heart_center_left_normal);
                            bottomLeftIV.setBackgroundResource(R.drawable.heart_bottom_left_normal);

                        }
                    }, 500);
                }
                adapter.cancleAllChecked();
                adapter.notifyDataSetChanged();
                scrollView.clickMenuBut();
                break;
            case R.id.deleteBut:
                // Every history entry matching a checked title is removed; j-- steps back so the
                // element that shifts into the freed slot is still tested.
                for (int i = 0; i < adapter.getCheckedTitle().size(); i++) {
                    String title = adapter.getCheckedTitle().get(i);
                    for (int j = 0; j < historyInfoList.size(); j++) {
                        if (historyInfoList.get(j).getTitle().equals(title)) {
                            historyInfoList.remove(j--);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.selectAllBut:
                adapter.setAllChecked();
                adapter.notifyDataSetChanged();
                break;

            // Starting is ignored while loading. After loadData, the reset segment is disabled
            // only if loading actually began, because loadData leaves isStartLoad false when no
            // heart sensor is found.
            case R.id.topCenterTV:
                if (isStartLoad == false) {
                    topLeftIV.setBackgroundResource(R.drawable.heart_top_left_top_press);
                    topCenterTV.setBackgroundResource(R.drawable.heart_top_center_press);
                    topRightIV.setBackgroundResource(R.drawable.heart_top_right_top_press);
                    loadData();
                    centerRightLayout.setClickable(!isStartLoad);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLeftIV.setBackgroundResource(R.drawable.heart_top_left_normal);
                            topCenterTV.setBackgroundResource(R.drawable.heart_top_center_normal);
                            topRightIV.setBackgroundResource(R.drawable.heart_top_right_normal);
                        }
                    }, 500);
                }
                break;
            // Clears the readout only while idle; during acquisition it shows a prompt instead.
            case R.id.centerRightLayout:
                if (isStartLoad == false) {
                    topRightIV.setBackgroundResource(R.drawable.heart_top_right_right_press);
                    centerRightLayout.setBackgroundResource(R.drawable.heart_center_right_press);
                    bottomRightIV.setBackgroundResource(R.drawable.heart_bottom_right_right_press);
                    heartValueTV.setText("");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topRightIV.setBackgroundResource(R.drawable.heart_top_right_normal);
                            centerRightLayout.setBackgroundResource(R.drawable.heart_center_right_normal);
                            bottomRightIV.setBackgroundResource(R.drawable.heart_bottom_right_normal);
                        }
                    }, 500);
                } else {
                    Toast.makeText(HeartRateActivity.this, R.string.prompt_loading_data, Toast.LENGTH_SHORT).show();
                }
                break;

            // Only acts while loading; stopping happens before the readout is read, so no further
            // sample can overwrite it.
            case R.id.bottomCenterTV:
                if (isStartLoad) {
                    bottomLeftIV.setBackgroundResource(R.drawable.heart_bottom_left_bottom_press);
                    bottomCenterTV.setBackgroundResource(R.drawable.heart_bottom_center_press);
                    bottomRightIV.setBackgroundResource(R.drawable.heart_bottom_right_bottom_press);
                    stopLoadData();
                    // If the readout still holds countdown text (value plus time unit), no reading
                    // was taken and nothing is recorded.
                    if (!heartValueTV.getText().toString().contains(getString(R.string.time_unit_local))) {
                        HeartHistoryInfo heartInfo = new HeartHistoryInfo();
                        heartInfo.setTitle(DateUtils.localeDate());
                        // The title is the current date from DateUtils; the parsed reading is
                        // truncated to an int, so 71.9 would be stored as 71.
                        heartInfo.setValue((int) NumberUtils.parseStr(heartValueTV.getText().toString()));
                        historyInfoList.add(heartInfo);
                    }
                    centerRightLayout.setClickable(true);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            bottomLeftIV.setBackgroundResource(R.drawable.heart_bottom_left_normal);
                            bottomCenterTV.setBackgroundResource(R.drawable.heart_bottom_center_normal);
                            bottomRightIV.setBackgroundResource(R.drawable.heart_bottom_right_normal);

                        }
                    }, 500);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stops the device with command 4 and cancels the countdown only when no heart sensor remains
     * on any channel; the base handling runs afterwards either way.
     */
    @Override
    public void onSensorPlugOut(CBSensorInfo sInfo) {
        boolean isFlag = channelSensors.isEmpty() || !existHeart();
        if (isFlag) {
            isStartLoad = false;
            LabConstant.labSDK.sendCmd(4);
            centerRightLayout.setClickable(true);
            if (count != null) {
                count.cancel();
            }
        }
        super.onSensorPlugOut(sInfo);

    }

    /**
     * Re-enables the reset segment and cancels any countdown before the base class resets its
     * sensor state.
     */
    @Override
    public void resetSensors() {
        centerRightLayout.setClickable(true);
        if (count != null) {
            count.cancel();
        }
        super.resetSensors();
    }

    /**
     * Countdown built in loadData with 10,000 ms total and 1,000 ms ticks; its ticks and its end
     * drive what the readout shows.
     */
    class CountActivity extends CountDownTimer {

        public CountActivity(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {
            // Integer division shows whole seconds left; for example 9,980 ms displays as 9
            // followed by the time unit.
            heartValueTV.setText(time / 1000 + getString(R.string.time_unit_local));
        }

        @Override
        public void onFinish() {
            // Clearing lastRunTime and setting countEnd lets the very next processed sample appear
            // in the readout without waiting on the throttle.
            heartValueTV.setText("");
            lastRunTime = 0;
            countEnd = true;
        }
    }

    // checks channels 1..8 for a heart rate sensor (sensor id 78)
    private boolean existHeart() {
        boolean isHeart = false;

        // Only channels 1 to 8 are scanned, and the first sensor with id 78 ends the search; the
        // containsKey check avoids calling getId on an empty channel.
        for (int chIndex = 1; chIndex <= 8; chIndex++) {
            if (channelSensors.containsKey(chIndex)) {
                if (channelSensors.get(chIndex).getId() == 78) {
                    isHeart = true;
                    break;
                }
            }
        }
        return isHeart;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back rebuilds dialog 0 by removing it before showing it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeDialog(0);
            showDialog(0);
        }
        // Returning true for every key consumes all key events, not only back, so the default back
        // handling never runs.
        return true;
    }

}
