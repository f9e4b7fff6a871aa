// Stand-in for CanOkHttp's TimeOutDns: system DNS lookup that gives up after a number of seconds.
package com.canyinghao.canokhttp.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class TimeOutDns implements Dns {

    private final long timeoutSeconds;

    public TimeOutDns(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(() -> Dns.SYSTEM.lookup(hostname));
        new Thread(task, "TimeOutDns").start();
        try {
            return task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            task.cancel(true);
            UnknownHostException failure = new UnknownHostException("DNS lookup of " + hostname + " failed");
            failure.initCause(e);
            throw failure;
        }
    }
}
