/*
 * Runs one Weibo.requestSync call off the caller's thread; Weibo.requestAsync starts it. The body
 * goes to listener.onComplete and a WeiboException to listener.onError. With a null listener the
 * result is dropped. Both callbacks run on this background thread, not the main thread.
 */
package com.zalronix.persontime.weibo.auth;

import android.content.Context;

import com.zalronix.persontime.OrderedBundle;

final class RequestThread extends Thread {
  private final Weibo weibo;
  final Context context;
  final String url;
  final String httpMethod;
  final OrderedBundle params;
  final String fileKey;
  final RequestListener listener;

  RequestThread(Weibo weibo, final Context context, final String url, final String method, final OrderedBundle params, final String fileKey, final RequestListener listener) {
    super();
    this.weibo = weibo;
    this.context = context;
    this.url = url;
    this.httpMethod = method;
    this.params = params;
    this.fileKey = fileKey;
    this.listener = listener;
  }

  @Override
  public final void run() {
    try {
      // requestSync is static; the weibo reference only names the class here.
      String response = this.weibo.requestSync(context, url, httpMethod, params, fileKey);
      if (this.listener != null) {
        this.listener.onComplete(response);
      }
    } catch (WeiboException e) {
      if (this.listener != null) {
        this.listener.onError(e);
      }
    }
  }
}
