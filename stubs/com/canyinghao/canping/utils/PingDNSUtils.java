// Stand-in for CanPing's PingDNSUtils: diagnoses one host on a background thread (DNS lookup, then
// a TCP connect to port 443 or 80 of each address) and reports the log on the main thread.
package com.canyinghao.canping.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.canyinghao.canping.LDNetDiagnoService.LDNetDiagnoListener;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PingDNSUtils {

    private static final int CONNECT_TIMEOUT_MS = 3000;

    public static void trace(Context context, final String host, final LDNetDiagnoListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            StringBuilder log = new StringBuilder();
            boolean reached = false;
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (InetAddress address : addresses) {
                    line(main, listener, log, "DNS " + host + " -> " + address.getHostAddress());
                }
                for (InetAddress address : addresses) {
                    for (int port : new int[]{443, 80}) {
                        long start = System.currentTimeMillis();
                        try (Socket socket = new Socket()) {
                            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                            line(main, listener, log, "connect " + address.getHostAddress() + ":" + port + " "
                                    + (System.currentTimeMillis() - start) + "ms");
                            reached = true;
                            break;
                        } catch (Exception e) {
                            line(main, listener, log, "connect " + address.getHostAddress() + ":" + port + " failed: " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                line(main, listener, log, "DNS " + host + " failed: " + e.getMessage());
            }
            final boolean success = reached;
            final String result = log.toString();
            main.post(() -> listener.OnNetDiagnoFinished(success, result));
        }, "PingDNSUtils").start();
    }

    private static void line(Handler main, final LDNetDiagnoListener listener, StringBuilder log, final String text) {
        log.append(text).append('\n');
        main.post(() -> listener.OnNetDiagnoUpdated(text));
    }
}
