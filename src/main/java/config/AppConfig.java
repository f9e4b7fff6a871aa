package config;

import app.api.AppConstants;

/**
 * The app id sent with comment requests.
 */
public class AppConfig {

    public static final int APP_ID = AppConstants.APP_ID;
}
