/*
 * Shows a dialog with an update item and a delete item, and wires caller-supplied click listeners
 * to them when the content view is built.
 */
package com.zenmevex.chart.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmevex.R;

/**
 * class DataSelectDialog -- 数据管理选择框
 */

public class DataSelectDialog extends Dialog {

    private TextView updateTV = null;
    private TextView deleteTV = null;
    private View.OnClickListener updateListener = null;
    private View.OnClickListener delListener = null;

    public DataSelectDialog(Context context) {
        super(context);
    }

    public DataSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the dialog so calls can be chained. Both must be called before the
     * dialog is first shown, since onCreate reads the listeners only then.
     */
    public DataSelectDialog setUpdataClickListener(View.OnClickListener listener) {
        this.updateListener = listener;
        return this;
    }

    public DataSelectDialog setDeleteClickListener(View.OnClickListener listener) {
        this.delListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_down);
        updateTV = findViewById(R.id.update_points);
        deleteTV = findViewById(R.id.delete_points);
        // Both listeners must be set: if either one is null, neither item gets a listener.
        if (delListener != null && updateListener != null) {
            updateTV.setOnClickListener(updateListener);
            deleteTV.setOnClickListener(delListener);
        }
    }
}
