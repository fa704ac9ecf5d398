package com.zalronix.zhencang;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one moment row's child views, looked up once per inflated row.
 */
public final class ViewHolder 
{
	public View touchArea;
	public ImageView thumbnail;
	public View textContainer;
	public TextView dateText;
	public TextView textView;
	public TextView descriptionView;
	public RelativeLayout badge;
	public ImageView badgeIcon;

	public ViewHolder(View touchArea, ImageView thumbnail, View textContainer, TextView dateText, 
			TextView textView, TextView descriptionView, RelativeLayout badge, ImageView badgeIcon) 
	{
		this.touchArea = touchArea;
		this.thumbnail = thumbnail;
		this.textContainer = textContainer;
		this.dateText = dateText;
		this.textView = textView;
		this.descriptionView = descriptionView;
		this.badge = badge;
		this.badgeIcon = badgeIcon;
	}
}
