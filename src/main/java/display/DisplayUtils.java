package display;

import com.cytatro.utils.DensityUtils;

/**
 * The dp/px conversions of {@link DensityUtils} under their display name.
 */
public class DisplayUtils extends DensityUtils {
}
