/*
 * Fills each row of the comment list from the hosting activity's comments list. getView reuses a
 * recycled row through the CommentViewHolder kept in the row's tag, or inflates a new row and
 * caches its child views there. It then fills in name, text and count, and decodes the item's
 * image file when there is one. The avatar view is hidden whenever no bitmap could be produced.
 */
package com.zalronix.persontime.activities;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class CommentAdapter extends ArrayAdapter
{
  final NewCommentActivity activity;

  public CommentAdapter(NewCommentActivity activity, List comments)
  {
    // The same layout resource is inflated in getView, so the two ids must stay in step.
    super(activity, 2130903075, comments);
    this.activity = activity;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Log.d(NewCommentActivity.logTag, "paramInt: " + paramInt + ", paramView:" + paramView);
    CommentViewHolder localCommentViewHolder;
    // Android passes null when there is no row to recycle; the view lookups then run once per new
    // row instead of on every bind.
    if (paramView == null)
    {
      paramView = this.activity.getLayoutInflater().inflate(2130903075, null);
      localCommentViewHolder = new CommentViewHolder(this.activity);
      localCommentViewHolder.nameView = ((TextView)paramView.findViewById(2131296352));
      localCommentViewHolder.contentView = ((TextView)paramView.findViewById(2131296353));
      localCommentViewHolder.avatarView = ((ImageView)paramView.findViewById(2131296412));
      localCommentViewHolder.countView = ((TextView)paramView.findViewById(2131296377));
      paramView.setTag(localCommentViewHolder);
    }
    else
    {
      localCommentViewHolder = (CommentViewHolder)paramView.getTag();
    }
    // Rows are read from activity.comments, not from the list handed to the constructor, so both
    // must be the same list or positions will not line up.
    CommentItem localCommentItem = (CommentItem)this.activity.comments.get(paramInt);
    localCommentViewHolder.nameView.setText(localCommentItem.name);
    localCommentViewHolder.contentView.setText(localCommentItem.text);
    // The count is turned into a String first, because TextView.setText(int) would treat the
    // number as a resource id.
    localCommentViewHolder.countView.setText(""+localCommentItem.count);
    Bitmap localBitmap;
    try
    {
      if (localCommentItem.imagePath != null)
      {
        String str = localCommentItem.imagePath;
        Bitmap.Config localConfig = Bitmap.Config.RGB_565;
        localBitmap = MediaUtils.decodeSampledBitmap(str, 60, localConfig);
      }
      else
        localBitmap = null;
    }
    catch (Exception localException)
    {
      // Any decode failure is treated like a missing image, so the avatar is hidden rather than
      // the row failing.
      localException.printStackTrace();
      localBitmap = null;
    }
    if (localBitmap != null)
    {
      // a recycled row may have had its image hidden before
      localCommentViewHolder.avatarView.setVisibility(View.VISIBLE);
      localCommentViewHolder.avatarView.setImageBitmap(localBitmap);
    }
    else
      localCommentViewHolder.avatarView.setVisibility(View.GONE);
    return paramView;
  }
}
