package listeners;

import com.welbeno.welsara.icartoon.model.ReadBean;

/**
 * Told when a reader page with danmu is bound at a position, and when it is removed.
 */
public interface DanmuListener {

    void onDanmuBind(int position, ReadBean page);

    void onDanmuRemoved(ReadBean page);
}
