/*
 * Requests runtime permissions with one static pending request. requestPermissions classifies the
 * permissions, asks the system only for those with no stored state, and saves the callback and
 * code. onRequestPermissionsResult, called by the activity, matches the code, reclassifies with
 * write-back and calls back. A new request overwrites the pending one, and only reset clears it.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.PrefsUtils;

import java.util.List;
import java.util.Map;

/**
 * 权限申请器。
 */
public class PermissionRequester {

    /**
     * 权限申请结果回调
     */
    private static PermissionCallback pendingCallback;
    /**
     * 标志id
     */
    private static int pendingRequestCode = -1;
    private static final String TAG = "PermissionUtil";

    /**
     * Clears the pending request, so later results are ignored until the next request.
     */
    public static void reset() {
        pendingCallback = null;
        pendingRequestCode = -1;
    }

    public static void markDeniedPermissions(Context context, String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            PrefsUtils prefsUtils = PrefsUtils.getInstance();
            for (String permission : permissions) {
                int state = prefsUtils.getDefaultInt(context, permission, PermissionState.STATE_UNKNOWN);
                // Only permissions with no stored state are marked; stored granted or denied
                // entries stay as they are.
                if (PermissionState.STATE_UNKNOWN == state) {
                    prefsUtils.putDefaultInt(context, permission, PermissionState.STATE_DENIED);
                }
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        LogUtils.logDebug("权限申请回调---requestCode = " + requestCode + "---申请的权限结果数量为：grantResults.length = " + grantResults.length);

        // 回调处理
        if (pendingRequestCode != -1 && requestCode == pendingRequestCode) {
            dispatchGrantResult(true, pendingRequestCode, pendingCallback, activity, permissions);
        }
    }


    /**
     * 请求权限
     *
     * @param activity    Activity对象
     * @param permissions 要申请的权限
     * @param requestCode 申请码
     * @param callback    权限申请结果回调
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions,
                                          @IntRange(from = 0) int requestCode, PermissionCallback callback) {
        // 按状态对权限分类
        Map<Integer, List<String>> permissionMap = PermissionClassifier.classifyPermissions(activity, permissions);
        // 如果没有权限需要申请，则直接回调
        if (permissions.length == 0) {
            // Classification runs before this check, so an empty array answers at once with the
            // flag false and three empty lists.
            invokeCallback(false, requestCode, callback, permissionMap);
            return;
        }
        // Only permissions with no stored state are requested; stored granted or denied ones are
        // reported without asking again.
        List<String> reallyRequestPermissions = permissionMap.get(PermissionState.STATE_UNKNOWN);
        // 如果没有需要申请的权限，则直接回调
        if (CollectionUtils.isListEmpty(reallyRequestPermissions)) {
            invokeCallback(false, requestCode, callback, permissionMap);
            return;
        }
        // 回调处理
        pendingCallback = callback;
        // Saved before the system call so the later result can be matched to this request.
        pendingRequestCode = requestCode;
        String[] requestPermissions = new String[reallyRequestPermissions.size()];
        for (int i = 0; i < reallyRequestPermissions.size(); i++) {
            requestPermissions[i] = reallyRequestPermissions.get(i);
        }

        // requestPermissions
        try {
            ActivityCompat.requestPermissions(activity, requestPermissions, requestCode);
        } catch (Throwable e) {
            // If the system call throws, a result is simulated for the full permission array; the
            // grant values are never read, since the outcome is recomputed by classification.
            int[] grantResults = new int[permissions.length];
            onRequestPermissionsResult(activity, pendingRequestCode, permissions, grantResults);
        }
    }

    private static void dispatchGrantResult(boolean hasGiveUpCoverdPermission, int requestCode,
                                            PermissionCallback callback, Activity activity, @NonNull String[] permissions) {
        if (callback != null) {
            // With a null callback nothing is reclassified or stored; otherwise write-back stores
            // each permission's resulting granted or denied state.
            Map<Integer, List<String>> classifyedPermissions = PermissionClassifier.classifyAndUpdatePermissions(activity, permissions, true);
            invokeCallback(hasGiveUpCoverdPermission, requestCode, callback, classifyedPermissions);
        }
    }

    private static void invokeCallback(boolean hasGiveUpCoverdPermission, int requestCode, PermissionCallback callback,
                                       Map<Integer, List<String>> classifyedPermissions) {
        if (callback != null && classifyedPermissions != null) {
            // Only the granted and denied lists reach the callback; the unknown list is dropped,
            // and both lists are non-null because the classifier pre-fills them.
            callback.onResult(hasGiveUpCoverdPermission, requestCode, classifyedPermissions.get(PermissionState.STATE_GRANTED),
                    classifyedPermissions.get(PermissionState.STATE_DENIED));
        }
    }

    public interface PermissionCallback {
        /**
         * 回调方法
         *
         * @param hasGiveUpCoverdPermission 是否来自系统权限申请回调
         * @param requestCode               申请码
         * @param grantedPermissions        申请成功的权限
         * @param deniedPermissions         申请失败的权限
         */
        void onResult(boolean hasGiveUpCoverdPermission, int requestCode,
                      @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions);
    }
}
