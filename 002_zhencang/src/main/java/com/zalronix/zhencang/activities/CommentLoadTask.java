/*
 * Fills a row's comment title, date and avatar. doInBackground reads the row position from the
 * title view's tag and seeds selectedTagIndex with 0 if there is no entry. onPostExecute then sets
 * the texts and the avatar through the activity's getters, which read that entry. The params must
 * be given in the order title, label, photo.
 */
package com.zalronix.zhencang.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CommentLoadTask extends AsyncTask<Object, Void, Object> {
	final AlbumActivity activity;
	private TextView titleView;
	private TextView labelView;
	private ImageView photoView;
	private int position;

	public CommentLoadTask(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		View[] views = (View[]) params;
		titleView = (TextView) views[0];
		labelView = (TextView) views[1];
		photoView = (ImageView) views[2];

		position = (Integer) titleView.getTag();

		// An existing entry is kept, so a comment reached by sliding stays selected when the row
		// is bound again.
		if (!activity.selectedTagIndex.containsKey(position)) {
			activity.selectedTagIndex.put(position, 0);
		}

		// doInBackground always returns true, so onPostExecute always fills the views.
		return true;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;

		if (success) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(activity.getTitleText(position));

			labelView.setVisibility(View.VISIBLE);
			labelView.setText(activity.getLabelText(position));

			photoView.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(activity.loadAvatar(position));
		}
	}

	@Override
	protected final void onPreExecute() {

	}
}
