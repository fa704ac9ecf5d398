/*
 * Completes a comment slide for one row. When the animation ends, it advances that row's
 * selectedTagIndex to the next comment, wrapping to 0 after the last one. It then refills the
 * title, date and avatar of the row view captured at construction. It also sets and clears the
 * activity's animating flag, which blocks new slides.
 */
package com.zalronix.zhencang.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.zhencang.R;

final class AlbumAnimationListener implements Animation.AnimationListener {
	final AlbumActivity activity;
	final int position;
	// The row touched when the slide began; a touch on another row meanwhile moves currentView.
	final View view;

	AlbumAnimationListener(AlbumActivity activity, int position) {
		this.activity = activity;
		this.position = position;
		this.view = activity.currentView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.animating = false;
		// With 3 comments and index 2, the next value is 3, which is not below the size, so it
		// wraps to 0.
		int selectedIndex = activity.selectedTagIndex.get(position) + 1;

		if (selectedIndex >= activity.moments.get(position).comments.size()) {
			selectedIndex = 0;
		}

		activity.selectedTagIndex.put(position, selectedIndex);

		if (view != null) {
			TextView titleView = (TextView) view
					.findViewById(R.id.author_comment);
			TextView labelView = (TextView) view
					.findViewById(R.id.comment_date);

			titleView.setText(activity.getTitleText(position));
			labelView.setText(activity.getLabelText(position));

			ImageView photoView = (ImageView) view
					.findViewById(R.id.author_photo);
			photoView.setImageBitmap(activity.loadAvatar(position));

			// currentView is cleared only if no other row has been touched since the slide began.
			if (activity.currentView == view) {
				activity.currentView = null;
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.animating = true;
	}
}
