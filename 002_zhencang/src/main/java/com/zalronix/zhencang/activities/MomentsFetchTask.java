package com.zalronix.zhencang.activities;

import android.os.AsyncTask;
import android.view.View;

import com.zalronix.zhencang.Moment;
import com.zalronix.zhencang.TimelineDatabase;

import java.util.List;

/**
 * Loads the next page of moments, older than activity.lastTimestamp (0 for the first page), with the
 * loading footer shown meanwhile.
 */
final class MomentsFetchTask extends AsyncTask<Void, Void, List> {
	final AlbumActivity activity;

	MomentsFetchTask(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		AlbumActivity.showFooter(activity);
	}

	@Override
	protected final List doInBackground(Void... params) {
		return TimelineDatabase.getInstance(activity.appContext).loadMoments(activity.lastTimestamp);
	}

	@Override
	protected final void onPostExecute(List result) {
		AlbumActivity.hideFooter(activity);

		if (result != null) {
			activity.moments.addAll(result);
			activity.lastTimestamp = ((Moment) result.get(result.size() - 1)).timestamp;
		}
		// A full page of 20 means older moments may remain; onScrollStateChanged fetches them.
		activity.hasMore = result != null && result.size() == 20;

		if (activity.moments.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else if (!activity.hasMore) {
			activity.listView.addFooterView(activity.promptView);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
