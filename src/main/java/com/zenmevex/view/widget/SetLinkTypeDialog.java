/*
 * Lets the user pick USB or Bluetooth as the link type with two radio buttons, preselecting the
 * type currently reported by LabConstant.labSDK. Callers register OK and cancel listeners before
 * showing the dialog, then read the choice through getLinkType, which maps the checked button back
 * to the same numeric code.
 */
package com.zenmevex.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.zenmevex.R;
import com.zenmevex.util.LabConstant;

public class SetLinkTypeDialog extends Dialog {

	private RadioButton usbRB = null, bluetoothRB = null;
	private Button okBut = null, cancelBut = null;
	/**
	 * Both are applied in onCreate, and only when both are non-null; setting just one leaves both
	 * buttons without listeners.
	 */
	private View.OnClickListener okListener = null, cancleListener = null;

	public SetLinkTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	public SetLinkTypeDialog(Context context) {
		super(context);
	}

	public SetLinkTypeDialog setOKListener(View.OnClickListener listener) {
		okListener = listener;
		return this;
	}

	public SetLinkTypeDialog setCancleListener(View.OnClickListener listener) {
		cancleListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_set_linktype);
		usbRB = (RadioButton) findViewById(R.id.usbRB);
		bluetoothRB = (RadioButton) findViewById(R.id.bluetoothRB);
		okBut = (Button) findViewById(R.id.okBut);
		cancelBut = (Button) findViewById(R.id.cancelBut);
		int linkType = LabConstant.labSDK.getLinkType();
		// 0 = USB, 1 = Bluetooth
		switch (linkType) {
		case 0:
			usbRB.setChecked(true);
			break;
		case 1:
			bluetoothRB.setChecked(true);
			break;
		// Any other value leaves both buttons unchecked, so getLinkType returns -1 until the user
		// picks one.
		default:
			break;
		}
		if (okListener != null && cancleListener != null) {
			okBut.setOnClickListener(okListener);
			cancelBut.setOnClickListener(cancleListener);
		}
	}

	/**
	 * Returns 0 or 1, matching the codes read in onCreate, or -1 when neither button is checked;
	 * onCreate must have run so the radio buttons exist.
	 */
	public int getLinkType() {
		if (usbRB.isChecked()) {
			return 0;
		} else if (bluetoothRB.isChecked()) {
			return 1;
		} else {
			return -1;
		}
	}
}
