/*
 * A mutable bag of exposure trace parameters. Each setter stores one value and returns the same
 * instance, so calls chain after obtain, and the getters read the values back. There is no build
 * step or validation, so a reader sees whatever was last set.
 */
package welsara.trace_event.bean;

public class TraceParamsBuilder {

    /**
     * type and position are plain ints, so an unset value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int type;
    /**
     * String fields start as null, and their getters return null for any value never set.
     */
    private String comicId;
    private String uiPosName;
    private String comicName;
    private String bucketId;
    private String chapterId;
    private String expType;
    private String uiPosId;
    private String expId;
    private String userId;
    private String accountId;
    private String uiPosItemId;
    private int position;

    /**
     * Each call returns a new, independent instance; nothing is pooled or reset.
     */
    public static TraceParamsBuilder obtain() {
        return new TraceParamsBuilder();
    }

    /**
     * Like every setter here, this overwrites the previous value without any check and returns
     * this for chaining.
     */
    public TraceParamsBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public String getComicId() {
        return comicId;
    }

    public String getUiPosName() {
        return uiPosName;
    }

    public String getComicName() {
        return comicName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getExpType() {
        return expType;
    }

    public String getUiPosId() {
        return uiPosId;
    }

    public String getExpId() {
        return expId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUiPosItemId() {
        return uiPosItemId;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    /**
     * Null is stored as given; the setters do not turn it into an empty string.
     */
    public TraceParamsBuilder setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public TraceParamsBuilder setUiPosName(String uiPosName) {
        this.uiPosName = uiPosName;
        return this;
    }

    public TraceParamsBuilder setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    public TraceParamsBuilder setBucketId(String bucketId) {
        this.bucketId = bucketId;
        return this;
    }

    public TraceParamsBuilder setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public TraceParamsBuilder setExpType(String expType) {
        this.expType = expType;
        return this;
    }

    public TraceParamsBuilder setUiPosId(String uiPosId) {
        this.uiPosId = uiPosId;
        return this;
    }

    public TraceParamsBuilder setExpId(String expId) {
        this.expId = expId;
        return this;
    }

    public TraceParamsBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TraceParamsBuilder setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public TraceParamsBuilder setUiPosItemId(String uiPosItemId) {
        this.uiPosItemId = uiPosItemId;
        return this;
    }

    public TraceParamsBuilder setPosition(int position) {
        this.position = position;
        return this;
    }
}
