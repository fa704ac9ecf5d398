/*
 * Checked exception for API and authorization failures. errorCode holds the server's code, or -1
 * when the exception was built without one. ShareCallback compares it to choose its notification.
 */
package com.zalronix.persontime.weibo.auth;

public final class WeiboException extends Exception {
	private int errorCode = -1;

	public WeiboException() {
	}

	public WeiboException(Exception cause) {
		super(cause);
	}

	public WeiboException(String msg) {
		super(msg);
	}

	public WeiboException(String msg, int code) {
		super(msg);
		this.errorCode = code;
	}

	public final int getErrorCode() {
		return errorCode;
	}
}
