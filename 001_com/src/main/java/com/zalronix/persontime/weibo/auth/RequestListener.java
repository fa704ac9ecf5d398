/*
 * Callback for an async API request: the raw response body on success or a WeiboException on
 * failure, called on the request thread.
 */
package com.zalronix.persontime.weibo.auth;

public interface RequestListener {
  public void onComplete(String response);

  public void onError(WeiboException e);
}
