/*
 * This is a focusable popup built from a caller's layout and the id of a list inside it. Items are
 * added with addAction, and show() sets up the list and drops it below an anchor. A tap closes the
 * popup, then passes the view, the item and its position to the listener. The tag lets the caller
 * carry its own context, such as a row position, through to that callback.
 */
package com.soldanix.flightlights.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of ActionItems shown below an anchor; a tap on an item closes it and tells the
 * OnItemOnClickListener. The tag carries what the caller needs back (a row position).
 */
public class TitlePopup extends PopupWindow {

	private Context context;
	private Object tag;
	private ListView listView;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener itemOnClickListener;

	public TitlePopup(Context context, int width, int height, int layoutId, int listId) {
		// The true argument makes the window focusable, so it takes key and touch input while
		// shown.
		super(LayoutInflater.from(context).inflate(layoutId, null), width, height, true);
		this.context = context;
		// Together with the background set below, this lets a touch outside the popup close it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		listView = (ListView) getContentView().findViewById(listId);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is closed before the listener runs, so the listener can show another
				// window.
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(view, actionItems.get(position), position);
				}
			}
		});
	}

	public void addAction(ActionItem action) {
		actionItems.add(action);
	}

	public void show(View anchor) {
		// The adapter is set up at each show and reads actionItems directly. Items added while the
		// popup is showing appear only at the next show.
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return actionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return actionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is a new TextView whose padding is in pixels, not density units.
				TextView textView = new TextView(context);
				textView.setPadding(24, 16, 24, 16);
				textView.setTextColor(Color.BLACK);
				textView.setText(actionItems.get(position).getTitle());
				// The picture goes to the left of the text; a null drawable leaves the row as text
				// only.
				textView.setCompoundDrawablesWithIntrinsicBounds(
						actionItems.get(position).getDrawable(), null, null, null);
				return textView;
			}
		});
		showAsDropDown(anchor);
	}

	public void setItemOnClickListener(OnItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * The tag is this class's own field, read and written only through these two methods.
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public static interface OnItemOnClickListener {
		public void onItemClick(View v, ActionItem item, int position);
	}
}
