/*
 * Callbacks AnimationLayout makes around its sidebar: one before the slide opens, one after it,
 * and a close request.
 */
package com.zalronix.persontime.views;

/**
 * Told by AnimationLayout when its sidebar opens, and asked when the content is touched while the
 * sidebar is open.
 */
public interface SidebarListener {
	void onSidebarOpening();

	void onSidebarOpened();

	/**
	 * Returns true to consume the touch that asked for the close.
	 */
	boolean onSidebarCloseRequested();
}
