/*
 * HttpClient SSL socket factory whose sockets come from its own TLS SSLContext instead of the
 * parent's. That context's only trust manager is DelegatingTrustManager, so server chains are
 * checked against the platform default trust store. Both socket-creating overrides go through this
 * context.
 */
package com.cyvotia.app487358.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore keystore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keystore);
        
        TrustManager tm = new DelegatingTrustManager(this);

        sslContext = SSLContext.getInstance("TLS");
        // Null key managers send no client certificate. A null SecureRandom selects the default
        // source.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connection to host:port. If autoClose is true, closing the
        // TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
	public final Socket createSocket() throws IOException{
        return sslContext.getSocketFactory().createSocket();
    }
}
