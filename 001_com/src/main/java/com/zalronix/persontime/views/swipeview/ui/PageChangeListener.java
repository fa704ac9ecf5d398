/*
 * Both arguments are zero-based page indexes: the page left and the page settled on.
 */
package com.zalronix.persontime.views.swipeview.ui;

/**
 * Told by SwipeView each time it settles on another page.
 */
public interface PageChangeListener {
	void onPageChanged(int oldPage, int newPage);
}
