/*
 * Forwards every client check, server check and accepted-issuer query to the platform's default
 * X509 trust manager. That delegate comes from the default-algorithm TrustManagerFactory
 * initialised without a key store.
 */
package com.cyvotia.app487358.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager implements X509TrustManager {
	final TlsSocketFactory factory;
	private final X509TrustManager defaultTrustManager;
	
	DelegatingTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		// delegate certificate checks to the platform's default trust store
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system default trust store.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager found is used. If there is none, the constructor throws, so
		// no instance exists without a delegate.
		for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				found = (X509TrustManager) trustManager;
				break;
			}
		}
		if (found == null) {
			throw new NoSuchAlgorithmException("No X509TrustManager available");
		}
		this.defaultTrustManager = found;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
}
