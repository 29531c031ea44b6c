/*
 * Shows a menu of fitting and curve operations for one selected data curve and reports the choice
 * to its caller. The caller passes an XYMultipleSeriesRenderer under "Renderer"; series index 0 is
 * never offered, and the series at index 1 is preselected when present. Tapping the curve name
 * opens SelectLineActivity to pick another index. Choosing a list item writes the action and the
 * selected index ("position") into the launching intent and finishes with result code 0x0A, except
 * the polynomial item, which first asks for a degree in a PolyNumDialog.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.FitOperationAdapter;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.PolyNumDialog;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CurveFittingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Indexed directly by list position in onItemClick, so the fitted_line_name array must have an
     * entry at every position that falls into the default fitting branch and at index 2.
     */
    private String[] fitLineName = null; //拟合曲线的曲线名称

    private ListView curveListView = null; //显示各种功能操作

    private FitOperationAdapter adapter = null;

    private MarqueeTextView curveLineTxt = null; //显示曲线名称

    private XYMultipleSeriesRenderer curXYMRenderer = null; //保存曲线信息

    private LinearLayout mainLayout = null;

    /**
     * Stays -1 when fewer than two series were passed, and that -1 is then sent back as
     * "position".
     */
    private int fatherPosition = -1;  //当前选中项

    private Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_curve_fitting);
        initView();
    }

    private void initView() {

        fitLineName = getResources().getStringArray(R.array.fitted_line_name);
        String[] fitItemName = getResources().getStringArray(R.array.curve_names);

        mainLayout = (LinearLayout) findViewById(R.id.fitListLayout);
        curveListView = (ListView) findViewById(R.id.curvefittings_listview);
        curveLineTxt = (MarqueeTextView) findViewById(R.id.which_curve_lines);
        curveLineTxt.setOnClickListener(this);

        // Order matters: the icon at index i goes with curve_names entry i, and onItemClick's
        // switch hardcodes positions 2, 9, 10, 11 and 12.
        int[] itemImage = {
                R.drawable.line_image,
                R.drawable.pwx_image,
                R.drawable.polynomial,
                R.drawable.sin,
                R.drawable.cos,
                R.drawable.logarithmic,
                R.drawable.exponential,
                R.drawable.reciprocal,
                R.drawable.hyperbola,
                R.drawable.integral_iamge,
                R.drawable.cancle_integral_iamge,
                R.drawable.show_data_form,
                R.drawable.somth_curve
        };
        adapter = new FitOperationAdapter(this, fitItemName, itemImage);

        curveListView.setAdapter(adapter);
        curveListView.setOnItemClickListener(this);

        //默认选中第一条数据曲线

        if (getIntent().hasExtra("Renderer")) {
            curXYMRenderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra("Renderer");
            // Selection starts at index 1, so with a single renderer no curve name is shown and
            // fatherPosition remains -1.
            if (curXYMRenderer.getSeriesRendererCount() > 1) {
                XYSeriesRenderer render = (XYSeriesRenderer) curXYMRenderer.getSeriesRendererAt(1);
                curveLineTxt.setText(render.getLineName());
                curveLineTxt.setTextColor(render.getLineColor());
                fatherPosition = 1;
            }
        }
    }

    @Override
    protected void onStop() {
        // Adapter bitmaps are released on every stop, before the superclass handles onStop.
        adapter.recyleBitmap();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.which_curve_lines:
                // Picking another curve needs at least two series; request code 0x0D is the one
                // onActivityResult expects back.
                if (curXYMRenderer != null && curXYMRenderer.getSeriesRendererCount() > 1) {
                    Intent intent = new Intent(this, SelectLineActivity.class);
                    intent.putExtra("Renderer_SelLine", curXYMRenderer);
                    startActivityForResult(intent, 0x0D);
                } else {
                    Toast.makeText(this, R.string.no_data_line, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        switch (position) {
            case 2:  //多项式
                // Removing the dialog first makes showDialog call onCreateDialog again, so each
                // tap gets a fresh PolyNumDialog instead of the cached one with its old input.
                removeDialog(22);
                showDialog(22);
                break;
            case 9:  //积分
                // The label's current text colour is the selected series' line colour (set in
                // initView or onActivityResult), and it is sent so the integral can be drawn in
                // that colour.
                bundle.putInt("integralColor", curveLineTxt.getTextColors().getDefaultColor());
                bundle.putInt("position", fatherPosition);
                intent.putExtras(bundle);
                setResult(0x0A, intent);
                finish();
                break;
            case 10: //取消积分
                // This marker string, like "DataTable" and "Smoothing" below, only tells the
                // caller which action was chosen; each is paired with the selected index.
                bundle.putString("Delete_integration", "Delete_integration");
                bundle.putInt("position", fatherPosition);
                intent.putExtras(bundle);
                setResult(0x0A, intent);
                finish();
                break;
            case 11: //数据表格
                bundle.putString("DataTable", "DataTable");
                bundle.putInt("position", fatherPosition);
                intent.putExtras(bundle);
                setResult(0x0A, intent);
                finish();
                break;
            case 12: //平滑曲线
                bundle.putString("Smoothing", "Smoothing");
                bundle.putInt("position", fatherPosition);
                intent.putExtras(bundle);
                setResult(0x0A, intent);
                finish();
                break;
            // Positions 0, 1 and 3 to 8 land here: the fit name is taken from fitLineName at the
            // same position and "fitStyle" is the position itself, e.g. tapping position 3 sends
            // fitLineName[3] with fitStyle 3. polyNum is -1 because only the polynomial fit
            // carries a degree.
            default: //各种拟合
                bundle.putString("lineName", fitLineName[position]);
                Integer nv = Integer.valueOf(-1);
                bundle.putInt("polyNum", nv); //多项式默认-1
                bundle.putInt("position", fatherPosition);
                bundle.putInt("fitStyle", position);
                intent.putExtras(bundle);
                setResult(0x0A, intent);
                finish();
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The superclass result is kept for any id other than 22; only id 22 is replaced by the
        // degree dialog.
        dialog = super.onCreateDialog(id);

        if (id == 22) {

            dialog = new PolyNumDialog(CurveFittingActivity.this, R.style.dialog).setOkButListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A degree of -1 or above 5 marks the input with an error and keeps the dialog
                    // open; an accepted degree such as 3 is sent as polyNum 3 with fitStyle 2 and
                    // fitLineName[2].
                    if (((PolyNumDialog) dialog).getPolyNum() == -1 || ((PolyNumDialog) dialog).getPolyNum() > 5) {
                        ((PolyNumDialog) dialog).setPolyNumETError();
                    } else {
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("lineName", fitLineName[2]);
                        int nv = ((PolyNumDialog) dialog).getPolyNum().intValue();
                        bundle.putInt("polyNum", nv);
                        bundle.putInt("position", fatherPosition);
                        bundle.putInt("fitStyle", 2);
                        intent.putExtras(bundle);
                        setResult(0x0A, intent);
                        dialog.dismiss();
                        finish();
                    }
                }
            }).setCancelButListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result carrying "selLineIndex" with result code 0x0D updates the selection; the
        // returned index replaces fatherPosition and the label takes that series' name and colour.
        // The request code is not checked.
        if (data != null) {
            Bundle bundle;
            bundle = data.getExtras();
            if (bundle.containsKey("selLineIndex") && 0x0D == resultCode) {  //曲线选择框
                fatherPosition = bundle.getInt("selLineIndex");
                XYSeriesRenderer render = (XYSeriesRenderer) curXYMRenderer.getSeriesRendererAt(fatherPosition);
                curveLineTxt.setText(render.getLineName());
                curveLineTxt.setTextColor(render.getLineColor());
            }
        }
    }

    /**
     * 点击屏幕空白处退出
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same outside-tap rule as the other dialog activities: an ACTION_UP outside the main
        // layout's width and height, or on its border, finishes the activity, and false is
        // returned.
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
