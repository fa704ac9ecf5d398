/*
 * Sits between AuthDialog and the listener given to Weibo.authorize, forwarding each callback to
 * weibo.listener. onComplete first syncs cookies. It passes values on only when they hold a
 * non-empty access_token and an expires_in other than "0"; otherwise it reports an error.
 */
package com.zalronix.persontime.weibo.auth;

import android.os.Bundle;
import android.webkit.CookieSyncManager;

final class AuthListenerAdapter implements AuthDialogListener {
  private final Weibo weibo;

  AuthListenerAdapter(Weibo weibo) {
    this.weibo = weibo;
  }

  @Override
  public void onComplete(Bundle values) {
    // Ensure any cookies set by the dialog are saved
    CookieSyncManager.getInstance().sync();

    String token = values.getString("access_token");
    String expires_in = values.getString("expires_in");

    // For example, a missing token or an expires_in of "0" turns a completed redirect into
    // onError.
    if (token != null && token.length() > 0 && expires_in != null && !expires_in.equals("0")) {
      weibo.listener.onComplete(values);
    } else {
      weibo.listener.onError(new WeiboException("Failed to receive access token."));
    }
  }

  @Override
  public void onError(WeiboException e) {
    weibo.listener.onError(e);
  }

  @Override
  public void onCancel() {
    weibo.listener.onCancel();
  }

  @Override
  public void onAuthException(AuthException e) {
    weibo.listener.onAuthException(e);
  }
}
