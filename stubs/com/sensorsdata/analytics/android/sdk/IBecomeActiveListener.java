// Stand-in for the SensorsData app-foreground listener (never called by the stand-in).
package com.sensorsdata.analytics.android.sdk;

public interface IBecomeActiveListener {
    void onAppBecomeActive();
}
