/*
 * Builds and sends HTTP requests and reads their responses. executeRequest turns a URL, a method
 * name and an OrderedBundle of parameters into a GET query string, a POST form or multipart body,
 * or a DELETE, then runs it on a client from createHttpClient. That client gets its TLS sockets
 * from SystemTrustSocketFactory and, when Wi-Fi is off, the proxy of the preferred mobile APN.
 * readResponseBody then drains the returned entity into a String, unzipping it first when the
 * server declared gzip.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpHelper
{
	/**
	 * Joins the bundle's pairs in index order as key=value separated by '&', each side
	 * URL-encoded; for example pairs (a, "1 2") and (b, "x&y") give "a=1+2&b=x%26y". A null or
	 * empty bundle gives an empty string.
	 */
	public static String encodeParams(OrderedBundle bundle)
	{
		if (bundle == null) {
			return "";
		}
		
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < bundle.size(); i++) {
			if (first) {
				first = false;
			} else {
				result.append("&");	
			}
			result.append(URLEncoder.encode(bundle.getKey(i)) + "=" + URLEncoder.encode(bundle.getValueAt(i)));
		}
		
		return result.toString();
	}
	
	/**
	 * Reads the whole entity into memory in 512-byte chunks and closes the stream at the end; the
	 * bytes become a String in the platform default charset.
	 */
	public static String readResponseBody(HttpResponse response) throws IOException
	{
		InputStream instream = response.getEntity().getContent();
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
        // The match is case-insensitive and on a substring, so a value such as "GZIP" or "x-gzip"
        // also turns on decompression.
        if (contentEncoding != null && contentEncoding.getValue().toLowerCase().contains("gzip")) {
            instream = new GZIPInputStream(instream);
        }
		
		byte buffer[] = new byte[512];
		int byteCount;
		while ((byteCount = instream.read(buffer)) != -1) {
			output.write(buffer, 0, byteCount);
		}
		instream.close();
		
		return new String(output.toByteArray());
	}
	
	/**
	 * The port is the url's own, or else 443 for https and 80 otherwise. Any query in url is
	 * ignored, and only its path is sent to the host.
	 */
	public static HttpResponse executeRequest(Context context, String url, String method, final OrderedBundle params, final String fileKey) throws IOException
	{	
		// A new client and connection manager are made for every call.
		HttpClient httpClient = createHttpClient(context);
		
		Uri uri = Uri.parse(url);
		// The scheme is carried on the host so that the client's scheme registry picks the plain
		// or TLS socket factory for it.
		HttpHost host = new HttpHost(uri.getHost(), uri.getPort() != -1 ? uri.getPort() : (uri.getScheme().equalsIgnoreCase("https") ? 443 : 80), uri.getScheme());
		
		HttpRequest request = null;
		if (method.equals("GET")) {
			// Parameters travel only in the query; with null or empty params the path ends in a
			// bare '?'.
			request = new HttpGet(uri.getPath() + "?" + encodeParams(params));
		} else if (method.equals("POST")) {
			HttpPost httpPost = new HttpPost(uri.getPath());
			
			String filename = null;
			// Multipart is used only when fileKey is given and params holds a non-empty value for
			// it, which is taken as a local file path; params must then be non-null.
			if (!TextUtils.isEmpty(fileKey)) {
				filename = params.getValue(fileKey);
			}
			
			if (!TextUtils.isEmpty(filename)) {
				org.apache.http.entity.mime.MultipartEntity multipartEntity = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
				for (int i = 0; i < params.size(); i++) {
					String key = params.getKey(i);
					// Every other pair becomes a UTF-8 text part, and the file part is added last,
					// after them.
					if (!key.equals(fileKey)) {
						multipartEntity.addPart(key, new org.apache.http.entity.mime.content.StringBody(params.getValue(key), Charset.forName("UTF-8")));
					}
				}
				multipartEntity.addPart(fileKey, new org.apache.http.entity.mime.content.FileBody(new File(filename)));
				
				httpPost.setEntity(multipartEntity);
			} else {
				// Otherwise all pairs, in bundle order, are sent as a UTF-8 url-encoded form body.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				for (int i = 0; i < params.size(); i++) {
					String key = params.getKey(i);
					nameValuePairs.add(new BasicNameValuePair(key, params.getValue(key)));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(entity);
			}

			request = httpPost;
		} else if (method.equals("DELETE")) {
			// DELETE sends only the path; params are not used.
			request = new HttpDelete(uri.getPath());
		}
		
		return httpClient.execute(host, request);
	}

	/**
	 * Configures a thread-safe Apache client with HTTP/1.1, a UTF-8 content charset, http on port
	 * 80 and https on 443. Any exception during setup, including from the keystore or the APN
	 * query, makes it fall back to a plain DefaultHttpClient without these settings or the proxy.
	 */
	private static HttpClient createHttpClient(Context context)
	{
		HttpClient httpClient;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty store. It only satisfies the base constructor,
			// since sockets come from SystemTrustSocketFactory's own TLS context.
			trustStore.load(null, null);
			SystemTrustSocketFactory sslSocketFactory = new SystemTrustSocketFactory(trustStore);

			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
			// These overwrite the 10-second values set just above on the same params object, which
			// the client below also receives, so connects wait up to 50 s and reads up to 200 s.
			HttpConnectionParams.setConnectionTimeout(params, 50000);
			// 请求超时
            HttpConnectionParams.setSoTimeout(params, 200000);
            
			httpClient = new DefaultHttpClient(ccm, params);
			
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			// The preferred APN row is read only when Wi-Fi is disabled. Its proxy host and port
			// become the default proxy only if the proxy column is non-blank.
			if (!wifiManager.isWifiEnabled()) {
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor c = context.getContentResolver().query(uri, null, null, null, null);				
				if (c != null && c.moveToFirst()) {
					String proxyStr = c.getString(c.getColumnIndex("proxy"));
					if (proxyStr != null && proxyStr.trim().length() > 0) {
						HttpHost proxy = new HttpHost(proxyStr, c.getInt(c.getColumnIndex("port")));
				        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
				}
				// The cursor is closed whether or not a row was found.
				if (c != null) {
					c.close();
				}
			}
	        
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		
		return httpClient;
	}
}
