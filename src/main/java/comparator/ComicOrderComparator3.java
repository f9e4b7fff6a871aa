package comparator;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.util.Comparator;

/**
 * Comic order 3: the most collected first; a count that is no number counts as 0.
 */
public class ComicOrderComparator3 implements Comparator<ComicInfoBean> {

    private static long count(ComicInfoBean bean) {
        try {
            return bean.shoucang == null ? 0 : Long.parseLong(bean.shoucang.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compare(ComicInfoBean a, ComicInfoBean b) {
        return Long.compare(count(b), count(a));
    }
}
