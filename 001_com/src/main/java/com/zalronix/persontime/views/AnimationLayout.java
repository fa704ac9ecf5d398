/*
 * Sidebar container in which measure and layout stack both children at the top-left. Opening or
 * closing only animates the content's translationX between 0 and the sidebar's width. The opened
 * flag changes as soon as an animation starts. The sidebar is shown before opening and hidden only
 * when the closing slide ends. An optional SidebarListener hears about the opening and decides the
 * fate of a touch on the shifted content.
 */
package com.zalronix.persontime.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two children: the sidebar first, at the left edge, and the content second, full size on
 * top of it. Opening slides the content right by the sidebar's width. The sidebar's width is its
 * own layout width; plain ViewGroup.LayoutParams are accepted.
 */
public class AnimationLayout extends ViewGroup {
	private View sidebar;
	private View content;
	private SidebarListener listener;
	private boolean opened;

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sidebar = getChildAt(0);
		content = getChildAt(1);
		sidebar.setVisibility(INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A negative layout width, as MATCH_PARENT and WRAP_CONTENT are, makes the sidebar as wide
		// as this view.
		int sidebarWidth = sidebar.getLayoutParams().width;
		setMeasuredDimension(width, height);
		sidebar.measure(MeasureSpec.makeMeasureSpec(sidebarWidth >= 0 ? sidebarWidth : width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		sidebar.layout(0, 0, sidebar.getMeasuredWidth(), sidebar.getMeasuredHeight());
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	/**
	 * A touch on the content while the sidebar is open asks the listener to close it; the touch is
	 * kept from the content when the listener returns true.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// content.getX() includes translationX, so only touches right of the shifted content's
		// left edge are caught. Touches on the uncovered sidebar pass through.
		if (!opened || event.getActionMasked() != MotionEvent.ACTION_DOWN || event.getX() < content.getX()) {
			return false;
		}
		if (listener == null) {
			closeSidebar();
			return true;
		}
		return listener.onSidebarCloseRequested();
	}

	public void setListener(SidebarListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void toggleSidebar() {
		if (opened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	private void openSidebar() {
		if (opened) {
			return;
		}
		opened = true;
		sidebar.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onSidebarOpening();
		}
		// The translation equals the sidebar's laid-out width, so the content slides exactly far
		// enough to uncover it.
		content.animate().translationX(sidebar.getWidth()).withEndAction(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onSidebarOpened();
				}
			}
		});
	}

	public void closeSidebar() {
		if (!opened) {
			return;
		}
		opened = false;
		// The sidebar stays visible until the slide back ends, so it is never hidden while still
		// partly uncovered.
		content.animate().translationX(0).withEndAction(new Runnable() {
			public void run() {
				sidebar.setVisibility(INVISIBLE);
			}
		});
	}
}
