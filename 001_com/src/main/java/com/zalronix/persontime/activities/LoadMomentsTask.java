/*
 * Loads the next page of moments off the UI thread, starting from activity.lastMomentTime. It
 * shows a footer while loading. On success it appends the moments to the activity's list,
 * refreshes the adapter and allows further loads.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.view.View;

import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;

import java.util.List;

final class LoadMomentsTask extends AsyncTask {
	final HomeActivity activity;

	LoadMomentsTask(HomeActivity paramHomeActivity) {
		this.activity = paramHomeActivity;
	}

	protected final Object doInBackground(Object[] paramArrayOfParams) {
		TimelineStore localTimelineStore = TimelineStore
				.getInstance(this.activity.getApplicationContext());
		// lastMomentTime is the paging cursor; each successful load moves it forward.
		long i = this.activity.lastMomentTime;
		return localTimelineStore.getRecentMoments(i);
	}

	protected final void onPostExecute(Object paramObject) {
		List localList = (List) paramObject;
		this.activity.removeFooter();
		// The empty view is made visible after every load, whether or not moments came back.
		this.activity.emptyView.setVisibility(View.VISIBLE);
		// On null nothing is appended, and canLoadMore and the cursor keep their earlier values.
		if (localList != null) {
			int i = localList.size();
			this.activity.moments.addAll(localList);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.canLoadMore = true;
			// Advances the cursor to the last item's timestamp so the next load continues after
			// it.
			this.activity.lastMomentTime = ((TimeRecord) localList.get(i - 1)).timestamp;
		}
	}

	protected final void onPreExecute() {
		this.activity.addFooter();
	}
}
