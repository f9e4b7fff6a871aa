/*
 * Builds each H5 page address by appending a path to H5_HOST, and several names are bound to the
 * same string. The final fields are compile-time constants, so their text is copied into the code
 * that uses them. The non-final static fields start from those constants and can be reassigned, so
 * code that must see a later value reads the field rather than the constant.
 */
package config;

/**
 * Addresses of the app's web (H5) pages, all on the app's web host. The lower-case fields are
 * filled or replaced at run time from the server's configuration.
 */
public class UrlConstants {

    /**
     * Every address below begins with this host, so changing it changes each one.
     */
    public static final String H5_HOST = "https://m.comics.example";

    public static final String SIGN_URL = H5_HOST + "/h5/sign/index.html";
    public static final String WELFARE_URL = H5_HOST + "/h5/welfare/index.html";
    public static final String RULE_URL = H5_HOST + "/h5/rule/index.html";
    public static final String GROWTH_URL = H5_HOST + "/h5/growth/index.html";
    public static final String ABOUT_US_URL = H5_HOST + "/h5/about/index.html";
    public static final String USER_PROTOCOL_URL = H5_HOST + "/h5/protocol/user.html";
    public static final String USER_PRIVACY_URL = H5_HOST + "/h5/protocol/privacy.html";
    /**
     * PRIVACY_URL and USER_PRIVACY_URL hold the same string, so either name opens the privacy
     * page.
     */
    public static final String PRIVACY_URL = USER_PRIVACY_URL;
    public static final String ACCOUNT_OFF_URL = H5_HOST + "/h5/account/logout.html";
    public static final String URL_VIP_AGREEMENT = H5_HOST + "/h5/protocol/vip.html";
    public static final String URL_AUTO_RENEW_AGREEMENT = H5_HOST + "/h5/protocol/auto_renew.html";
    public static final String URL_VIP_PRIVILEGE = H5_HOST + "/h5/vip/privilege.html";
    /**
     * VIP_PRIVILEGE_URL, MEMBER_PRIVILEGE_URL and MORE_PRIVILEGES_URL are three more names for the
     * VIP privilege page.
     */
    public static final String VIP_PRIVILEGE_URL = URL_VIP_PRIVILEGE;
    public static final String MEMBER_PRIVILEGE_URL = URL_VIP_PRIVILEGE;
    public static final String MORE_PRIVILEGES_URL = URL_VIP_PRIVILEGE;
    public static final String VIP_PENDANT_URL = H5_HOST + "/h5/vip/pendant.html";
    public static final String VIP_DANMU_URL = H5_HOST + "/h5/vip/danmu.html";
    public static final String DANMU_STYLE_URL = H5_HOST + "/h5/danmu/style.html";
    public static final String PENDANT_ACTION_URL = H5_HOST + "/h5/pendant/action.html";
    /** Formatted with the horn (message) id. */
    public static final String HORN_DETAIL_URL = H5_HOST + "/h5/horn/detail.html?id=%s";
    public static final String FREE_HORN_URL = H5_HOST + "/h5/horn/free.html";
    public static final String URL_LUCKY_VALUE_GUIDE = H5_HOST + "/h5/lucky/guide.html";
    public static final String LING_FU_HELP_URL = H5_HOST + "/h5/lingfu/help.html";
    public static final String LING_FU_INTRODUCTION_URL = H5_HOST + "/h5/lingfu/introduction.html";
    public static final String LIMIT_FREE_TIPS_URL = H5_HOST + "/h5/limitfree/tips.html";
    public static final String INVITE_PAGE_URL = H5_HOST + "/h5/invite/index.html";
    public static final String SHOP_NOTICE_URL = H5_HOST + "/h5/shop/notice.html";
    public static final String SHOP_POLICY_URL = H5_HOST + "/h5/shop/policy.html";
    public static final String ADVANCE_COUPON_DESC_URL = H5_HOST + "/h5/advancecoupon/desc.html";

    /**
     * Each starts equal to its constant, and reassigning it leaves the constant unchanged.
     */
    public static String signUrl = SIGN_URL;
    public static String protocolUrl = USER_PROTOCOL_URL;
    public static String protocolPrivacyUrl = USER_PRIVACY_URL;
    public static String accountLogoutUrl = ACCOUNT_OFF_URL;
    public static String pendantUrl = VIP_PENDANT_URL;
    /**
     * These two have no final counterpart and are built from H5_HOST directly.
     */
    public static String personalDressUrl = H5_HOST + "/h5/dress/index.html";
    public static String hatcheryUrl = H5_HOST + "/h5/hatchery/index.html";
    public static String serialJumpUrl = "";

    /** The description page of an account record type, e.g. "goldCoin" or "vip". */
    public static String getUrl(String type) {
        // The type is appended as it is, without URL encoding, so for "vip" the result is H5_HOST
        // + "/h5/desc/index.html?type=vip", and a null type gives "type=null".
        return H5_HOST + "/h5/desc/index.html?type=" + type;
    }

    /**
     * buildUrl, getPageUrl and getDescUrl each return exactly what getUrl returns for the same
     * type.
     */
    public static String buildUrl(String type) {
        return getUrl(type);
    }

    public static String getPageUrl(String type) {
        return getUrl(type);
    }

    public static String getDescUrl(String type) {
        return getUrl(type);
    }
}
