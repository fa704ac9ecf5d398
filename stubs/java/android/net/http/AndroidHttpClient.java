/*
 * Stand-in for android.net.http.AndroidHttpClient, which the host's framework jar no longer
 * holds (removed from the platform in API 23): the members the timeline app calls, over the
 * Apache HTTP client (its DefaultHttpClient, as the platform's was: the host's framework jar keeps
 * the old org.apache.http.conn.ssl classes, which HttpClientBuilder's TLS set-up does not fit).
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
	private final DefaultHttpClient client;

	private AndroidHttpClient(DefaultHttpClient client) {
		this.client = client;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		// Unlike the platform's newInstance, which sets 60-second timeouts and stops redirects,
		// this keeps DefaultHttpClient's defaults: no timeouts, redirects followed.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return new AndroidHttpClient(client);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
