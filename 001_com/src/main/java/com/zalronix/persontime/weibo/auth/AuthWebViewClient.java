/*
 * Drives the authorization WebView. A load of any URL starting with REDIRECT_URL is intercepted
 * and its query and fragment are parsed. The dialog's listener then gets onComplete, onCancel for
 * "access_denied", or onError with the parsed code, and the dialog is dismissed. Other navigations
 * from the page open in an external viewer. Page loads toggle the progress dialog and reveal the
 * WebView; load errors go to onAuthException and SSL errors cancel the load.
 */
package com.zalronix.persontime.weibo.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalronix.persontime.R;

final class AuthWebViewClient extends WebViewClient {

  private final AuthDialog dialog;

  AuthWebViewClient(AuthDialog authDialog) {
    super();
    this.dialog = authDialog;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The redirect can surface here or in onPageStarted; both paths parse it the same way and
    // dismiss the dialog.
    if (url.startsWith(Weibo.REDIRECT_URL)) {
      Bundle values = Weibo.parseUrl(url);

      String error = values.getString("error");
      String error_code = values.getString("error_code");

      if (error != null || error_code != null) {
        if ("access_denied".equals(error)) {
          // 用户或授权服务器拒绝授予数据访问权限
          this.dialog.listener.onCancel();
        } else {
          // A missing error_code becomes -1.
          this.dialog.listener.onError(new WeiboException(error, error_code == null ? -1 : Integer.parseInt(error_code)));
        }
      } else {
        this.dialog.listener.onComplete(values);
      }
      this.dialog.dismiss();
    } else {
      this.dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    // Returning true keeps the WebView from loading the URL itself.
    return true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.dialog.listener.onAuthException(new AuthException(description, errorCode, failingUrl));
    this.dialog.dismiss();
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling stops the load; no error callback or result reaches the listener from here.
    handler.cancel();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (url.startsWith(Weibo.REDIRECT_URL)) {
      Bundle values = Weibo.parseUrl(url);

      String error = values.getString("error");
      String error_code = values.getString("error_code");

      if (error == null && error_code == null) {
        this.dialog.listener.onComplete(values);
      } else if ("access_denied".equals(error)) {
        this.dialog.listener.onCancel();
      } else {
        this.dialog.listener.onError(new WeiboException(error, error_code == null ? -1 : Integer.parseInt(error_code)));
      }

      // Stops the redirect target from loading once its values have been taken.
      view.stopLoading();
      this.dialog.dismiss();
    } else {
      super.onPageStarted(view, url, favicon);
      // Shown at each non-redirect page start and dismissed in onPageFinished.
      this.dialog.progressDialog.show();
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    this.dialog.progressDialog.dismiss();

    // The frame and the WebView appear only once a page has finished loading.
    this.dialog.rootLayout.setBackgroundColor(Color.TRANSPARENT);
    this.dialog.webViewContainer.setBackgroundResource(R.drawable.dialog_frame);
    this.dialog.webView.setVisibility(View.VISIBLE);
  }
}
