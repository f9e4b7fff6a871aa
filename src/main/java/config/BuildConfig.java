package config;

public final class BuildConfig {
    public static final boolean ENABLE_PUSH = true;
    public static final String  BUILD_TYPE = "debug";
    public static final String  FLAVOR = "";
    public static final int VERSION_CODE = 3100;
    public static final String  VERSION_NAME = "3.1.0";
    public static final boolean  ENABLE_LOGGING = true;
    public static final String PACKAGE_NAME = "com.pushsdk";
}
