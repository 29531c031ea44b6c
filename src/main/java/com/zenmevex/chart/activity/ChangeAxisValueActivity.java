/*
 * Lets the user edit the x and y ranges of a chart axis. The launching intent must carry an
 * AxisValueInfo under "rangeValues"; its four bounds are shown with two decimals in fields that
 * use NumKeyListener. On OK the text is parsed, written back formatted and, if each minimum is
 * below its maximum, returned as a new AxisValueInfo under "axisValue" with result code 0x11.
 * Cancel or a tap outside the main layout closes the activity without setting a result.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.entity.AxisValueInfo;
import com.zenmevex.util.Constant;
import com.zenmevex.util.NumKeyListener;
import com.zenmevex.util.NumberUtils;

/**
 * 修改坐标轴的值
 */

public class ChangeAxisValueActivity extends Activity implements View.OnClickListener {

    private EditText xMinET = null, xMaxET = null, yMinET = null, yMaxET = null; //设置范围
    private Button okBut = null, cancelBut = null; //确定、取消
    private LinearLayout mainLayout = null;

    private AxisValueInfo oldAxisInfo = null; //保存原始坐标轴坐标信息

    /**
     * Pattern handed to NumberUtils.formatValue for the initial field text; settingAxisValue
     * passes the same "0.00" literal directly instead of reading this field.
     */
    private String axisFormatStr = "0.00"; //坐标轴显示保留两位小数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_axis_value);
        initView();
    }

    private void initView() {

        mainLayout = (LinearLayout) findViewById(R.id.showRangeLayout);
        xMinET = (EditText) findViewById(R.id.xMinET);
        xMaxET = (EditText) findViewById(R.id.xMaxET);
        yMinET = (EditText) findViewById(R.id.yMinET);
        yMaxET = (EditText) findViewById(R.id.yMaxET);
        okBut = (Button) findViewById(R.id.okBut);
        cancelBut = (Button) findViewById(R.id.cancelBut);

        okBut.setOnClickListener(this);
        cancelBut.setOnClickListener(this);

        //设置反应输入的KeyListener
        xMinET.setKeyListener(new NumKeyListener());
        xMaxET.setKeyListener(new NumKeyListener());
        yMinET.setKeyListener(new NumKeyListener());
        yMaxET.setKeyListener(new NumKeyListener());

        //获取范围信息
        oldAxisInfo = (AxisValueInfo) getIntent().getSerializableExtra("rangeValues");
        xMinET.setText(NumberUtils.formatValue(oldAxisInfo.getxMin(), axisFormatStr));
        xMaxET.setText(NumberUtils.formatValue(oldAxisInfo.getxMax(), axisFormatStr));
        yMinET.setText(NumberUtils.formatValue(oldAxisInfo.getyMin(), axisFormatStr));
        yMaxET.setText(NumberUtils.formatValue(oldAxisInfo.getyMax(), axisFormatStr));

        //光标移到末端
        xMinET.setSelection(xMinET.getText().length());
        xMaxET.setSelection(xMaxET.getText().length());
        yMinET.setSelection(yMinET.getText().length());
        yMaxET.setSelection(yMaxET.getText().length());
    }

    /**
     * 设置新的范围值 并返回
     */
    private void settingAxisValue() {
        String xMinValue = xMinET.getText().toString().trim();
        String xMaxValue = xMaxET.getText().toString().trim();
        String yMinValue = yMinET.getText().toString().trim();
        String yMaxValue = yMaxET.getText().toString().trim();
        // All four trimmed fields must be non-empty; otherwise only the "input_value" hint is
        // shown and the activity stays open.
        if (!xMinValue.equals("") && !xMaxValue.equals("") && !yMinValue.equals("") && !yMaxValue.equals("")) {
            double xMin, xMax, yMin, yMax;
            try {
                // When Constant reports the special decimal point mode, a field that contains "."
                // is parsed with Double.valueOf and any other field goes through
                // NumberUtils.parseStr; for example "1.5" takes the Double path while "15" goes to
                // parseStr.
                if (Constant.isSpecialDecimalPoint()) {  //特殊小数点格式下，含"."的输入直接按Double解析
                    if (xMinValue.indexOf(".") != -1) {
                        xMin = Double.valueOf(xMinValue).doubleValue();
                    } else {
                        xMin = NumberUtils.parseStr(xMinValue);
                    }
                    if (xMaxValue.indexOf(".") != -1) {
                        xMax = Double.valueOf(xMaxValue).doubleValue();
                    } else {
                        xMax = NumberUtils.parseStr(xMaxValue);
                    }
                    if (yMinValue.indexOf(".") != -1) {
                        yMin = Double.valueOf(yMinValue).doubleValue();
                    } else {
                        yMin = NumberUtils.parseStr(yMinValue);
                    }
                    if (yMaxValue.indexOf(".") != -1) {
                        yMax = Double.valueOf(yMaxValue).doubleValue();
                    } else {
                        yMax = NumberUtils.parseStr(yMaxValue);
                    }

                } else {
                    xMin = NumberUtils.parseStr(xMinValue);
                    xMax = NumberUtils.parseStr(xMaxValue);
                    yMin = NumberUtils.parseStr(yMinValue);
                    yMax = NumberUtils.parseStr(yMaxValue);
                }
            } catch (Exception e) {  //输入数据格式有误
                Toast.makeText(this, R.string.error_value, Toast.LENGTH_SHORT).show();
                return;
            }
            // The fields are rewritten with the parsed values even when the range check below
            // rejects them, so the user sees how each input was read, e.g. "3" becomes "3.00".
            xMinET.setText(NumberUtils.formatValue(xMin, "0.00"));
            xMaxET.setText(NumberUtils.formatValue(xMax, "0.00"));
            yMinET.setText(NumberUtils.formatValue(yMin, "0.00"));
            yMaxET.setText(NumberUtils.formatValue(yMax, "0.00"));
            xMinET.setSelection(xMinET.getText().length());
            xMaxET.setSelection(xMaxET.getText().length());
            yMinET.setSelection(yMinET.getText().length());
            yMaxET.setSelection(yMaxET.getText().length());
            // Both axes must strictly increase; equal bounds such as xMin 2 and xMax 2 are
            // rejected.
            if (xMin < xMax && yMin < yMax) {
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                AxisValueInfo newInfo = new AxisValueInfo(xMin, xMax, yMin, yMax);
                bundle.putSerializable("axisValue", newInfo);
                intent.putExtras(bundle);
                // The launching intent is reused, so its original "rangeValues" extra goes back
                // together with the new "axisValue".
                setResult(0x11, intent);
                finish();
            } else {
                // Only one message is shown per click: if both axes are out of order, the x-axis
                // message wins.
                if (xMin >= xMax) {
                    Toast.makeText(this, R.string.x_axis_compare, Toast.LENGTH_SHORT).show();
                } else if (yMin >= yMax) {
                    Toast.makeText(this, R.string.y_axis_compare, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.input_value, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击响应事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okBut:
                settingAxisValue();
                break;
            case R.id.cancelBut:
                finish();
                break;
        }
    }

    /**
     * 点击屏幕空白处退出
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach this method only where no child view consumed them. On ACTION_UP the raw
        // event coordinates are compared with the main layout's width and height without any
        // offset; a point on the border (0, or exactly the width or height) counts as outside and
        // closes the activity. Returning false reports the event as not handled.
        super.onTouchEvent(event);
        final int layoutH = mainLayout.getHeight();
        final int layoutW = mainLayout.getWidth();
        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                x = (int) event.getX();
                y = (int) event.getY();
                if (!(x > 0 && x < layoutW && y > 0 && y < layoutH)) {
                    this.finish();
                }
                break;
        }
        return false;
    }
}
