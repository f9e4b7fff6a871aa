/*
 * Sorts permissions into unknown, granted and denied lists, keyed by PermissionState values. It
 * combines each permission's stored state in PrefsUtils with a live ContextCompat check and can
 * write the result back. PermissionRequester uses the read-only classifyPermissions before asking
 * the system and the writing variant after the answer.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cytatro.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限分类器。用于将权限按状态进行分类。
 */
public class PermissionClassifier {

    /**
     * 将权限分类，并更新权限状态
     *
     * @return Map<Integer, List<String>>。Map的key值为@PermissionState.xxx。
     */
    public static Map<Integer, List<String>> classifyAndUpdatePermissions(Context context, String[] permissions,
                                                                          boolean needUpdateStatus) {
        // All three lists exist before any early return, so callers can get any state key without
        // a null check, even for empty input.
        Map<Integer, List<String>> permissionMap = new HashMap<>();
        permissionMap.put(PermissionState.STATE_UNKNOWN, new ArrayList<String>());
        permissionMap.put(PermissionState.STATE_GRANTED, new ArrayList<String>());
        permissionMap.put(PermissionState.STATE_DENIED, new ArrayList<String>());
        // 判空
        if (null == permissions || 0 >= permissions.length) {
            return permissionMap;
        }

        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        // 循环判断
        for (String permission : permissions) {
            // Missing entries read as STATE_UNKNOWN.
            int state = prefsUtils.getDefaultInt(context, permission, PermissionState.STATE_UNKNOWN);

            // A stored GRANTED state wins over the live check; otherwise a stored DENIED state
            // puts the permission in the denied list.
            if (PermissionState.STATE_GRANTED == state || isPermissionGranted(context, permission)) {
                if (needUpdateStatus) {
                    prefsUtils.putDefaultInt(context, permission, PermissionState.STATE_GRANTED);
                }
                permissionMap.get(PermissionState.STATE_GRANTED).add(permission);
            } else if (PermissionState.STATE_DENIED == state || isPermissionDenied(context, permission)) {
                if (needUpdateStatus) {
                    prefsUtils.putDefaultInt(context, permission, PermissionState.STATE_DENIED);
                }
                permissionMap.get(PermissionState.STATE_DENIED).add(permission);
            }
            // Uses the value read before any write, so a permission with no stored state lands in
            // the unknown list and also in the granted or denied list. For example, a permission
            // that is stored as unknown but granted live appears in both; with needUpdateStatus it
            // is stored as granted and next time appears only as granted.
            if (PermissionState.STATE_UNKNOWN == state) {
                permissionMap.get(PermissionState.STATE_UNKNOWN).add(permission);
            }
        }
        return permissionMap;
    }

    /**
     * 更新权限状态
     *
     */
    public static void updatePermissionState(Context context, String permission) {
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        int state = prefsUtils.getDefaultInt(context, permission, PermissionState.STATE_UNKNOWN);
        // Writes only when nothing has been stored yet, so a stored granted or denied state is
        // never overwritten here.
        if (isPermissionGranted(context, permission) && state == PermissionState.STATE_UNKNOWN) {
            prefsUtils.putDefaultInt(context, permission, PermissionState.STATE_GRANTED);
        }
        if (isPermissionDenied(context, permission) && state == PermissionState.STATE_UNKNOWN) {
            prefsUtils.putDefaultInt(context, permission, PermissionState.STATE_DENIED);
        }
    }

    public static Map<Integer, List<String>> classifyPermissions(Context context, String[] permissions) {
        return classifyAndUpdatePermissions(context, permissions, false);
    }

    /**
     * 判断权限是否被拒绝
     *
     * @return 是否被拒绝。true表示被拒绝，false表示未被拒绝。
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // A null context counts as denied, while isPermissionGranted returns false for it, so such
        // permissions end up in the denied list.
        return context == null || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;

    }

    /**
     * 判断权限是否已授权
     *
     * @return 是否已授权。true表示已授权，false表示未授权。
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

}
