/*
 * Fills up to four thumbnail slots on the share screen with avatars of the selected people, and
 * puts their count in the show-members button label. The background step does no work, so all
 * bitmap loading runs in onPostExecute on the UI thread after the task is executed. Each slot gets
 * a bitmap that MediaUtils builds from a person's avatar URI. ShareMomentActivity.setPreviewBitmap
 * then sets that bitmap on the slot.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;

import com.zalronix.persontime.R;

final class ImagePreviewTask extends AsyncTask {
    final ShareMomentActivity activity;

    ImagePreviewTask(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Returns a placeholder so onPostExecute runs with nothing computed; that method never
        // reads the result.
        return 0;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // With a null or empty selection, the previews and the button text stay as they were.
        if (activity.selectedFiles != null && activity.selectedFiles.size() > 0) {
            // resetPreviews runs before any slot is set, so the new bitmaps come after whatever it
            // changes.
            activity.resetPreviews();
            final int selected = activity.selectedFiles.size();
            final Button showAllMembers = (Button) activity
                    .findViewById(R.id.show_members);
            // The label shows the full count even beyond four; for example, seven people put 7
            // into show_member_count while only four thumbnails are drawn.
            showAllMembers.setText(activity.getString(
                    R.string.show_member_count, selected));
            // The branches set as many slots as there are people, up to four: one person fills
            // slot 1, two fill slots 1 and 2, three fill slots 1 to 3.
            if (selected == 1) {
                final ImageView photo1 = (ImageView) activity.findViewById(R.id.member_1_thumb);
                // Avatars are read by index, so slot order follows the order of selectedFiles.
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo1,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(0).avatar));
            } else if (selected == 2) {
                final ImageView photo1 = (ImageView) activity.findViewById(R.id.member_1_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo1,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(0).avatar));

                final ImageView photo2 = (ImageView) activity.findViewById(R.id.member_2_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo2,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(1).avatar));
            } else if (selected == 3) {
                final ImageView photo1 = (ImageView) activity.findViewById(R.id.member_1_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo1,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(0).avatar));

                final ImageView photo2 = (ImageView) activity.findViewById(R.id.member_2_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo2,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(1).avatar));

                final ImageView photo3 = (ImageView) activity.findViewById(R.id.member_3_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo3,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(2).avatar));
            } else if (selected >= 4) {
                // From four people on, only the first four in list order are drawn; with six,
                // entries 0 to 3 fill slots 1 to 4, and entries 4 and 5 appear only in the count.
                final ImageView photo1 = (ImageView) activity.findViewById(R.id.member_1_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo1,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(0).avatar));

                final ImageView photo2 = (ImageView) activity.findViewById(R.id.member_2_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo2,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(1).avatar));

                final ImageView photo3 = (ImageView) activity.findViewById(R.id.member_3_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo3,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(2).avatar));

                final ImageView photo4 = (ImageView) activity.findViewById(R.id.member_4_thumb);
                ShareMomentActivity.setPreviewBitmap(
                        activity,
                        photo4,
                        MediaUtils.loadBitmapFromUri(activity.getApplicationContext(),
                                activity.selectedFiles.get(3).avatar));
            }
        }
    }
}
