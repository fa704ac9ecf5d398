/*
 * Holds the API endpoint constants and a lazily created singleton for authorization and HTTP
 * calls. authorize stores the caller's listener, builds the authorization URL and shows AuthDialog
 * with an AuthListenerAdapter that forwards results back to that listener. requestSync wraps
 * HttpHelper: responses other than 200 become a WeiboException with error and error_code read from
 * the JSON body, and IO failures are wrapped too. requestAsync runs the same call on a
 * RequestThread. parseUrl and decodeUrl turn a redirect URL's query and fragment into a Bundle.
 */
package com.zalronix.persontime.weibo.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.zalronix.persontime.HttpHelper;
import com.zalronix.persontime.OrderedBundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public final class Weibo {
  public static String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
  public static String REDIRECT_URL = "http://www.appvendor.example/callback/code";
  public static String APP_KEY = "YOUR_APP_KEY";
  public static String API_URL = "https://api.weibo.com/2/";
  public static String ACCESS_TOKEN_URL = "https://api.weibo.com/oauth2/access_token";

  /**
   * Created on the first getInstance call; the method is synchronized so two threads cannot each
   * create one.
   */
  private static Weibo instance = null;

  /**
   * Set by authorize and read by AuthListenerAdapter, so a later authorize call redirects results
   * from any dialog still open.
   */
  AuthDialogListener listener;

  private Weibo() {
  }

  public synchronized static Weibo getInstance() {
    if (instance == null) {
      instance = new Weibo();
    }

    return instance;
  }

  public final void authorize(Activity activity, AuthDialogListener listener) {
    this.listener = listener;
    OrderedBundle requestParams = new OrderedBundle();

    // Must exist before AuthListenerAdapter.onComplete calls
    // CookieSyncManager.getInstance().sync().
    CookieSyncManager.createInstance(activity);

    AuthDialogListener adapter = new AuthListenerAdapter(this);
    requestParams.put("client_id", APP_KEY);
    // Response type "token" asks for the token in the redirect; parseUrl reads the fragment as
    // well as the query to pick it up.
    requestParams.put("response_type", "token");
    requestParams.put("redirect_uri", REDIRECT_URL);
    requestParams.put("display", "mobile");
    requestParams.put("with_offical_account", "1");

    String url = Weibo.AUTHORIZE_URL + "?" + HttpHelper.encodeParams(requestParams);
    new AuthDialog(activity, url, adapter).show();
  }

  public static String requestSync(Context appContext, String url, String method, OrderedBundle params, String fileKey) throws WeiboException {
    try {
      HttpResponse resp = HttpHelper.executeRequest(appContext, url, method, params, fileKey);
      // Any status other than 200 is treated as an error, including other 2xx codes.
      if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        String responseBody = HttpHelper.readResponseBody(resp);
        String errorMsg = "";
        int errorCode = 0;
        // Fields that cannot be read keep "" and 0; if "error" is missing, error_code is not read
        // either.
        try {
          JSONObject json = new JSONObject(responseBody);
          errorMsg = json.getString("error");
          errorCode = json.getInt("error_code");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        throw new WeiboException(errorMsg, errorCode);
      }

      return HttpHelper.readResponseBody(resp);
    } catch (IOException e) {
      e.printStackTrace();
      throw new WeiboException(e);
    }
  }

  public final void requestAsync(final Context appContext, final String url, final String method, final OrderedBundle params, final String fileKey, final RequestListener listener) {
    new RequestThread(this, appContext, url, method, params, fileKey, listener).start();
  }

  public static Bundle parseUrl(String url) {
    // hack to prevent MalformedURLException
    url = url.replace("weiboconnect", "http");
    try {
      URL u = new URL(url);
      Bundle b = decodeUrl(u.getQuery());
      // Fragment values are added after query values, so a key in both ends with the fragment's
      // value. For example, a URL ending "?a=1#a=2&b=3" gives {a: "2", b: "3"}.
      b.putAll(decodeUrl(u.getRef()));
      return b;
    } catch (MalformedURLException e) {
      // A URL that still will not parse gives an empty Bundle.
      return new Bundle();
    }
  }

  /**
   * Splits "a=1&b=2" into {a: "1", b: "2"}, decoding both sides. Null gives an empty Bundle, a
   * part with no value ("a=" or "a") gives "", and a repeated key keeps its last value.
   */
  private static Bundle decodeUrl(String s) {
    Bundle params = new Bundle();
    if (s != null) {
      String array[] = s.split("&");
      for (String parameter : array) {
        String[] v = parameter.split("=");
        params.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
      }
    }
    return params;
  }

}
