/*
 * Writes one value, encrypted with CipherUtils under its current key, into a named store through
 * AdViewUtils. Bad arguments and any thrown error are ignored silently.
 */
package app.storage;

import android.content.Context;

import cipher.CipherUtils;
import strings.StringChecks;

import java.util.HashMap;
import java.util.Map;

public final class PrefsWriter {

    /**
     * static synchronized locks PrefsWriter.class, not the lock that EncryptedPrefs uses.
     */
    public static synchronized void saveEncrypted(Context ctx, String target, String key, String value){
        if (StringChecks.isEmpty(target) || StringChecks.isEmpty(key) || ctx == null) {
            return;
        }

        try {
            value = CipherUtils.encrypt(CipherUtils.getKey(),
                    value);

            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(key, value);
            AdViewUtils.putStrings(ctx, target, hashMap);
        } catch (Throwable e) {
        }
    }



}
