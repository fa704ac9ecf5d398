/*
 * Callbacks for the outcome of the authorization dialog: returned values, an API error, a cancel,
 * or a page load failure.
 */
package com.zalronix.persontime.weibo.auth;

import android.os.Bundle;

public interface AuthDialogListener {
  public void onComplete(Bundle values);

  public void onError(WeiboException e);

  public void onCancel();

  public void onAuthException(AuthException e);
}
