package comparator;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.util.Comparator;

/**
 * Comic order 4: the best rated first.
 */
public class ComicOrderComparator4 implements Comparator<ComicInfoBean> {

    @Override
    public int compare(ComicInfoBean a, ComicInfoBean b) {
        // Comparing b to a puts higher scores first, and NaN ranks above every number, so it sorts
        // first.
        return Float.compare(b.score, a.score);
    }
}
