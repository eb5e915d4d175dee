/*
 * Checks TLS sessions against one fixed host given at construction, using the platform's default
 * hostname verifier for the certificate match. Two verifiers are equal only when both hold the
 * same non-empty host.
 */
package app.analytics.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PinnedHostVerifier implements HostnameVerifier {

	public String host;

	public PinnedHostVerifier(String host) {
		this.host = host;
	}

	public String getHost() {
		return this.host;
	}

	@Override
	public boolean equals(Object other) {
		// A null or empty host is never equal to anything, not even to the same instance.
		if (TextUtils.isEmpty(host) || !(other instanceof PinnedHostVerifier)) {
			return false;
		}

		String otherHost = ((PinnedHostVerifier) other).host;

		if (TextUtils.isEmpty(otherHost)) {
			return false;
		}

		return host.equals(otherHost);
	}

	// Verifies the session against the stored host instead of the connected hostname
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}
}
