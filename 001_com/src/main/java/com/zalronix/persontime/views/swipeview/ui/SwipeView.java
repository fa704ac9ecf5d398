/*
 * A HorizontalScrollView used as a pager. All pages sit in one horizontal LinearLayout, and each
 * page's width is forced to the view's width on every measure. A page change animates scrollX to
 * page times width. Both a released drag and a fling go through scrollToPage. It allows one page
 * of movement at most and notifies only when the page really changes.
 */
package com.zalronix.persontime.views.swipeview.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal pager: each page added is as wide as the view, and a swipe settles on the next or
 * the previous page, one page at a time, telling the PageChangeListener and the PageControl.
 */
public class SwipeView extends HorizontalScrollView {
	private final LinearLayout container;
	private PageChangeListener listener;
	private PageControl pageControl;
	private ObjectAnimator animator;
	private int currentPage;
	private boolean flung;

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		super.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a page after the last one.
	 */
	@Override
	public void addView(View page) {
		// getWidth() is 0 before the first layout. onMeasure overwrites every page's width later,
		// so this is only a starting value.
		container.addView(page, new LinearLayout.LayoutParams(getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		if (pageControl != null) {
			pageControl.setPageCount(getPageCount());
		}
	}

	public LinearLayout getContainer() {
		return container;
	}

	public int getPageCount() {
		return container.getChildCount();
	}

	public void setOnPageChangedListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public void setPageControl(PageControl pageControl) {
		this.pageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(currentPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getPageCount(); i++) {
			container.getChildAt(i).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A new touch stops any settle animation, so the drag starts from wherever the scroll is
		// now.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && animator != null) {
			animator.cancel();
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * A drag that ends without a fling settles on the nearest page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// super.onTouchEvent has already run, and on a fast release it calls fling. So flung
			// already shows whether a page was chosen; it is cleared for the next gesture.
			if (!flung && getWidth() > 0) {
				// scrollX divided by width, rounded, gives the nearest page. For example, scrollX
				// 620 in a 400-pixel view gives 1.55, so page 2, which scrollToPage still limits
				// to one step.
				scrollToPage(Math.round((float) getScrollX() / getWidth()));
			}
			flung = false;
		}
		return handled;
	}

	/**
	 * A fling moves one page in its direction instead of scrolling freely.
	 */
	@Override
	public void fling(int velocityX) {
		flung = true;
		scrollToPage(velocityX > 0 ? currentPage + 1 : currentPage - 1);
	}

	private void scrollToPage(int page) {
		// The page is limited first to one step either side of currentPage, then to the existing
		// pages. With no pages the result is 0.
		page = Math.max(currentPage - 1, Math.min(currentPage + 1, page));
		page = Math.max(0, Math.min(getPageCount() - 1, page));
		// The animator drives the view's setScrollX through the scrollX property and ends exactly
		// on the page's left edge.
		animator = ObjectAnimator.ofInt(this, "scrollX", page * getWidth());
		animator.start();
		if (page != currentPage) {
			int oldPage = currentPage;
			currentPage = page;
			if (pageControl != null) {
				pageControl.setCurrentPage(page);
			}
			if (listener != null) {
				listener.onPageChanged(oldPage, page);
			}
		}
	}
}
