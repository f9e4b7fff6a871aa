/*
 * Lazily creates a single shared manager that hands out ViewModels stored with the App object.
 * Because the provider is cached, every caller asking for the same class gets the same instance.
 */
package com.welbeno.welsara.base.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welbeno.welsara.App;

public class ViewModelManager {
    private App app;
    private ViewModelProvider viewModelProvider;
    private static ViewModelManager instance;

    public static ViewModelManager getInstance() {
        if (instance == null) {
            instance = new ViewModelManager();
        }
        return instance;
    }

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (viewModelProvider == null) {
            if (app == null) {
                app = App.getInstance();
            }
            // The provider is built once, from the app set through setApp or else
            // App.getInstance(); setApp after this point does not change it.
            viewModelProvider = new ViewModelProvider(app);
        }
        return viewModelProvider.get(modelClass);
    }

    public void setApp(App app) {
        this.app = app;
    }
}
