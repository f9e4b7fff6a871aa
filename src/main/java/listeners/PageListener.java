package listeners;

import com.welbeno.welsara.icartoon.model.ReadBean;

import java.util.Map;

/**
 * Told the page now read: its report parameters, the chapter title and the page.
 */
public interface PageListener {
    void onPageChanged(Map<String, String> params, String chapterTitle, ReadBean page);
}
