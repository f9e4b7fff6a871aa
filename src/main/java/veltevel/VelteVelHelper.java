/*
 * Lazily created singleton that forwards download, pause and resume calls for a package name to
 * the FloatCardManager obtained from MarketManager. getInstance uses double-checked locking on a
 * volatile field, so only one instance is built even under concurrent first calls. Each forwarding
 * method returns the manager's boolean unchanged.
 */
package veltevel;

import com.market.sdk.FloatCardManager;
import com.market.sdk.MarketManager;

public class VelteVelHelper {

    private volatile static VelteVelHelper instance;

    private FloatCardManager velteVelManager;

    /**
     * 单例模式
     */
    private VelteVelHelper() {
        initManager();
    }

    public static VelteVelHelper getInstance() {
        if (instance == null) {
            synchronized (VelteVelHelper.class) {
                if (instance == null) {
                    instance = new VelteVelHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开启浮动按钮的下载任务
     * @param packageName
     * @return true : 调用成功,false : 调用失败
     */
    public boolean downloadVelteVel(String packageName) {
        return velteVelManager.downloadByFloat(packageName);
    }

    /**
     * The constructor calls this once; because it is public, callers can fetch the manager again
     * and replace the cached reference.
     */
    public void initManager() {
        velteVelManager = MarketManager.getManager().getVelteVelManager();
    }

    /**
     * 暂停浮动按钮的下载任务
     * @param packageName
     * @return true : 调用成功,false : 调用失败
     */
    public boolean pauseVelteVel(String packageName) {
        return velteVelManager.pauseByFloat(packageName);
    }

    /**
     * 恢复浮动按钮的下载任务
     * @param packageName
     * @return true : 调用成功,false : 调用失败
     */
    public boolean resumeVelteVel(String packageName) {
        return velteVelManager.resumeByFloat(packageName);
    }
}
