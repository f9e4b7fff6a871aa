/*
 * Copies channel, package name and version code from any BaseStoredRecord into a StoredRecord;
 * from returns null for null input, so callers must check the result.
 */
package store;

import storecore.BaseStoredRecord;

public class StoredRecord extends BaseStoredRecord {
    public StoredRecord(String channel, String packageName, long versionCode) {
        super(channel, packageName, versionCode);
    }

    public static StoredRecord from(BaseStoredRecord record) {
        if (null == record) {
            return null;
        }
        return new StoredRecord(record.getChannel(), record.getPackageName(), record.getVersionCode());
    }
}
