/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * The server's TLS: the key and self-signed certificate of standin-tls.p12 (for 127.0.0.1 and
 * localhost), and a trust store of the JDK's CAs plus that certificate for this JVM, so the app's
 * TLS-only client accepts the stand-in.
 */
package com.elvavel.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {

    private static final String KEYSTORE = "standin-tls.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String ALIAS = "standin";

    private Tls() {
    }

    static SSLContext serverContext() {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot set up TLS from " + KEYSTORE, e);
        }
    }

    /** Points javax.net.ssl.trustStore at the JDK's CAs plus the stand-in's certificate. */
    static synchronized void trustInThisJvm() {
        String done = System.getProperty("standin.trustStore");
        if (done != null && done.equals(System.getProperty("javax.net.ssl.trustStore"))) {
            return;
        }
        try {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            String current = System.getProperty("javax.net.ssl.trustStore");
            File cacerts = current != null ? new File(current)
                    : new File(System.getProperty("java.home"), "lib/security/cacerts");
            if (cacerts.isFile()) {
                String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
                try (InputStream in = new FileInputStream(cacerts)) {
                    trust.load(in, password.toCharArray());
                }
            } else {
                trust.load(null, null);
            }
            Certificate certificate = keyStore().getCertificate(ALIAS);
            trust.setCertificateEntry("standin-backend", certificate);
            File file = File.createTempFile("standin-trust", ".jks");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("standin.trustStore", file.getAbsolutePath());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot make this JVM trust the stand-in's certificate", e);
        }
    }

    private static KeyStore keyStore() throws GeneralSecurityException, IOException {
        InputStream in = Tls.class.getClassLoader().getResourceAsStream(KEYSTORE);
        if (in == null) {
            throw new IOException(KEYSTORE + " is not on the class path");
        }
        try (InputStream stream = in) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(stream, PASSWORD);
            return store;
        }
    }
}
