/*
 * Wraps the platform's default X509 trust manager and forwards every client check, server check
 * and issuer query to it unchanged. SystemTrustSocketFactory builds one, passing itself, and
 * installs it as the only trust manager of its TLS context. Every handshake on that context is
 * therefore judged by the system certificates.
 */
package com.zalronix.persontime;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
final class SystemTrustManager implements X509TrustManager {

	/**
	 * The socket factory that built this manager; it is set once in the constructor.
	 */
	final SystemTrustSocketFactory factory;

	private final X509TrustManager systemTrustManager;

	/**
	 * Uses the first X509 manager from the default factory; init with a null key store loads the
	 * platform's system certificates. Throwing here makes createHttpClient fall back to a default
	 * client.
	 */
	SystemTrustManager(final SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// getTrustManagers can return managers of other kinds, so the loop keeps only the first
		// X509TrustManager and stops there.
		for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				found = (X509TrustManager) trustManager;
				break;
			}
		}
		// An empty result, or one with no X509 manager, leaves found null. Throwing here means
		// systemTrustManager is never null in the check methods.
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.systemTrustManager = found;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		systemTrustManager.checkClientTrusted(xcs, string);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		// Any CertificateException from the system manager propagates and aborts the handshake.
		systemTrustManager.checkServerTrusted(xcs, string);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}

}
