package listeners;

import java.util.Map;

/**
 * The reader's image settings shared by its adapters: the image format to request, and where
 * image load reports go.
 */
public interface ImageConfig {

    void setImageFormat(String format);

    String getImageFormat();

    void onReport(Map<String, String> params);
}
