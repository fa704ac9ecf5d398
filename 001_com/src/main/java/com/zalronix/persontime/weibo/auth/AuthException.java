/*
 * Carries a WebView load failure, with its message, error code and failing URL, to
 * onAuthException.
 */
package com.zalronix.persontime.weibo.auth;

public final class AuthException extends Throwable {
  private int errorCode;
  private String failingUrl;

  public AuthException(String s, int errCd, String url) {
    super(s);
    this.errorCode = errCd;
    this.failingUrl = url;
  }
}
