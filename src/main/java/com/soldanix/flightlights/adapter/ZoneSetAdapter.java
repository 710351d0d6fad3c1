/*
 * This adapter shows a list of zones, one row per zone. It fills each row from the Zone and
 * forwards taps to two listeners by row position. The type button asks the listener to change the
 * type, and the toggle reports a new on/off state. The adapter changes nothing in the zones
 * itself: after the caller updates a Zone, it must redraw the list to show the change.
 */
package com.soldanix.flightlights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.bean.Zone;
import com.soldanix.flightlights.R;
import com.soldanix.flightlights.Wifi104Application;

import java.util.List;

/**
 * One row a zone: its name, its type (a tap asks for another) and an on/off toggle.
 */
public class ZoneSetAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's list itself, so changes made to it show on the next redraw.
	 */
	private List<Zone> zones;
	private OnTypeClickListener onTypeClickListener;
	private OnToggleChangedListener onToggleChangedListener;

	/**
	 * Only the context and the zone list are kept.
	 */
	public ZoneSetAdapter(Context context, List<Zone> zones, String mac,
			Wifi104Application application) {
		this.context = context;
		this.zones = zones;
	}

	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Object getItem(int position) {
		return zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call, and the recycled convertView is not used.
		View view = LayoutInflater.from(context).inflate(R.layout.zone_set_item, null);
		Zone zone = zones.get(position);
		((TextView) view.findViewById(R.id.zoneSet_item_name)).setText(zone.getName());
		Button type = (Button) view.findViewById(R.id.zoneSet_item_type);
		// The zone type indexes the zone_types string array, so it must lie within that array.
		type.setText(context.getResources().getStringArray(R.array.zone_types)[zone.getType()]);
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both listeners must be set before the list can be tapped, because they are
				// called without a check.
				onTypeClickListener.onTypeClick(position);
			}
		});
		ToggleButton toggle = (ToggleButton) view.findViewById(R.id.zoneSet_item_toggle);
		// The checked state is set before the listener is attached, so filling a row does not
		// report a change.
		toggle.setChecked(zone.isExist());
		toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is final and captured, so each row's toggle reports its own index.
				onToggleChangedListener.onToggleChanged(position, isChecked);
			}
		});
		return view;
	}

	public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
		this.onTypeClickListener = onTypeClickListener;
	}

	public void setOnToggleChangedListener(OnToggleChangedListener onToggleChangedListener) {
		this.onToggleChangedListener = onToggleChangedListener;
	}

	/**
	 * This is called with the row position only, and the listener looks up the zone.
	 */
	public interface OnTypeClickListener {
		public void onTypeClick(int position);
	}

	/**
	 * isChecked is the toggle's new state; the adapter does not write it into the Zone.
	 */
	public interface OnToggleChangedListener {
		public void onToggleChanged(int position, boolean isChecked);
	}
}
