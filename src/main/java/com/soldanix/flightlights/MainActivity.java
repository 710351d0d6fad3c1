/*
 * This screen looks up the zone by MAC and index in the shared LightData, so edits persist in
 * memory for other screens. Each row's label and visibility come from ROWS for the zone's type.
 * Its starting value comes from the zone's point, white and progress. Any seek bar change reads
 * all five bars back into the zone and builds one LightColor. It then sends that to the Manager
 * colour command matching the type. Back and the back button both finish with RESULT_OK.
 */
package com.soldanix.flightlights;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;

/**
 * Sets the light of one zone (extras ip, device_mac, device_index) by its type. The rows are the
 * three channels of the zone's colour or colour-temperature choice (its point), the white level
 * and the brightness; each change is kept in the zone and sent to the device.
 */
public class MainActivity extends BaseActivity implements OnSeekBarChangeListener {

	/**
	 * Index i means the same row here, in LABEL_IDS, in each ROWS line and in the values array of
	 * onCreate: 0 to 2 are the point's channels, 3 is white and 4 is brightness.
	 */
	private static final int[] SEEK_IDS = { R.id.main_seek1, R.id.main_seek2, R.id.main_seek3,
			R.id.main_white, R.id.main_bright };

	private static final int[] LABEL_IDS = { R.id.main_label1, R.id.main_label2,
			R.id.main_label3, R.id.main_label_white, R.id.main_label_bright };

	// 各类型显示的行，null为不显示；类型0按RGBW处理
	private static final String[][] ROWS = {
			{ "R", "G", "B", "W", "Brightness" },
			{ null, null, null, null, "Brightness" },
			{ "NW", "WW", null, null, "Brightness" },
			{ "NW", "WW", "CW", null, "Brightness" },
			{ "R", "G", "B", null, "Brightness" },
			{ "R", "G", "B", "W", "Brightness" } };

	/**
	 * This is filled in onCreate in SEEK_IDS order and read back by index in onProgressChanged.
	 */
	private SeekBar[] seekBars = new SeekBar[SEEK_IDS.length];
	private Zone zone;
	private String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		ip = intent.getStringExtra("ip");
		zone = ((Wifi104Application) getApplication())
				.getLightData(intent.getStringExtra("device_mac")).getZones()
				.get(intent.getIntExtra("device_index", 0));

		((TextView) findViewById(R.id.main_name)).setText(zone.getName());
		((TextView) findViewById(R.id.main_type)).setText(
				getResources().getStringArray(R.array.zone_types)[zone.getType()]);
		// With no point chosen yet, the three channel bars start at 255 each.
		int point = zone.getPoint() == null ? Color.WHITE : zone.getPoint();
		int[] values = { Color.red(point), Color.green(point), Color.blue(point),
				zone.getWhite(), zone.getProgress() };
		for (int i = 0; i < SEEK_IDS.length; i++) {
			// The zone type picks the ROWS line, so it must be 0 to 5.
			String label = ROWS[zone.getType()][i];
			int visibility = label == null ? View.GONE : View.VISIBLE;
			TextView labelView = (TextView) findViewById(LABEL_IDS[i]);
			labelView.setText(label);
			labelView.setVisibility(visibility);
			seekBars[i] = (SeekBar) findViewById(SEEK_IDS[i]);
			seekBars[i].setVisibility(visibility);
			seekBars[i].setProgress(values[i]);
			// The listener is added only after setProgress, so filling the bars at start sends no
			// commands.
			seekBars[i].setOnSeekBarChangeListener(this);
		}
		findViewById(R.id.main_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All bars are read, hidden ones included. A hidden row keeps its last value and is saved
		// unchanged.
		zone.setPoint(Color.rgb(seekBars[0].getProgress(), seekBars[1].getProgress(),
				seekBars[2].getProgress()));
		zone.setWhite(seekBars[3].getProgress());
		zone.setProgress(seekBars[4].getProgress());

		int point = zone.getPoint();
		LightColor color = new LightColor();
		color.setR(Color.red(point));
		color.setG(Color.green(point));
		color.setB(Color.blue(point));
		// The CT types reuse the first three rows as NW, WW and CW. Example: bars 200, 50, 0 give
		// r=200, g=50, b=0, and the same numbers become nw=200, ww=50, cw=0.
		color.setNw(Color.red(point));
		color.setWw(Color.green(point));
		color.setCw(Color.blue(point));
		// A DIM zone has no white row, so its brightness bar is sent as W.
		color.setW(zone.getType() == 1 ? zone.getProgress() : zone.getWhite());
		color.setBright(zone.getProgress());
		int[] zones = { zone.getIndex() };
		Manager manager = Manager.getInstance(this);
		switch (zone.getType()) {
		case 1:
			manager.setColorDIM(zones, color, ip);
			break;
		case 2:
			manager.setColorCT1(zones, color, ip);
			break;
		case 3:
			manager.setColorCT2(zones, color, ip);
			break;
		case 4:
			manager.setColorRGB(zones, color, ip);
			break;
		// Type 0 (not set), type 5 and any other code go out as RGBW.
		default:
			manager.setColorRGBW(zones, color, ip);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// Both ways of leaving report RESULT_OK, so the caller cannot tell back from done.
		setResult(RESULT_OK);
		finish();
	}
}
