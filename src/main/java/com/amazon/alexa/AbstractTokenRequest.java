/*
 * Sends a URL-encoded form POST to a token endpoint and turns the reply into a result type that
 * each subclass defines. execute() drives the whole sequence. It creates the client and request
 * once, sets the user agent, and collects parameters in the order custom, app, then device. It
 * then collects headers, standard first and subclass second, and sends the request up to three
 * times while the server answers 5xx. Finally it releases connections and hands the last response
 * to parseResponse. params and headers are instance lists that each execute() call appends to, so
 * a second call on the same instance sends every entry twice.
 */
package com.amazon.alexa;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Performs a token request.
 *
 * @param <T> the type returned by parseResponse
 */
public abstract class AbstractTokenRequest<T extends Completable> {
    private static final String TAG = "com.amazon.alexa.pn";
    /**
     * Built once when the class loads, for example
     * "LWAAndroidSDK/3.0.2/Android/<release>/<model>"; setUserAgent puts it on the client on every
     * execute, replacing the client's default.
     */
    private static final String USER_AGENT = "LWAAndroidSDK/3.0.2/Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;

    /**
     * Null until the first execute; initClient creates it only once, together with request.
     */
    private HttpClient client;
    /**
     * Its URL is fixed when initClient first runs buildUrl; later changes to getBaseUrl or
     * usesAuth have no effect on an existing instance.
     */
    protected HttpRequestBase request;
    private Context context;
    private AuthOptions authOptions;
    /**
     * -1 means no socket timeout is applied in executeRequest, so the client default stays.
     */
    private int timeout = -1;
    /**
     * Becomes the form body through getRequestParams; a capacity of 10 is only an initial size,
     * not a limit.
     */
    protected final List<NameValuePair> params;
    private String appName;
    private String appVersion;
    private String sdkVersion;
    /**
     * Filled by addDefaultHeaders and copied onto request in execute.
     */
    private final List<Header> headers = new ArrayList<>();


    /**
     * App name and version are read from the context once, here; sdkVersion matches the version
     * inside USER_AGENT.
     */
    public AbstractTokenRequest(Context context, AuthOptions authOptions) {
        this.context = context;
        this.authOptions = authOptions;
        this.params = new ArrayList(10);
        this.appName = AppInfo.getAppName(context);
        this.appVersion = AppInfo.getAppVersion(context);
        this.sdkVersion = "3.0.2";
    }

    protected abstract List<Header> getHeaders();

    protected abstract T parseResponse(HttpResponse resp);

    /**
     * Decides whether execute retries: 503 gives true, while 404 or 200 give false.
     */
    private static boolean isServerError(HttpResponse resp) {
        int code = resp.getStatusLine().getStatusCode();
        if (code >= 500 && code < 600) {
            return true;
        }

        return false;
    }

    private static int getStatusCode(HttpResponse resp) {
        return resp.getStatusLine().getStatusCode();
    }

    /**
     * attachEntity and consumeEntity cast request to HttpPost, so an override returning another
     * request type must also override both of those.
     */
    protected HttpRequestBase createRequest(String url) {
        return new HttpPost(url);
    }

    protected void attachEntity() throws UnsupportedEncodingException {
        HttpEntity entity = new UrlEncodedFormEntity(getRequestParams());
        ((HttpPost) request).setEntity(entity);
    }

    protected void consumeEntity() throws IOException {
        HttpPost post = (HttpPost) request;
        HttpEntity entity = post.getEntity();
        entity.consumeContent();
    }

    protected abstract void prepareRequest();

    protected abstract String getBaseUrl();

    protected abstract List<BasicNameValuePair> getCustomParams();

    /**
     * Passed to the URL builder in buildUrl; subclasses return true to get the authenticated base
     * URL variant.
     */
    protected boolean usesAuth() {
        return false;
    }

    /**
     * The client class depends on DeviceCheck.shouldTrustAllCertificates(); a failure in buildUrl
     * throws before request is assigned, leaving client set and request null.
     */
    private void initClient() throws AuthError {
        if (client == null) {
            client = (DeviceCheck.shouldTrustAllCertificates()) ? new TrustAllHttpClient() : new DefaultHttpClient();
            request = createRequest(buildUrl());
        }
    }

    private void setUserAgent() {
        client.getParams().setParameter(HttpProtocolParams.USER_AGENT, USER_AGENT);
    }

    /**
     * Runs before every send attempt, retries included, and ends with the subclass hook
     * prepareRequest, so that hook can run up to three times per execute.
     */
    private void logRequest() {
        String userAgent = (String) client.getParams().getParameter(HttpProtocolParams.USER_AGENT);
        LogUtil.sensitive(TAG, "Logging Request info.", "UserAgent = " + userAgent);
        Header[] allHeaders = request.getAllHeaders();
        if (allHeaders != null) {
            LogUtil.info(TAG, "Number of Headers : " + allHeaders.length);
            for (Header hdr : allHeaders) {
                LogUtil.sensitive(TAG, "Header used for request: name="+hdr.getName(), "val=" + hdr.getValue());
            }
        }
        else {
            LogUtil.info(TAG, "No Headers");
        }

        prepareRequest();
    }

    /**
     * This call order is also the order of the fields in the encoded body.
     */
    private void addRequestParams() {
        addCustomParams();
        addAppParams();
        addDeviceParams();
    }

    private void addDeviceParams() {
        // Manufacturer, model and OS release are each left out when empty or the literal
        // "unknown"; di.os.name and di.sdk.version are always added.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && !Build.MANUFACTURER.equals("unknown")) {
            params.add(new BasicNameValuePair("di.hw.name", Build.MANUFACTURER));
        }
        if (!TextUtils.isEmpty(Build.MODEL) && !Build.MODEL.equals("unknown")) {
            params.add(new BasicNameValuePair("di.hw.version", Build.MODEL));
        }

        params.add(new BasicNameValuePair("di.os.name", "Android"));

        if (!TextUtils.isEmpty(Build.VERSION.RELEASE) && !Build.VERSION.RELEASE.equals("unknown")) {
            params.add(new BasicNameValuePair("di.os.version", Build.VERSION.RELEASE));
        }

        params.add(new BasicNameValuePair("di.sdk.version", sdkVersion));
    }

    private void addAppParams() {
        // app_name is added even when appName is null; only app_version is skipped on null.
        params.add(new BasicNameValuePair("app_name", appName));

        // if we don't have the app version, don't add it as param.
        if (appVersion != null) {
            params.add(new BasicNameValuePair("app_version", appVersion));
        }
    }

    private void addCustomParams() {
        List<BasicNameValuePair> customParams = getCustomParams();
        // A null list from the subclass means no custom parameters.
        if (customParams != null) {
            params.addAll(customParams);
        }
    }

    /**
     * Both sets go on the request through addHeader, which appends, so a subclass header with a
     * standard name is sent in addition to the standard one.
     */
    private void addDefaultHeaders() {
        addStandardHeaders();
        addCustomHeaders();
    }

    private void addStandardHeaders() {
        headers.add(new BasicHeader("Accept-Encoding", "gzip, deflate"));
        headers.add(new BasicHeader("Accept-Language", "en-us,en;q=0.5"));
        headers.add(new BasicHeader("Accept", "application/xml,application/xhtml+xml,text/html," +
                "application/json;q=0.9,text/plain;q=0.8," +
                "image/png,*/*;q=0.5"));
        headers.add(new BasicHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7"));
    }

    private void addCustomHeaders() {
        List<Header> customHeaders = getHeaders();
        if (customHeaders != null) {
            headers.addAll(customHeaders);
        }
    }

    public final T execute() throws AuthError {
        // if we haven't already, initiate as defau;t
        initClient();

        // override user agent
        setUserAgent();

        // assemble the parameters for this request
        addRequestParams();

        // we will constantly add to the headers
        addDefaultHeaders();

        // An encoding failure becomes ERROR_BAD_PARAM before any network call is made.
        try {
            attachEntity();
            for (Header header: headers) {
                request.addHeader(header);
            }
        } catch (UnsupportedEncodingException e) {
            throw new AuthError(e.getMessage(), e, AuthError.ErrorType.ERROR_BAD_PARAM);
        }
        HttpResponse resp;
        try {
            LogUtil.info(TAG, "Request url: " + request.getURI());
            // up to three attempts while the server answers with a 5xx status
            int attempt = 0;
            // Trace: with 5xx, 5xx, 200 the loop returns the 200 on attempt 2. With three 5xx
            // replies, attempt ends at 3 and resp holds the third error, which goes on to
            // parseResponse.
            do {
                resp = executeRequest();
                if (!isServerError(resp)) {
                    break;
                } else {
                    // Bodies of the first two 5xx replies are consumed so SingleClientConnManager
                    // can free its one connection for the next attempt. The third body is left for
                    // parseResponse to read.
                    if (attempt != 2) {
                        resp.getEntity().consumeContent();
                    }
                    LogUtil.warn(TAG, "Received " + getStatusCode(resp) + " error on request attempt " + (attempt + 1) + " of 3");
                    attempt++;
                }
            } while (attempt <= 2);
        } catch (ClientProtocolException e) {
            LogUtil.error(TAG, "Received communication error when executing token request:" + e.toString());
            throw new AuthError("Received communication error when executing token request", e, AuthError.ErrorType.ERROR_COM);
        } catch (IOException e) {
            LogUtil.error(TAG, "Received IO error when executing token request:" + e.toString());
            throw new AuthError("Received communication error when executing token request", e, AuthError.ErrorType.ERROR_IO);
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "Received IllegalStateException error when executing token request:" + e.toString());
            throw new AuthError("Received communication error when executing token request", e, AuthError.ErrorType.ERROR_COM);
        } finally {
            // Runs after success and after failure. It drops connections idle for 5 seconds and
            // releases the request body, and an IOException from that only gets logged.
            if (client != null) {
                client.getConnectionManager().closeIdleConnections(5, TimeUnit.SECONDS);
            }
            if (request != null) {
                try {
                    consumeEntity();
                } catch (IOException e) {
                    LogUtil.error(TAG, "IOException consuming httppost entity content " + e.toString());
                }
            }
        }
        // Reached with a 2xx/4xx reply or with the last 5xx after three attempts; parseResponse
        // must handle both.
        return parseResponse(resp);
    }

    /**
     * Returns the live params list, not a copy; null entries are logged as errors but kept in the
     * list.
     */
    List<NameValuePair> getRequestParams() {
        for (final NameValuePair param : params) {
            if (param != null) {
                LogUtil.sensitive(TAG, "Parameter Added to request", "name="+param.getName() + " val="+param.getValue());
            }
            else {
                LogUtil.error(TAG, "Parameter Added to request was NULL");
            }
        }
        return params;
    }

    HttpResponse executeRequest() throws IOException {
        // The socket timeout is written into the request's own params, so it applies to this
        // request only.
        if (timeout != -1) {
            final HttpParams params = request.getParams();
            HttpConnectionParams.setSoTimeout(params, timeout);
            request.setParams(params);
        }
        logRequest();
        return client.execute(request);
    }

    /**
     * Joins the base URL from the builder chain, which is configured with the context, the options
     * and usesAuth(), with the subclass suffix from getBaseUrl. Parsing through URL turns a
     * malformed result into ERROR_BAD_PARAM.
     */
    String buildUrl() throws AuthError {
        String suffix = getBaseUrl();
        try {
            com.amazon.identity.auth.device.authorization.h builder =
                    new com.amazon.identity.auth.device.authorization.h(context, authOptions);
            String baseUrl = builder.a(com.amazon.identity.auth.device.authorization.n.PANDA).a(usesAuth()).a();
            return new URL(baseUrl + suffix).toString();
        } catch (MalformedURLException e) {
            throw new AuthError("MalformedURLException", e, AuthError.ErrorType.ERROR_BAD_PARAM);
        }
    }

    /**
     * Swaps in a connection manager holding one connection, with http on port 80 and https on port
     * 443 served by TrustAllSocketFactory.
     */
    private class TrustAllHttpClient extends DefaultHttpClient {
        public TrustAllHttpClient() {
        }

        /**
         * Any failure while building the factory is rethrown as an AssertionError, which is not an
         * AuthError and so leaves execute unconverted.
         */
        private SSLSocketFactory createSslSocketFactory() {
            try {
                KeyStore trustStore = KeyStore.getInstance("BKS");
                SSLSocketFactory sslf = new TrustAllSocketFactory(trustStore);
                return sslf;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        protected ClientConnectionManager createClientConnectionManager() {
            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", createSslSocketFactory(), 443));

            return new SingleClientConnManager(getParams(), schemeRegistry);
        }

        /**
         * Sockets come from a TLS SSLContext initialised with nulls, which in JSSE means the
         * default key and trust managers, instead of from the base class's own context.
         */
        private class TrustAllSocketFactory extends SSLSocketFactory {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
                super(truststore);

                sslContext.init(null, null, null);
            }

            @Override
            public Socket createSocket() throws IOException {
                return sslContext.getSocketFactory().createSocket();
            }

            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
                // The base hostname verifier checks the layered socket and throws an IOException
                // on a mismatch before the socket is returned.
                getHostnameVerifier().verify(host, sslSocket);
                return sslSocket;
            }
        }

    }

}
