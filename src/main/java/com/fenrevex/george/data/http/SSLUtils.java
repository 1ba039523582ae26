/*
 * Creates a TLS socket factory backed by the platform's default key and trust material. If the
 * context cannot be obtained or initialized, the exception is swallowed and null is returned.
 */
package com.fenrevex.george.data.http;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLUtils {


    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory sslSocketFactory = null;

        try {

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation is used
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
        }

        return sslSocketFactory;
    }
}
