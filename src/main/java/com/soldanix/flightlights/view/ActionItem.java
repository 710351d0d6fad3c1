/*
 * This holds a single popup item, with either a text title or a picture loaded from a resource.
 */
package com.soldanix.flightlights.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a TitlePopup: a title or a picture.
 */
public class ActionItem {

	private CharSequence title;

	private Drawable drawable;

	/**
	 * The drawable stays null, so the row shows text only.
	 */
	public ActionItem(Context context, String title) {
		this.title = title;
	}

	/**
	 * The title stays null, so the row shows only the picture.
	 */
	public ActionItem(Context context, int drawableId) {
		this.drawable = context.getResources().getDrawable(drawableId);
	}

	public CharSequence getTitle() {
		return title;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
