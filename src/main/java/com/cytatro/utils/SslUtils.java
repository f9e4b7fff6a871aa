/*
 * Builds SSLSocketFactory and X509TrustManager pairs for TLS clients, and also holds file, string
 * and URL helpers. Each public SslParams getter funnels into buildSslParams. That method loads
 * optional client keys from a BKS stream and optional trusted certificates from X.509 streams,
 * chooses one trust manager, and initialises a TLS SSLContext with them. The shared trust manager
 * and hostname verifier pass each check to the platform defaults, looked up afresh on every call.
 * Failures mostly end in null results or in SslParams with null fields rather than in exceptions.
 */
package com.cytatro.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.cytatro.utils.LogUtils;

public class SslUtils {

    /**
     * Host name verification delegated to the platform's default verifier.
     */
    public static HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            // Queries the current default verifier on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier changes what this accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };



    /**
     * Result holder; both fields stay null when building fails.
     */
    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Builds a fresh platform trust manager for each check; when none can be made, the
            // check fails with CertificateException.
            requirePlatformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            requirePlatformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return requirePlatformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    };

    private static X509TrustManager requirePlatformTrustManager() throws CertificateException {
        // Turns every failure to obtain the platform manager into a CertificateException, the only
        // checked exception the check methods may throw.
        try {
            X509TrustManager platformTrustManager = getPlatformTrustManager();
            if (platformTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            return platformTrustManager;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
    }

    private static X509TrustManager getX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in the array, or null if none is of that type.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Trust manager backed by the platform's default trust store.
     */
    private static X509TrustManager getPlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore selects the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        return getX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    public static boolean deleteFile(String path) {
        // Nothing to delete counts as success: a null or empty path, or one that does not exist,
        // returns true, while a directory returns false and is left untouched.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File target = new File(path);
        if (!target.exists()) {
            return true;
        }
        if (target.isFile()) {
            boolean delete =  target.delete();
            LogUtils.log("deleteFile:" + delete + " path:" + path);
            return delete;
        }
        return false;
    }

    public static String escapeUnicode(String in) {
        StringBuffer out = new StringBuffer();

        char c;
        int l = in.length();
        for (int i = 0; i < l; i++) {
            c = in.charAt(i);
            // Keeps printable ASCII, 0x20 through 0x7E. Every other char becomes a backslash, the
            // letter u and four lowercase hex digits, so a newline (0x0A) becomes backslash-u000a.
            // Characters outside the basic plane are escaped as two UTF-16 halves.
            if (c > 0x1F && c < 0x7F) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }

        return out.toString();
    }

    public static String encodeChineseChars(String source){

        String endcode = "UTF-8";
        StringBuffer buffer = new StringBuffer();
        String tempValue;
        for (int i=0,S = source.length(); i<S; i++){
            char c = source.charAt(i);
            tempValue = String.valueOf(c);
            // Only chars from U+4E00 through U+9FA5 are percent-encoded as their UTF-8 bytes, so 中
            // becomes %E4%B8%AD; everything else, spaces included, is copied unchanged.
            if (tempValue.matches("[\u4e00-\u9fa5]")){
                try {
                    tempValue = URLEncoder.encode(tempValue, endcode);
                    buffer.append(tempValue);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else{
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    public static <T> T checkNotNull(final T reference, final String errorMessage) {
        // Returns reference unchanged, or throws NullPointerException with errorMessage when it is
        // null.
        return Objects.requireNonNull(reference, errorMessage);
    }


    public static String urlEncode(final String input) {
        // Besides the characters Uri.encode always leaves alone, the second argument keeps - ! [ .
        // : / , % ? & = ] as they are. So 'a b/c?x=1' becomes 'a%20b/c?x=1', and existing %XX
        // sequences pass through unchanged.
        return Uri.encode(input, "-![.:/,%?&=]");
    }

    /** The same as urlEncode: the url with its disallowed characters percent-encoded. */
    public static String formatUrl(String url) {
        return urlEncode(url);
    }

    /** The same as urlEncode. */
    public static String normalizeUrl(String url) {
        return urlEncode(url);
    }


    /**
     * Return SSLParams with default SSLSocketFactory and TrustManager
     */
    public static SslParams getDefaultSslParams() {
        // With all arguments null, there are no client keys, and buildSslParams falls back to the
        // platform trust manager.
        return buildSslParams(null, null, null, null);
    }

    /**
     * Return SSLParams with  SSLSocketFactory and TrustManager from .bks certificate
     */
    public static SslParams getSslParamsFromKeystore(InputStream bksFile, String password, X509TrustManager trustManager) {
        // A non-null trustManager is used as is; otherwise the platform trust manager is used,
        // since no certificates are passed.
        return buildSslParams(trustManager, bksFile, password, null);
    }

    /**
     * Return SSLParams with  SSLSocketFactory and TrustManager from .cer certificate
     */
    public static SslParams getSslParamsWithCerts(InputStream keyFile, String password, final InputStream... certificates) {
        return buildSslParams(null, keyFile, password, certificates);
    }

    /**
     * @param trustManager a custom X509TrustManager
     * @return Return SSLParams with  SSLSocketFactory and TrustManager which implemented yourself
     */
    public static SslParams getSslParamsForManager(X509TrustManager trustManager) {
        return buildSslParams(trustManager, null, null, null);
    }

    /**
     * Return SSLParams with  SSLSocketFactory and TrustManager from one or more .cer certificate
     */
    public static SslParams getSslParamsForCertificates(final InputStream[] certificates) {
        return buildSslParams(null, null, null, certificates);
    }


    private static SslParams buildSslParams(X509TrustManager trustManager, InputStream bksFile, String password, InputStream[] certificates) {
        SslParams sslParams = new SslParams();
        TrustManager[] trustManagers;
        try {
            KeyManager[] keyManagers = createKeyManagers(bksFile, password);
            // Keys were supplied but could not be loaded, so the result is returned with both
            // fields null.
            if (keyManagers == null && bksFile != null && password != null) return sslParams;
            trustManagers = createTrustManagers(certificates);
            // An explicit trustManager wins. Otherwise it uses the first X509TrustManager built
            // from the certificates, or the platform one if createTrustManagers returned null.
            X509TrustManager trustManagerL = trustManager == null ? (trustManagers != null ?
                    getX509TrustManager(trustManagers) : getPlatformTrustManager()) : trustManager;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManagerL}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManagerL;
            return sslParams;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // leaves the params without socket factory and trust manager
        }
        return sslParams;
    }


    private static String getFileNameFromUrl(String url) {
        String[] str = url.split("/");
        for (String s : str) {
            if (s.contains("?")) {
                int start = s.indexOf("?");
                if (start != -1) {
                    return s.substring(0, start);
                }
            }
        }
        return str.length > 0 ? str[str.length - 1] : null;
    }


    /**
     * Loads client key managers from a BKS keystore.
     */
    private static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        // The store and its keys are opened with the same password; any failure, a wrong password
        // included, prints a trace and returns null.
        if (bksFile == null || password == null) return null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static TrustManager[] createTrustManagers(InputStream[] certificates) {

        // Null or empty arrays return null, which sends buildSslParams to the platform trust
        // manager.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so the resulting managers trust only the
            // given certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                if (certificate == null) continue;
                // Aliases count only non-null streams, so streams a, null, b get the aliases "0"
                // and "1".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    // Each stream is closed after its certificate is read, so the caller's streams
                    // are consumed.
                    if (certificate != null) certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, every stream is closed before returning null, including ones already
            // closed above.
            for (InputStream certificate : certificates) {
                try {
                    if (certificate != null) certificate.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }


}
