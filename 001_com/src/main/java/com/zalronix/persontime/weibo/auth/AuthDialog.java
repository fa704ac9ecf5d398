/*
 * Shows the authorization page inside a dialog-hosted WebView. onCreate builds a root layout and
 * an inset container, plus a WebView that stays hidden while it starts loading authUrl.
 * AuthWebViewClient uses the package-visible fields to show and dismiss progressDialog, reveal the
 * WebView when a page finishes and report the result through listener. Pressing back cancels
 * through listener.onCancel.
 */
package com.zalronix.persontime.weibo.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalronix.persontime.R;

public final class AuthDialog extends Dialog {
  /**
   * The views, progressDialog and listener are package-visible because AuthWebViewClient reads
   * them directly.
   */
  RelativeLayout rootLayout;
  WebView webView;
  RelativeLayout webViewContainer;

  ProgressDialog progressDialog;

  private String authUrl;
  AuthDialogListener listener;
  private Context context;

  /**
   * Makes the WebView fill its container; shared by every instance.
   */
  static final FrameLayout.LayoutParams FILL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

  public AuthDialog(Context context, String authUrl, AuthDialogListener listener) {
    super(context, R.style.Dialog);
    this.authUrl = authUrl;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after the default back handling, which cancels the dialog, so the caller learns that
    // authorization was abandoned.
    listener.onCancel();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Built before the WebView starts loading, because AuthWebViewClient.onPageStarted shows it.
    progressDialog = new ProgressDialog(getContext());
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setMessage(context.getResources().getString(R.string.loading));

    // Window features must be requested before any content is added, so this comes before
    // addContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    rootLayout = new RelativeLayout(getContext());

    webViewContainer = new RelativeLayout(getContext());

    webView = new WebView(getContext());
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new AuthWebViewClient(this));
    webView.loadUrl(authUrl);
    webView.setLayoutParams(FILL_LAYOUT_PARAMS);
    // Stays hidden until onPageFinished reveals it and swaps in the frame background.
    webView.setVisibility(View.INVISIBLE);
    webViewContainer.addView(webView);

    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    Resources res = getContext().getResources();
    // Dimension resources inset the page from the dialog edges.
    containerParams.leftMargin = res.getDimensionPixelSize(R.dimen.auth_content_margin_left);
    containerParams.topMargin = res.getDimensionPixelSize(R.dimen.auth_content_margin_top);
    containerParams.rightMargin = res.getDimensionPixelSize(R.dimen.auth_content_margin_right);
    containerParams.bottomMargin = res.getDimensionPixelSize(R.dimen.auth_content_margin_bottom);

    rootLayout.addView(webViewContainer, containerParams);

    addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  }
}
