/*
 * Lets the user tick data curves and their fitted curves for deletion, shown as groups with
 * children in an expandable list. initData builds the tree from the XYMultipleSeriesRenderer
 * passed as "Renderer": series from index 1 whose data type is not 2 become groups, type-2 series
 * become children of the group whose position equals their father id, and every tick flag is
 * reset. OK runs isDeleteLines, which gathers the ticked positions into delIDList; if it succeeds
 * they are returned as "deleteId" with result code 0x13, otherwise a toast is shown and the
 * activity stays open.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.DeleteExpandAdapter;

import java.util.ArrayList;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DeleteGroupsActivity extends Activity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, View.OnClickListener {

    private LinearLayout mainLayout = null;

    private ExpandableListView mListView = null;

    private DeleteExpandAdapter mAdapter = null;

    private Button okBtn = null;

    private Button cancleBtn = null;

    /**
     * Group renderers in the order they appear in the passed renderer; each group's children list
     * holds the type-2 series attached to it in initData.
     */
    private ArrayList<XYSeriesRenderer> allLinesProperty = new ArrayList<XYSeriesRenderer>();

    /**
     * Replaced by every isDeleteLines call; submit reads it right after that call, so
     * isDeleteLines must run first.
     */
    private ArrayList<Integer> delIDList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_expand_listview);
        initData();
        mainLayout = (LinearLayout) findViewById(R.id.delGroupLayout);
        okBtn = (Button) findViewById(R.id.positiveButton);
        cancleBtn = (Button) findViewById(R.id.negativeButton);
        mListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mAdapter = new DeleteExpandAdapter(this, allLinesProperty, mListView);
        mListView.setAdapter(mAdapter);
        // The default expand arrow is hidden; groups are instead expanded by openGroup after the
        // adapter is set, so children are visible from the start.
        mListView.setGroupIndicator(null);
        mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS); //子控件优先获取焦点
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        okBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        // Must come after setAdapter, because openGroup asks the adapter for the group count.
        openGroup();
    }

    private void openGroup() {
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    private void initData() {
        XYMultipleSeriesRenderer renderer = null;
        if (getIntent().hasExtra("Renderer")) {
            renderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra("Renderer");
            allLinesProperty.clear();
            for (int i = 1; i < renderer.getSeriesRendererCount(); i++) {
                XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                // Type-2 series are skipped in this pass and attached as children in the next one.
                // Every other series uses its own line name and colour as group name and colour,
                // and its children list is emptied so the next pass starts from nothing.
                if (seriesRenderer.getDataType() == 2) {
                    continue;
                } else {
                    seriesRenderer.setGroupName(seriesRenderer.getLineName());
                    seriesRenderer.setGroupNameColor(seriesRenderer.getLineColor());
                    allLinesProperty.add(seriesRenderer);
                    allLinesProperty.get(allLinesProperty.size() - 1).getChildenList().clear();
                }
            }
            // For each group, every type-2 series whose getNhLineFatherId equals the group's
            // getPosition is attached as a child; with groups at positions 1 and 3, a fitted
            // series with father id 3 goes under the second group. A type-2 series whose father id
            // matches no group appears nowhere in the tree.
            for (int k = 0; k < allLinesProperty.size(); k++) {
                for (int i = 1; i < renderer.getSeriesRendererCount(); i++) {
                    XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                    if (seriesRenderer.getDataType() == 2) {
                        int fatherID = seriesRenderer.getNhLineFatherId();
                        if (allLinesProperty.get(k).getPosition() == fatherID) {
                            allLinesProperty.get(k).addChildeninfo(seriesRenderer);
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Every group and child starts unticked, so nothing is selected until the user clicks.
            for (int i = 0; i < allLinesProperty.size(); i++) {
                allLinesProperty.get(i).setGroupDeleteState(false);
                for (int j = 0; j < allLinesProperty.get(i).getChildenList().size(); j++) {
                    ((XYSeriesRenderer) allLinesProperty.get(i).getChildenList().get(j)).setChildDeleteState(false);
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Toggles the child's delete flag and swaps the checkbox image, which is taken as the
        // row's view at index 1; returning true consumes the click.
        boolean state = ((XYSeriesRenderer) allLinesProperty.get(groupPosition).getChildenList().get(childPosition)).isChildDeleteState();
        XYSeriesRenderer render = (XYSeriesRenderer) allLinesProperty.get(groupPosition).getChildenList().get(childPosition);
        ImageView imageView = (ImageView) ((RelativeLayout) v).getChildAt(1);
        if (state) {
            render.setChildDeleteState(false);
            imageView.setBackgroundResource(R.drawable.common_default_checkbox_off);
        } else {
            render.setChildDeleteState(true);
            imageView.setBackgroundResource(R.drawable.common_default_checkbox_on);
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean state = allLinesProperty.get(groupPosition).isGroupDeleteState();
        XYSeriesRenderer render = allLinesProperty.get(groupPosition);
        // The group checkbox is the row's view at index 2. Returning true consumes the click, so
        // the list does not collapse or expand the group and it stays open.
        ImageView imageView = (ImageView) ((RelativeLayout) v).getChildAt(2);
        if (state) {
            render.setGroupDeleteState(false);
            imageView.setBackgroundResource(R.drawable.common_default_checkbox_off);
        } else {
            render.setGroupDeleteState(true);
            imageView.setBackgroundResource(R.drawable.common_default_checkbox_on);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                submit();
                break;
            case R.id.negativeButton:
                finish();
                break;
        }
    }

    private void submit() {
        // With nothing ticked, isDeleteLines returns true and an empty "deleteId" list is sent
        // back.
        if (isDeleteLines()) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("deleteId", delIDList);
            intent.putExtras(bundle);
            setResult(0x13, intent);
            finish();
        } else {
            // Reached only when isDeleteLines returned false; the message chosen depends on how
            // many positions it collected before stopping.
            if (delIDList.size() == 0) { //所有的曲线都不被选择
                Toast.makeText(this, R.string.cant_control_lines_remain, Toast.LENGTH_SHORT).show();
            } else {  //组被选中但组内曲线未全选
                Toast.makeText(this, R.string.cant_delete_groups_remain, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Walks groups in order. A ticked group adds its own position, then each child's position, but
     * returns false at the first unticked child, leaving delIDList partly filled; an unticked
     * group adds only its ticked children. Example: group 1 ticked with children 4 and 5 ticked,
     * and group 3 unticked with child 6 ticked, gives [1, 4, 5, 6] and true; unticking 5 stops at
     * [1, 4] and returns false. A ticked group with no children adds only its own position.
     */
    public boolean isDeleteLines() {
        delIDList = new ArrayList<Integer>();
        for (int i = 0; i < allLinesProperty.size(); i++) { //获取组
            boolean groupState = allLinesProperty.get(i).isGroupDeleteState();
            if (groupState) {  //只用保存组id，并验证组内是否或都选中了
                delIDList.add(allLinesProperty.get(i).getPosition());
                for (int k = 0; k < allLinesProperty.get(i).getChildenList().size(); k++) {
                    boolean childState = ((XYSeriesRenderer) allLinesProperty.get(i).getChildenList().get(k)).isChildDeleteState();
                    if (childState) {
                        delIDList.add(((XYSeriesRenderer) allLinesProperty.get(i).getChildenList().get(k)).getPosition());
                        continue;
                    } else {
                        return false;
                    }
                }
            } else {  //组id不选，子元素只用判断是否选中
                for (int j = 0; j < allLinesProperty.get(i).getChildenList().size(); j++) {
                    boolean childState = ((XYSeriesRenderer) allLinesProperty.get(i).getChildenList().get(j)).isChildDeleteState();
                    if (childState) {  //被选中
                        delIDList.add(((XYSeriesRenderer) allLinesProperty.get(i).getChildenList().get(j)).getPosition());
                    } else {
                        continue;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 点击屏幕空白处退出
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP outside the main layout's width and height, or on its border, finishes the
        // activity without a result; false reports the event as not handled.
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
