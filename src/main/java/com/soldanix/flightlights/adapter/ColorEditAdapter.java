/*
 * Adapts a list of colour values into ColorEditItem views, with a parallel list of selection flags
 * that are all false at first. select makes one index the only selected entry and stores a new
 * colour there; disSelect only replaces the colour and leaves the flags. Both write into the list
 * passed to the constructor and redraw.
 */
package com.soldanix.flightlights.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldanix.flightlights.view.ColorEditItem;

import java.util.ArrayList;
import java.util.List;

public class ColorEditAdapter extends BaseAdapter {
	private List<Integer> colors;
	private List<Boolean> isSelected;
	private Context context;

	public ColorEditAdapter(Context context, List<Integer> colors) {
		this.context = context;
		this.colors = colors;
		int size = colors.size();
		// The flags are sized only once here, so the indices passed to select must stay within the
		// starting size of colors.
		this.isSelected = new ArrayList<Boolean>();
		for (int i = 0; i < size; i++) {
			isSelected.add(false);
		}
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorEditItem colorEditItem = new ColorEditItem(context);
		colorEditItem.select(isSelected.get(position));
		colorEditItem.setColor(colors.get(position));
		return colorEditItem;
	}

	public void select(int index, int color) {
		int size = isSelected.size();
		for (int i = 0; i < size; i++) {
			if (i != index) {
				isSelected.set(i, false);
			} else {
				isSelected.set(i, true);
			}
		}
		colors.set(index, color);
		this.notifyDataSetChanged();
	}

	public void disSelect(int index, int color) {
		colors.set(index, color);
		this.notifyDataSetChanged();

	}
}
