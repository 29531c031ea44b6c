/*
 * Edits one text flag's content, bold, italic and underline styling, size and color, received as a
 * serialized FlagInfo in the launching intent's extras. initView copies the flag onto the
 * EditText's paint and the toggle icons, and every later change is made on that paint directly, so
 * the paint is the working state. On OK, flagSetUp reads the paint back into the same FlagInfo and
 * returns it with the unchanged flag id as result 18. Size and color are picked in dialogs that
 * onCreateDialog rebuilds on each click, and cancel or a release outside the main layout closes
 * without a result.
 */
package com.zenmevex.chart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevex.R;
import com.zenmevex.chart.adapter.FlagSizeAdapter;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.view.widget.ColorPickerDialog;
import com.zenmevex.view.widget.ListViewDialog;

public class FlagSetUpActivity extends Activity implements View.OnClickListener {

    // bold italic underline
    private TextView flagSizeTV = null, flagColorTV = null;
    private Button okBut = null, cancelBut = null;
    private EditText flagInfoET = null;
    private ImageView boldFaceIV = null, italicIV = null, underlineIV = null;

    private FlagInfo curFlag = null;
    /**
     * Read from the "flagId" extra and handed back unchanged under "flagIdRes".
     */
    private int curFlagId = 0;

    private LinearLayout mainLayout = null;
    /**
     * Holds the dialog onCreateDialog built most recently; the color OK listener casts it to
     * ColorPickerDialog, so it must still be the color dialog when OK is pressed.
     */
    private Dialog dialog = null;
    /**
     * Kept in a field so the size item listener can turn a clicked position into a size.
     */
    private FlagSizeAdapter sizeAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flag_set);
        initView();
    }

    /**
     * Needs extras holding "flagId" and "flagInfo"; with no extras the bundle is null and the
     * first get throws.
     */
    private void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.flagSetLayout);
        boldFaceIV = (ImageView) findViewById(R.id.boldFaceIV);
        italicIV = (ImageView) findViewById(R.id.italicIV);
        underlineIV = (ImageView) findViewById(R.id.underlineIV);
        flagSizeTV = (TextView) findViewById(R.id.flagSizeTV);
        flagColorTV = (TextView) findViewById(R.id.flagColorTV);
        flagInfoET = (EditText) findViewById(R.id.flagInfoET);
        okBut = (Button) findViewById(R.id.okFlagBut);
        cancelBut = (Button) findViewById(R.id.cancelFlagBut);
        boldFaceIV.setOnClickListener(this);
        italicIV.setOnClickListener(this);
        underlineIV.setOnClickListener(this);
        flagSizeTV.setOnClickListener(this);
        flagColorTV.setOnClickListener(this);
        okBut.setOnClickListener(this);
        cancelBut.setOnClickListener(this);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        this.curFlagId = bundle.getInt("flagId");
        this.curFlag = (FlagInfo) bundle.getSerializable("flagInfo");
        flagInfoET.getPaint().setFakeBoldText(this.curFlag.isBText());
        flagInfoET.getPaint().setUnderlineText(this.curFlag.isUText());
        flagInfoET.setText(this.curFlag.getText());
        flagInfoET.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.curFlag.getFontSize());
        flagInfoET.setTextColor(this.curFlag.getFontColor());
        // Puts the cursor after the last character; this needs the flag's text to be non-null.
        flagInfoET.setSelection(this.curFlag.getText().length());
        // Italic is drawn as a paint skew of -0.5, not as a typeface, and flagSetUp reads any
        // negative skew back as italic.
        if (this.curFlag.isIText()) {
            flagInfoET.getPaint().setTextSkewX(-0.5f);
        }

        boldFaceIV.setSelected(this.curFlag.isBText());
        italicIV.setSelected(this.curFlag.isIText());
        underlineIV.setSelected(this.curFlag.isUText());
        // The label shows the stored size as a bare integer, e.g. 20 shows as "20".
        flagSizeTV.setText(String.valueOf(this.curFlag.getFontSize()));
        flagColorTV.setBackgroundColor(this.curFlag.getFontColor());
    }

    /**
     * Trims the text first, so input of only spaces counts as empty: a toast is shown and the
     * activity stays open.
     */
    private void flagSetUp() {
        String string = flagInfoET.getText().toString().trim();
        if (!string.equals("")) {
            Intent intent = this.getIntent();
            this.curFlag.setBText(flagInfoET.getPaint().isFakeBoldText());
            if (flagInfoET.getPaint().getTextSkewX() < 0) {
                this.curFlag.setIText(true);
            } else {
                this.curFlag.setIText(false);
            }
            this.curFlag.setUText(flagInfoET.getPaint().isUnderlineText());
            this.curFlag.setText(string);
            // The paint color is the one set by initView or by the color dialog.
            this.curFlag.setFontColor(flagInfoET.getPaint().getColor());
            // getTextSize returns float pixels; the cast truncates, so 20.7 would be stored as 20.
            this.curFlag.setFontSize((int) flagInfoET.getPaint().getTextSize());
            Bundle bundle = new Bundle();
            bundle.putInt("flagIdRes", this.curFlagId);
            bundle.putSerializable("flagInfoRes", this.curFlag);
            intent.putExtras(bundle);
            // The launching intent is reused as the result data, carrying the edited flag back.
            this.setResult(18, intent);
            this.finish();
        } else {
            Toast.makeText(this, R.string.tag_content, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle uses its icon's selected state as the current value, so icon and paint must
        // stay in step.
        switch (v.getId()) {
            case R.id.okFlagBut:
                this.flagSetUp();
                break;
            case R.id.cancelFlagBut:
                this.finish();
                break;
            case R.id.flagSizeTV:
                // Removing first makes showDialog call onCreateDialog again instead of reusing a
                // cached dialog.
                removeDialog(31);
                showDialog(31);
                break;
            case R.id.flagColorTV:
                removeDialog(28);
                showDialog(28);
                break;
            case R.id.boldFaceIV:
                this.flagInfoET.getPaint().setFakeBoldText(!v.isSelected());
                // Setting the same text again makes the EditText redraw with the changed paint;
                // setText moves the cursor, so the next line puts it back at the end.
                this.flagInfoET.setText(this.flagInfoET.getText());
                this.flagInfoET.setSelection(this.flagInfoET.getText().length());
                this.boldFaceIV.setSelected(!v.isSelected());
                break;
            case R.id.italicIV:
                if (v.isSelected()) {
                    flagInfoET.getPaint().setTextSkewX(0);
                } else {
                    flagInfoET.getPaint().setTextSkewX(-0.5f);
                }
                this.flagInfoET.setText(this.flagInfoET.getText());
                this.flagInfoET.setSelection(this.flagInfoET.getText().length());
                this.italicIV.setSelected(!v.isSelected());
                break;
            case R.id.underlineIV:
                this.flagInfoET.getPaint().setUnderlineText(!v.isSelected());
                this.flagInfoET.setText(this.flagInfoET.getText());
                this.flagInfoET.setSelection(this.flagInfoET.getText().length());
                this.underlineIV.setSelected(!v.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // For ids other than 28 and 31 the value from super is returned as is.
        dialog = super.onCreateDialog(id);
        switch (id) {
            case 28:
                dialog = new ColorPickerDialog(this, R.style.dialog)
                        .setOkButListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the shared field, which is this color dialog only while no
                                // other dialog has been created since.
                                int interColor = ((ColorPickerDialog) dialog)
                                        .getColorValue();
                                flagColorTV.setBackgroundColor(interColor);
                                flagInfoET.setTextColor(interColor);
                                removeDialog(28);
                            }
                        });
                break;
            case 31:
                sizeAdapter = new FlagSizeAdapter(this, 15, 28);
                dialog = new ListViewDialog(this, R.style.dialog,
                        this.getString(R.string.words_size))
                        .setListAdapter(sizeAdapter)
                        .setItemListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                int size = sizeAdapter.getItem(position);
                                flagSizeTV.setText(String.valueOf(size));
                                // In pixels, the unit initView and the stored size use.
                                flagInfoET.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                                // Dismisses and discards the size dialog, so the next click builds
                                // a new one.
                                removeDialog(31);
                            }
                        });
                break;
        }
        return dialog;
    }

    /**
     * Receives only touches no view consumed; a release at or beyond the layout's edges, e.g. x
     * equal to its width, closes the activity, and false is always returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int mainHeight = mainLayout.getHeight();
        int mainwidth = mainLayout.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // close when released outside the main layout
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x <= 0 || x >= mainwidth || y <= 0 || y >= mainHeight) {
                    this.finish();
                }
                break;
        }
        return false;
    }

}
