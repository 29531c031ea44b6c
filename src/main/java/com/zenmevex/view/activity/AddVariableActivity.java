/*
 * Lets the user define a custom variable with a display name, a variable name, a unit and a
 * decimal count, and registers it with the shared BaseActivity.varNameManager. The unit comes back
 * from SelectUnitActivity through onActivityResult, and the decimal text comes from a
 * SelectDecimalDialog built in onCreateDialog. Pressing OK runs canAddVar, finishes filling curVar
 * from the two labels and adds it. The outcome goes back to the caller as a boolean "addRes" extra
 * with result code 1. Cancel, or a touch that lands outside mainLayout, closes the screen without
 * adding anything.
 */
package com.zenmevex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.util.VarUnits;
import com.zenmevex.view.MarqueeTextView;
import com.zenmevex.view.widget.SelectDecimalDialog;

import java.util.Locale;

/**
 * 自定义变量界面
 */
public class AddVariableActivity extends Activity implements View.OnClickListener {
    private EditText nameET = null;
    private EditText varNameET = null;
    private MarqueeTextView unitTV = null;
    private TextView decimalsTV = null;
    private Button okBut = null;
    private Button cancelBut = null;
    /**
     * Kept in a field so the item listener created in onCreateDialog can cast it back to
     * SelectDecimalDialog and dismiss it.
     */
    private Dialog dialog = null;
    /**
     * A single instance for the life of the screen: canAddVar writes the name and variable name,
     * and the OK handler adds the rest, so a failed attempt leaves partial values that the next
     * attempt overwrites.
     */
    private BaseVarInfo curVar = new BaseVarInfo();
    /**
     * Its width and height bound the area that onTouchEvent treats as inside the screen.
     */
    private LinearLayout mainLayout = null;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_variable);
        initView();
    }

    /**
     * 初始化界面内容
     */
    private void initView() {
        mainLayout = (LinearLayout) this.findViewById(R.id.addVarLayout);
        nameET = (EditText) this.findViewById(R.id.nameET);
        varNameET = (EditText) this.findViewById(R.id.varNameET);
        unitTV = (MarqueeTextView) this.findViewById(R.id.varUnitTV);
        decimalsTV = (TextView) this.findViewById(R.id.varDecimalTV);
        okBut = (Button) this.findViewById(R.id.okAddVarBut);
        cancelBut = (Button) this.findViewById(R.id.cancelAddVarBut);
        unitTV.setOnClickListener(this);
        decimalsTV.setOnClickListener(this);
        okBut.setOnClickListener(this);
        cancelBut.setOnClickListener(this);
    }

    /**
     * 判断是否可以添加
     */
    private boolean canAddVar() {
        // Fields are checked in order and the method returns at the first failure, so at most one
        // error is shown; the name is stored in curVar even if the variable-name check then fails.
        if (nameET.getText().toString().trim().equals("")) {
            nameET.setError(this.getString(R.string.error_entry_name));// 名称不能为空
            return false;
        } else {
            curVar.setName(nameET.getText().toString().trim());
        }
        if (varNameET.getText().toString().trim().equals("")) {
            varNameET.setError(this.getString(R.string.error_entry_varname));// 变量名称不能为空
            return false;
        } else {
            // The variable name is upper-cased with the default locale before the duplicate check,
            // so " abc " is checked and stored as "ABC".
            String varName = varNameET.getText().toString().trim().toUpperCase(Locale.getDefault());
            if (BaseActivity.varNameManager.existCustomVar(varName)) {
                varNameET.setError(this.getString(R.string.error_varname_exist));// 变量已存在
                return false;
            } else {
                // Writes the normalised name back into the field and moves the cursor to its end
                // so the user sees what will be saved.
                varNameET.setText(varName);
                varNameET.setSelection(varNameET.getText().length());
                curVar.setVarName(varName);
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okAddVarBut:
                if (canAddVar()) {
                    curVar.setType(2);
                    curVar.setUnit(unitTV.getText().toString().trim());
                    // The decimal label text is turned into curVar's decimal using the list of
                    // decimal strings, and that value then indexes the list of format strings.
                    curVar.setDecimal(decimalsTV.getText().toString().trim(), VarUnits.getDecimalStrList(this));
                    curVar.setFormatString(VarUnits.getFormatStrList(this).get(curVar.getDecimal()));
                    // Whatever the manager returns is passed back in "addRes"; the screen finishes
                    // in both cases once validation has passed.
                    boolean addRes = BaseActivity.varNameManager.addCustomVar(curVar);
                    Intent i = getIntent();
                    Bundle data = new Bundle();
                    data.putBoolean("addRes", addRes);
                    i.putExtras(data);
                    setResult(1, i);
                    finish();
                }
                break;
            case R.id.cancelAddVarBut:
                finish();
                break;
            case R.id.varUnitTV:
                Intent intent = new Intent(this, SelectUnitActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.varDecimalTV:
                // Removing first makes the Activity call onCreateDialog again instead of reusing a
                // cached dialog.
                removeDialog(13);
                showDialog(13);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    public Dialog onCreateDialog(int id) {
        // Ids other than 13 fall back to the base implementation's result.
        dialog = super.onCreateDialog(id);
        switch (id) {
            case 13:
                dialog = new SelectDecimalDialog(this, R.style.dialog).setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int which, long itemId) {
                        // Only the label text is set here; it is parsed into curVar when OK is
                        // pressed.
                        decimalsTV.setText(((SelectDecimalDialog) dialog).getItem(which));
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
        return dialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used to launch SelectUnitActivity; the label changes only when
        // the returned extras contain "unit".
        if (requestCode == 0) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras.containsKey("unit")) {
                    unitTV.setText(extras.getString("unit"));
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Touches that no view consumes reach this method; a release outside the layout's size
        // closes the screen, e.g. with a 600×400 layout a release at x=650 or at y=0 finishes,
        // while one at (300, 200) does not.
        int baseH = mainLayout.getHeight();
        int baseW = mainLayout.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 点击布局以外区域时关闭
                if ((x <= 0 || x >= baseW) || (y <= 0 || y >= baseH)) {
                    finish();
                }
                break;
        }
        return false;
    }
}
