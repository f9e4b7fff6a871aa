/*
 * Static facade that forwards each call to BaseStoreUtils and converts loaded records into
 * StoredRecord, which gives null for a null record. getAppKey and getStoredRecordSync are
 * synchronized on the StoreUtils class, so those two never run concurrently through this class;
 * the other methods take no lock here. isEnabled passes on any exception from the base call.
 */
package store;

import android.content.Context;

import storecore.BaseStoreUtils;

public class StoreUtils extends BaseStoreUtils {

    public static void init(Context context) {
        BaseStoreUtils.init(context);
    }

    public static String getChannel(Context context) {
        return BaseStoreUtils.getChannel(context);
    }

    public static String getVersionName(Context context) {
        return BaseStoreUtils.getVersionName(context);
    }

    public static synchronized String getAppKey(Context context) {
        return BaseStoreUtils.getAppKey(context);
    }

    public static String getAppId(Context context) {
        return BaseStoreUtils.getAppId(context);
    }

    public static String getSdkVersion(Context context) {
        return BaseStoreUtils.getSdkVersion(context);
    }

    public static boolean isEnabled(Context ctx) throws Exception {
        return BaseStoreUtils.isEnabled(ctx);
    }

    public static StoredRecord getStoredRecord(Context ctx) {
        return StoredRecord.from(BaseStoreUtils.loadRecord(ctx));
    }

    public static synchronized StoredRecord getStoredRecordSync(Context ctx) {
        return StoredRecord.from(BaseStoreUtils.loadRecordSync(ctx));
    }

    public static StoredRecord getLatestRecord(Context ctx) {
        return StoredRecord.from(BaseStoreUtils.loadLatestRecord(ctx));
    }
}
