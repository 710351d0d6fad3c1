/*
 * Collects a Wi-Fi password in a text field and returns it to the activity that started this
 * screen. OK puts the typed text in the result intent under SSID_PW with RESULT_OK; cancel
 * finishes without setting a result, so the caller sees the default cancelled code.
 */
package com.soldanix.flightlights;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soldanix.base.ui.BaseActivity;

public class WifiPasswordActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Result extra key; the caller must read the password under this same string.
	 */
	public static final String SSID_PW = "sssidPw";

	private EditText wifiPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifipassword);

		findViewById(R.id.wifipwd_cancel).setOnClickListener(this);
		findViewById(R.id.wifipwd_ok).setOnClickListener(this);
		wifiPwd = (EditText) findViewById(R.id.wifi_pwd);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifipwd_cancel:
			// The keyboard is hidden before finish on both buttons.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wifiPwd.getWindowToken(), 0);
			finish();
			break;
		case R.id.wifipwd_ok:
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wifiPwd.getWindowToken(), 0);
			// The text is returned as typed, including an empty string when nothing was entered.
			Intent intent = new Intent();
			intent.putExtra(SSID_PW, wifiPwd.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
