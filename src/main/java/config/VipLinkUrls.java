package config;

/**
 * Web pages of the VIP screens.
 */
public class VipLinkUrls {

    public static final String VIP_PENDANT_URL = UrlConstants.VIP_PENDANT_URL;
    public static final String VIP_STYLE_URL = UrlConstants.DANMU_STYLE_URL;
    public static String autoRenewalHelp = UrlConstants.URL_AUTO_RENEW_AGREEMENT;
}
