/*
 * Supplies TLS sockets to an Apache HTTP client from a private SSLContext instead of the base
 * class's own. The constructor lets the base class set up with the given key store first. It then
 * builds a SystemTrustManager and makes it the context's sole trust manager. Both socket methods
 * read sslContext, and it is only usable after that init.
 */
package com.zalronix.persontime;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Hands out sockets from its own TLS context. Trust decisions there come from
 * SystemTrustManager, not from the key store passed to super.
 */
final class SystemTrustSocketFactory extends SSLSocketFactory {

    /**
     * This runs after super() returns, and its NoSuchAlgorithmException is why the constructor
     * declares that exception.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");


    public SystemTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {

        super(truststore);


        // The SystemTrustManager constructor can throw NoSuchAlgorithmException or
        // KeyStoreException, and both propagate out of this constructor.
        TrustManager tm = new SystemTrustManager(this);

        // Null key managers and a null random source select the platform defaults, so no client
        // certificate is presented.
        sslContext.init(null,   new TrustManager[] { tm }, null);
    }

    @Override

    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {

        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,   autoClose);
        // Layered sockets (e.g. through a proxy) bypass the base class check, so verify the host here
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }


    @Override

    public final Socket createSocket() throws IOException {

        // The socket is unconnected, but it comes from the same TLS context, so its handshake uses
        // the same trust manager as layered sockets.
        return sslContext.getSocketFactory().createSocket();
    }
}
