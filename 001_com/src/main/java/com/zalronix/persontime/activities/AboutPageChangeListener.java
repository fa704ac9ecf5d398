/*
 * Loads images into a swipe view lazily, one page ahead of the page that is showing, and empties
 * pages left behind so their images can be freed. It reads AboutActivity's swipeView, imageResIds
 * and overlayView, and its page containers must be FrameLayouts. Moving forward fills the next
 * page and clears the one two steps back. Moving back does the opposite.
 */
package com.zalronix.persontime.activities;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalronix.persontime.views.swipeview.ui.PageChangeListener;

/**
 * 引导页图片索引变更事件处理器
 */
final class AboutPageChangeListener implements PageChangeListener {
	/**
	 * The owning screen, whose swipe view, image ids and overlay view are read on every page
	 * change.
	 */
	final AboutActivity activity;

	private AboutPageChangeListener(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read. This constructor only gives package code a way to reach the
	 * private one.
	 */
	AboutPageChangeListener(AboutActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onPageChanged(int oldPage, int newPage) {
		// An equal old and new index takes the backward branch.
		if (newPage > oldPage) {
			// 向左滑动

			// 根据停留页的索引加载下一页的图片
			if (newPage < activity.swipeView.getPageCount() - 2) {
				// With 5 pages, a move from 1 to 2 passes 2 < 3, so page 3 gets imageResIds[3] and
				// page 0 is emptied. The last page never gets an image here.
				ImageView imageView = new ImageView(activity);
				imageView.setImageResource(activity.imageResIds[newPage + 1]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				FrameLayout layout = (FrameLayout) activity.swipeView.getContainer().getChildAt(newPage + 1);
				layout.addView(imageView);
			}

			// 停在倒数第二页时，在最后一页加入覆盖视图
			if (newPage == activity.swipeView.getPageCount() - 2) {
				// A move from 2 to 3 with 5 pages matches 3 == 5 - 2, so page 4 receives the
				// overlay view instead of an image.
				FrameLayout layout = (FrameLayout) activity.swipeView.getContainer().getChildAt(newPage + 1);
				layout.addView(activity.overlayView);
			}

			// 释放不再显示的图片占用的内存
			if (oldPage != 0) {
				FrameLayout layout = (FrameLayout) activity.swipeView.getContainer().getChildAt(oldPage - 1);
				layout.removeAllViews();
			}
		}
		else {
			// 向右滑动

			// 根据停留页的索引加载前一页的图片
			if (newPage != 0) {
				// Going back to page 0 loads nothing, since no page lies before it.
				ImageView imageView = new ImageView(activity);
				imageView.setImageResource(activity.imageResIds[newPage - 1]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				FrameLayout layout = (FrameLayout) activity.swipeView.getContainer().getChildAt(newPage - 1);
				layout.addView(imageView);
			}

			// 释放不再显示的图片占用的内存
			if (oldPage != activity.swipeView.getPageCount() - 1) {
				// Leaving the last page clears nothing ahead, because no page lies beyond it.
				FrameLayout layout = (FrameLayout) activity.swipeView.getContainer().getChildAt(oldPage + 1);
				layout.removeAllViews();
			}
		}
	}
}
