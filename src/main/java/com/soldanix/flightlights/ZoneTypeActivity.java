/*
 * Shows a picker with five light-type buttons and a cancel button. Each type button returns its
 * name string under TYPE with RESULT_OK and closes; cancel closes without setting a result. The
 * strings must match exactly those compared in ZoneSetActivity.onActivityResult, where they become
 * numeric zone types.
 */
package com.soldanix.flightlights;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.soldanix.base.ui.BaseActivity;

public class ZoneTypeActivity extends BaseActivity implements OnClickListener {
	public static final String TYPE = "type";

	private final String TYPE_DIM = "DIM";
	private final String TYPE_CT1 = "CT1";
	private final String TYPE_CT2 = "CT2";
	private final String TYPE_RGB = "RGB";
	private final String TYPE_RGBW = "RGBW";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_type);

		findViewById(R.id.select_type_dim).setOnClickListener(this);
		findViewById(R.id.select_type_ct1).setOnClickListener(this);
		findViewById(R.id.select_type_ct2).setOnClickListener(this);
		findViewById(R.id.select_type_rgb).setOnClickListener(this);
		findViewById(R.id.select_type_rgbw).setOnClickListener(this);
		findViewById(R.id.select_type_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_type_dim:
			intentResult(TYPE_DIM);
			break;
		case R.id.select_type_ct1:
			intentResult(TYPE_CT1);
			break;
		case R.id.select_type_ct2:
			intentResult(TYPE_CT2);
			break;
		case R.id.select_type_rgb:
			intentResult(TYPE_RGB);
			break;
		case R.id.select_type_rgbw:
			intentResult(TYPE_RGBW);
			break;
		case R.id.select_type_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	public void intentResult(String type) {
		// The intent here only carries the result extra back to whichever activity started this
		// screen.
		Intent intent = new Intent(ZoneTypeActivity.this, ZoneSetActivity.class);
		intent.putExtra(TYPE, type);
		setResult(RESULT_OK, intent);
		finish();
	}
}
