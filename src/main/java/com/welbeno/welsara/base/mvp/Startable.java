package com.welbeno.welsara.base.mvp;

/**
 * A component that can be started and stopped.
 */
public interface Startable {

    void start();

    void stop();
}
