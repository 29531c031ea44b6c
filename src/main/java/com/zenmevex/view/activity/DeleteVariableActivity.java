/*
 * Lets the user tick custom variables held by BaseActivity.varNameManager and delete them,
 * refusing while another variable still depends on one. The "delType" extra picks the list: 0 for
 * getCustomVarTypeList and 1 for getCustomList. Row taps toggle a name in the adapter's mChecked
 * map. The delete button runs delValidity over the adapter's checked names, and only if that
 * passes does it delete each one and return result code 2 with "delRes" set to true. A release
 * outside mainLayout closes the screen.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.view.adapter.DeleteVarAdapter;

import java.util.ArrayList;

public class DeleteVariableActivity extends Activity
{

	private TextView delVarTitleTV = null;
	private ImageButton delBut = null;
	private ListView customVarList = null;
	private DeleteVarAdapter adapter = null;
	private LinearLayout mainLayout = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_delete_custom_var);
		initView();
	}

	private void initView()
	{
		int delType = -1;
		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle.containsKey("delType"))
			{
				delType = bundle.getInt("delType");
			}
		}
		mainLayout = (LinearLayout) findViewById(R.id.delCustomVarLayout);
		delVarTitleTV = (TextView) findViewById(R.id.delVarTitleTV);
		delBut = (ImageButton) findViewById(R.id.delVarBut);
		customVarList = (ListView) findViewById(R.id.delVar_listview);
		delVarTitleTV.setText(R.string.title_delete_var);

		// Any other delType leaves adapter null.
		if (delType == 0)
		{
			adapter = new DeleteVarAdapter(this,
					BaseActivity.varNameManager.getCustomVarTypeList());
		}
		else if (delType == 1)
		{
			adapter = new DeleteVarAdapter(this, BaseActivity.varNameManager.getCustomList());
		}
		customVarList.setAdapter(adapter);
		customVarList
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// Each row must be a RelativeLayout whose first child is the CheckBox. A
						// tap flips both the box and the map entry so they stay in step, and
						// unticking removes the key instead of storing false.
						CheckBox c = (CheckBox) ((RelativeLayout) view)
								.getChildAt(0);
						String key = "";
						// constants are keyed by their const name
						if (adapter.getItem(position).getType() != 3)
						{
							key = adapter.getItem(position).getVarName();
						}
						else
						{
							key = ((ConstValue) adapter.getItem(position))
									.getConstName();
						}
						if (adapter.getmChecked().containsKey(key))
						{
							c.setChecked(false);
							adapter.getmChecked().remove(key);
						}
						else
						{
							c.setChecked(true);
							adapter.getmChecked().put(key, true);
						}
					}
				});

		delBut.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// All checks run before any deletion, so one conflict leaves every variable in
				// place, and nothing happens when no name is checked.
				if (delValidity() && adapter.getCheckedVar().size() > 0)
				{
					for (int i = 0; i < adapter.getCheckedVar().size(); i++)
					{
						BaseActivity.varNameManager.delCustomVar(adapter.getCheckedVar()
								.get(i));
					}
					adapter.notifyDataSetChanged();
					// The launching intent is reused as the result data.
					Intent intent = DeleteVariableActivity.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("delRes", true);
					intent.putExtras(bundle);
					DeleteVariableActivity.this.setResult(2, intent);
					DeleteVariableActivity.this.finish();
				}
			}
		});
	}

	// checks that no formula or increment variable still refers to a variable about to be deleted
	private boolean delValidity()
	{
		// Each checked name is compared with every variable. A formula (type 0) blocks it when its
		// variable name list contains the name, and an increment (type 1) blocks it when
		// getSynVarName() equals it. The first conflict shows a toast naming the dependent
		// variable and its formula and returns false at once.
		for (int j = 0; j < adapter.getCheckedVar().size(); j++)
		{
			String needDelVarName = adapter.getCheckedVar().get(j);
			ArrayList<BaseVarInfo> allVarList = BaseActivity.varNameManager.getAllVarList();
			for (int i = 0; i < allVarList.size(); i++)
			{
				if (allVarList.get(i).getType() == 0)
				{
					VarFormulaInfo temp = (VarFormulaInfo) allVarList.get(i);
					if (temp.getVarNameList().contains(needDelVarName))
					{
						Toast.makeText(
								DeleteVariableActivity.this,
								temp.getVarName()
										+ "("
										+ temp.getShowFormula()
										+ ")"
										+ getString(R.string.prompt_del_var_prefix)
										+ needDelVarName
										+ getString(R.string.prompt_del_var_suffix),
								0).show();
						return false;
					}
				}
				else if (allVarList.get(i).getType() == 1)
				{
					VarIncrementInfo temp = (VarIncrementInfo) allVarList
							.get(i);
					if (temp.getSynVarName().equals(needDelVarName))
					{
						Toast.makeText(
								DeleteVariableActivity.this,
								temp.getVarName()
										+ "("
										+ temp.getShowFormaul()
										+ ")"
										+ getString(R.string.prompt_del_var_prefix)
										+ needDelVarName
										+ getString(R.string.prompt_del_var_suffix),
								0).show();
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evnet)
	{
		super.onTouchEvent(evnet);
		int H = mainLayout.getHeight();
		int W = mainLayout.getWidth();
		switch (evnet.getAction())
		{
		case MotionEvent.ACTION_UP:
			int x = (int) evnet.getX();
			int y = (int) evnet.getY();
			// A release at or beyond mainLayout's width or height finishes the screen. The method
			// returns false in every case.
			if (x <= 0 || x >= W || y <= 0 || y >= H)
			{
				finish();
			}
			break;
		}
		return false;
	}
}
