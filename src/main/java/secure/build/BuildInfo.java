/*
 * Fixed build constants for the encryption library: a release build with debug off and an empty
 * flavor, and the current and deprecated package-name fields hold the same value.
 */
package secure.build;

/**
 * Secure Common Build Configs
 */
public final class BuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.secure.android.common.encrypt";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.secure.android.common.encrypt";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 10105310;

    public static final String VERSION_NAME = "1.1.5.310";
}
