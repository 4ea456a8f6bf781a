/*
 * Plugs a javax.net.ssl.SSLSocketFactory into Apache HttpClient's scheme registry as a layered
 * socket factory and adds a hostname check after each TLS connection. connectSocket opens a direct
 * TLS connection using the timeouts from the HTTP params, while the four-argument createSocket
 * layers TLS over a socket that is already connected. Both run the configured verifier before
 * returning the SSLSocket; the verifier defaults to browser-compatible matching and can be swapped
 * with setHostnameVerifier.
 */
package com.dortefen.android.lib.util.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 基于 javax.net.ssl.SSLSocketFactory 的 LayeredSocketFactory，可设置主机名校验器。
 */
public final class SslSocketFactory implements LayeredSocketFactory {

    /**
     * These are the shared verifier choices for setHostnameVerifier: accept any name,
     * browser-compatible matching, or strict matching.
     */
    public static final X509HostnameVerifier ALLOW_ALL_VERIFIER = new AllowAllHostnameVerifier();

    public static final X509HostnameVerifier BROWSER_COMPAT_VERIFIER = new BrowserCompatHostnameVerifier();

    public static final X509HostnameVerifier STRICT_VERIFIER = new StrictHostnameVerifier();

    private static final SslSocketFactory INSTANCE = new SslSocketFactory();

    /**
     * Read on every connection, so a change affects sockets opened afterwards.
     */
    private X509HostnameVerifier hostnameVerifier = SslSocketFactory.BROWSER_COMPAT_VERIFIER;

    private final SSLContext sslContext = null;

    private final javax.net.ssl.SSLSocketFactory sslSocketFactory;

    /**
     * Both constructors leave this null, so connectSocket always passes the host name to
     * InetSocketAddress to resolve.
     */
    private final HostNameResolver hostNameResolver;

    /**
     * Wraps the default HTTPS socket factory and is used only for INSTANCE.
     */
    private SslSocketFactory() {
        sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        hostNameResolver = null;
    }

    public SslSocketFactory(final javax.net.ssl.SSLSocketFactory sslSocketFactory) {
        super();
        this.sslSocketFactory = sslSocketFactory;
        hostNameResolver = null;
    }

    public final void setHostnameVerifier(final X509HostnameVerifier hostnameVerifier) {
        if (hostnameVerifier == null) {
            throw new IllegalArgumentException("Hostname verifier may not be null");
        }
        this.hostnameVerifier = hostnameVerifier;
    }

    public final Socket connectSocket(final Socket socket, final String host, final int port, final InetAddress localAddress, final int localPort, final HttpParams params) 
        throws IOException {
        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }
        InetSocketAddress localAddr;
        SSLSocket sslSocket;
        if (socket != null) {
            // A socket passed in must already be an SSLSocket, such as one from createSocket(), or
            // the cast fails.
            sslSocket = (SSLSocket) socket;
        } else {
            sslSocket = (SSLSocket) createSocket();
        }
        // Binds only when a local address or a positive port is asked for; a negative port with an
        // address becomes 0, which lets the system pick.
        if ((localAddress != null) || (localPort > 0)) {
            int lp = localPort;
            if (lp < 0) {
                lp = 0;
            }
            localAddr = new InetSocketAddress(localAddress, lp);
            sslSocket.bind(localAddr);
        }
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress;
        if (hostNameResolver != null) {
            remoteAddress = new InetSocketAddress(hostNameResolver.resolve(host), port);
        } else {
            remoteAddress = new InetSocketAddress(host, port);
        }

        // On a connect failure, the socket is closed only if it was made here; a socket the caller
        // passed in stays the caller's to close.
        try {
            sslSocket.connect(remoteAddress, connTimeout);
        } catch (IOException iox) {
            // close a socket created here before re-throwing the exception
            if (socket == null) {
                try {
                    sslSocket.close();
                } catch (Exception x) { /* ignore */}
            }
            throw iox;
        }
        sslSocket.setSoTimeout(soTimeout);
        // The read timeout is set after connecting. The hostname check then runs on the connected
        // socket, and a failed check closes it.
        try {
            hostnameVerifier.verify(host, sslSocket);
        } catch (IOException iox) {
            // close the socket before re-throwing the exception
            try {
                sslSocket.close();
            } catch (Exception x) { /* ignore */}
            throw iox;
        }
        return sslSocket;
    }

    public final Socket createSocket() throws IOException {
        return (SSLSocket) sslSocketFactory.createSocket();
    }

    /**
     * Layers TLS over a socket that is already connected; the hostname is checked before the new
     * socket is returned.
     */
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, autoClose);
        hostnameVerifier.verify(host, sslSocket);
        return sslSocket;
    }

    /**
     * Rejects null, non-SSL and closed sockets with IllegalArgumentException; any other socket
     * counts as secure.
     */
    public final boolean isSecure(final Socket sock) {
        if (sock == null) {
            throw new IllegalArgumentException("Socket may not be null.");
        }
        // This instanceof check is in line with createSocket() above.
        if (!(sock instanceof SSLSocket)) {
            throw new IllegalArgumentException("Socket not created by this factory.");
        }
        // This check is performed last since it calls the argument object.
        if (sock.isClosed()) {
            throw new IllegalArgumentException("Socket is closed.");
        }
        return true;
    }

}
