/*
 * Fills a list row's comment text, time and avatar views. The caller passes exactly three views in
 * that order, with an Integer position tag on the first. doInBackground only reads that key and
 * ensures selectedIndexes has an entry for it. onPostExecute, on the main thread, shows the views
 * with getMomentCaption, getCommentTime and loadAvatar results for the key.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadItemDetailTask extends AsyncTask {
    private ImageView imageView;

    private int itemKey;

    private TextView nameView;

    private TextView countView;

    final HomeActivity activity;

    public LoadItemDetailTask(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        View[] arrayOfView = (View[]) paramArrayOfObject;
        this.nameView = ((TextView) arrayOfView[0]);
        this.countView = ((TextView) arrayOfView[1]);
        this.imageView = ((ImageView) arrayOfView[2]);
        this.itemKey = ((Integer) this.nameView.getTag()).intValue();
        // An existing entry is kept; only a missing key is set to 0.
        if (!this.activity.selectedIndexes.containsKey(this.itemKey))
            this.activity.selectedIndexes.put(this.itemKey, Integer.valueOf(0));
        // Always true, so onPostExecute always fills and shows the three views.
        return true;
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object paramObject) {
        if (((Boolean) paramObject).booleanValue()) {
            this.nameView.setVisibility(View.VISIBLE);
            this.nameView.setText(this.activity.getMomentCaption(this.itemKey));
            this.countView.setVisibility(View.VISIBLE);
            this.countView.setText(this.activity.getCommentTime(this.itemKey));
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(this.activity.loadAvatar(this.itemKey));
        }
    }

    protected final void onPreExecute() {
    }
}
