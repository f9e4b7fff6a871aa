/*
 * Process-wide holder of the chosen comic data source style. The style is loaded from preferences
 * once and saved back on each change. Each change is also signalled through a LiveData that
 * observers can watch.
 */
package com.welbeno.welsara.datasource;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.cytatro.livedata.UnPeekLiveData;

public class DataSourceManager {

    private static final String STYLE_KEY = "COMIC_DATA_SOURCE_STYLE";

    private int style;

    private UnPeekLiveData<Boolean> styleChanged;

    private DataSourceManager() {
        styleChanged = new UnPeekLiveData<>();
        style = PreferenceUtils.getInt(STYLE_KEY, DataSourceStyle.STYLE_FIRST, App.getInstance());
    }

    /**
     * Initialising the Holder class gives lazy, thread-safe creation of the single instance.
     */
    public static DataSourceManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static DataSourceManager INSTANCE = new DataSourceManager();
    }

    public void setStyle(@DataSourceStyle int style) {
        // Setting the current value again neither writes preferences nor notifies observers.
        if (this.style != style) {
            this.style = style;
            PreferenceUtils.putInt(STYLE_KEY, style, App.getInstance());
            styleChanged.setValue(true);
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * Swaps first and second and returns any other value as stored: style 1 gives 0, 0 gives 1,
     * and 2 gives 2.
     */
    public int getResolvedStyle() {
        if (isStyleSecond()) {
            return DataSourceStyle.STYLE_FIRST;
        } else if (isStyleFirst()) {
            return DataSourceStyle.STYLE_SECOND;
        }
        return style;
    }

    public UnPeekLiveData<Boolean> getStyleLiveData() {
        return styleChanged;
    }

    public boolean isStyleFirst() {
        return style == DataSourceStyle.STYLE_FIRST;
    }

    public boolean isStyleSecond() {
        return style == DataSourceStyle.STYLE_SECOND;
    }

    public boolean isStyleThird() {
        return style == DataSourceStyle.STYLE_THIRD;
    }

}
