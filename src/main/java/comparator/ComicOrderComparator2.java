package comparator;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.util.Comparator;

/**
 * Comic order 2: the latest updated first.
 */
public class ComicOrderComparator2 implements Comparator<ComicInfoBean> {

    @Override
    public int compare(ComicInfoBean a, ComicInfoBean b) {
        // Comparing b to a puts the larger update_time first, and equal times give 0.
        return Long.compare(b.update_time, a.update_time);
    }
}
