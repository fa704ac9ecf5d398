/*
 * Holds references to one cell's root view, image, background, three text views, delete button and
 * add icon. The constructor assigns them once and exposes them as public fields for direct
 * reading.
 */
package com.zalronix.persontime;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public View root;
	public ImageView image;
	public View background;
	public TextView title;
	public TextView subtitle;
	public TextView caption;
	public View deleteButton;
	public ImageView addIcon;

	public ViewHolder(View root, ImageView imageView, View background,
			TextView title, TextView subtitle, TextView caption,
			View deleteButton, ImageView addIcon) {
		this.root = root;
		this.image = imageView;
		this.background = background;
		this.title = title;
		this.subtitle = subtitle;
		this.caption = caption;
		this.deleteButton = deleteButton;
		this.addIcon = addIcon;
	}
}
