/*
 * Models a user-created book list as returned by the server, with its metadata and the comics it
 * contains. trans2BookBean converts it into a BookBean for display. It copies the id, title, count
 * and trace info, turns the comic list into parallel id and name lists, and picks the most
 * recently added comic using getLastAddComicIndex. The resulting BookBean keeps a reference back
 * to this instance.
 */
package com.welbeno.welsara.shelevs.bean;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @description 个人书籍bean
 */
public class PersonalBookBean extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 250134464787449334L;
    private int platformid;
    private int siteid;
    private int status;
    private long book_id;//书籍id
    private int shoucang;
    private int comic_num;
    private String keyword;
    private long class_id;//分类id
    private int ordernum;
    private long authorid;//创建人
    private String createtime;//创建时间
    private String title;//书名
    private String book_summary; //书籍描述
    private int productlineid;
    private int share;
    private String updatetime;//接更新时间
    private String groupname;
    private int collection_num;//收藏量
    private List<PersonalBookComicBean> comic_info;

    public PersonalBookBean() {
    }


    /**
     * Parses every time string with the pattern yyyy-MM-dd HH:mm:ss and returns the index of the
     * latest one. When times are equal the first index wins, because only a strictly greater time
     * replaces the maximum. A null list gives -1 and an empty list gives 0. For three add times
     * where the second is the latest, the result is 1.
     */
    public int getLastAddComicIndex(List<String> timeList) {
        if (timeList == null) {
            return -1;
        }
        // A new formatter is created on each call, so no SimpleDateFormat instance, which carries
        // mutable parse state, is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        int maxIndex = 0;
        long maxTime = Long.MIN_VALUE;
        try {
            for (int i = 0; i < timeList.size(); i++) {
                String timeString = timeList.get(i);
                // Turns the "T" separator into a space and drops a "+08:00" suffix so the text
                // fits the pattern. The offset is not applied, so the time is read in the device's
                // default time zone.
                timeString = timeString.replace("T", " ").replace("+08:00", "");
                long time = simpleDateFormat.parse(timeString).getTime();
                if (time > maxTime) {
                    maxTime = time;
                    maxIndex = i;
                }
            }
        } catch (Exception e) {
            // Any failure, including an unparseable or null entry, discards the partial result and
            // reports -1 for the whole list.
            maxIndex = -1;
        }
        return maxIndex;
    }

    /**
     * Builds a new BookBean; the fields it does not set, such as reason, img_urls and is_follow,
     * keep their defaults.
     */
    public BookBean trans2BookBean(){
        BookBean bookBean = new BookBean();
        bookBean.book_id = String.valueOf(book_id);
        bookBean.book_name = title;
        bookBean.comic_num = comic_num;
        // Assigns the same trace object, not a copy, so both beans report the same trace info.
        bookBean.mXnTraceInfoBean = mXnTraceInfoBean;
        bookBean.setItemType(BookBean.TYPE_PERSONAL);
        // With a null or empty comic_info, cids stays null, and the BookBean's getLastAddComicId
        // returns its initial empty string.
        if (CollectionUtils.isListNotEmpty(comic_info)){
            List<String> comicAddTimes = new ArrayList<>();
            List<String> comicIds = new ArrayList<>();
            List<String> comicNames = new ArrayList<>();
            String lastAddComicId;
            // The three lists are filled in comic_info order, so any given index refers to the
            // same comic in each list.
            for (PersonalBookComicBean comicBean:comic_info){
                comicIds.add(String.valueOf(comicBean.getComic_id()));
                comicNames.add(comicBean.getComic_name());
                comicAddTimes.add(comicBean.getAddtime());
            }
            bookBean.cids = comicIds;
            bookBean.cnames = comicNames;
            int lastAddComicIndex = getLastAddComicIndex(comicAddTimes);
            // Index 0 is left unset because the BookBean getter already falls back to cids.get(0).
            // A -1 after a parse failure also leaves it unset, so the same fallback returns the
            // first comic. For example, when the newest comic is at index 2, comicIds.get(2) is
            // stored.
            if (lastAddComicIndex>0){
                lastAddComicId = comicIds.get(lastAddComicIndex);
                bookBean.setLastAddComicId(lastAddComicId);
            }
        }
        // Lets code holding only the BookBean reach the full personal book data, such as
        // comic_info and book_summary.
        bookBean.setOriginalPersonalBookBean(this);
        return bookBean;
    }

    public int getPlatformid() {
        return platformid;
    }

    public void setPlatformid(int platformid) {
        this.platformid = platformid;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public int getShoucang() {
        return shoucang;
    }

    public void setShoucang(int shoucang) {
        this.shoucang = shoucang;
    }

    public int getComic_num() {
        return comic_num;
    }

    public void setComic_num(int comic_num) {
        this.comic_num = comic_num;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public long getAuthorid() {
        return authorid;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBook_summary() {
        return book_summary;
    }

    public void setBook_summary(String book_summary) {
        this.book_summary = book_summary;
    }

    public int getProductlineid() {
        return productlineid;
    }

    public void setProductlineid(int productlineid) {
        this.productlineid = productlineid;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public List<PersonalBookComicBean> getComic_info() {
        return comic_info;
    }

    public void setComic_info(List<PersonalBookComicBean> comic_info) {
        this.comic_info = comic_info;
    }
}
