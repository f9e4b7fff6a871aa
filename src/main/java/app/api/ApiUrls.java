/*
 * Builds absolute request URLs by placing a fixed https host and a relative endpoint path into
 * urlFormat, and stores those paths as string constants. Callers take a path from ApiPaths, or
 * from UrlKey under server-configuration key names, and hand it to a builder. getUrl, build,
 * buildSecureUrl and buildUrl(path) all reach buildUrl(path, false) on the main host, while
 * getOpsUrl, getPayUrl and getRecommendUrl format against their own hosts. No builder checks or
 * encodes the path. The app id, secret and channel id are public mutable statics; isAppInfoEmpty
 * and isCredentialMissing read only the first two.
 */
package app.api;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Everything here is static. The URL builders read no mutable field, so each result depends on the
 * path argument alone, and two calls with the same path return equal strings.
 */
public class ApiUrls {
	public final static String urlFormat = "%s/%s";  // base url / path
	/**
	 * Starts empty, so isAppInfoEmpty returns true until both appId and appSecret hold non-empty
	 * text. Nothing in this class assigns these three fields, and any caller can overwrite them at
	 * any time, since they are public and not final.
	 */
	public static String appId = "";
	public static String appSecret = "";
	/**
	 * Kept beside the id and secret but not read by isAppInfoEmpty, so an empty or null channelId
	 * does not count as missing app info.
	 */
	public static String channelId = "";

	// Joins the main host with the path; optionally downgrades the scheme to plain http.
	/** Main-host url, always https; the same as getUrl. */
	public static String buildUrl(String path) {
		// Gives the same result as getUrl, build and buildSecureUrl, which all end in
		// buildUrl(path, false). Changing the false here would change only this entry point.
		return buildUrl(path, false);
	}

	public static String buildUrl(String path, boolean useHttp) {
		String url = String.format(urlFormat, "https://m.comics.example", path);
		return useHttp && url.contains("https://") ? url.replace("https://", "http://") : url;
	}

	/**
	 * TextUtils.isEmpty is true for null or zero length, so a null appId counts as missing just
	 * like the initial empty string. A value made only of spaces counts as present. channelId is
	 * not part of the check.
	 */
	public static boolean isAppInfoEmpty() {
		return TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret);
	}

	public static String getBookElfShareUrl() {
		return getUrl(ApiPaths.bookElfSharePath);
	}

	public static String getConfigUrl() {
		return String.format(urlFormat, "https://m.comics.example", ApiPaths.getConfigUrlPath);
	}

	public static String getOpsUrl(String path) {
		return String.format(urlFormat, "https://opsserver.comics.example", path);
	}

	public static String getPayUrl(String path) {
		return String.format(urlFormat, "https://pay.comics.example", path);
	}

	public static String getRecommendUrl(String path) {
		return String.format(urlFormat, "https://recommend.comics.example:6443", path);
	}

	/**
	 * This is the entry point that buildUrl(path), build and buildSecureUrl match exactly. Every
	 * one of them passes useHttp false, so none of them can yield an http URL.
	 */
	public static String getUrl(String path) {
		return buildUrl(path, false);
	}

	/**
	 * Hosts named by the server configuration. They are kept here as given; the builders above
	 * keep their fixed hosts.
	 */
	public static String mainHost = "https://m.comics.example";
	/**
	 * Matches the literal in getRecommendUrl character for character, port 6443 included. Editing
	 * the recommend host therefore means editing both places to keep them the same.
	 */
	public static String recommendHost = "https://recommend.comics.example:6443";
	/**
	 * Holds the same text as the literal in getOpsUrl. The two are separate strings, so a value
	 * assigned here is not seen by getOpsUrl.
	 */
	public static String opsServerHost = "https://opsserver.comics.example";

	/**
	 * The same https main-host URL as getUrl.
	 */
	public static String buildSecureUrl(String path) {
		// Plain delegation, with no useHttp switch, so the result is the https main-host URL.
		return getUrl(path);
	}

	public static String build(String path) {
		return getUrl(path);
	}

	/**
	 * True while the app id or secret is still missing; the same check as isAppInfoEmpty.
	 */
	public static boolean isCredentialMissing() {
		return isAppInfoEmpty();
	}

	/**
	 * The book elf share page; the same as getBookElfShareUrl.
	 */
	public static String getShareUrl() {
		// Reads no state, going through getBookElfShareUrl and getUrl, so every call returns the
		// same string.
		return getBookElfShareUrl();
	}

	/**
	 * Paths under the keys the server configuration uses for them.
	 */
	public interface UrlKey {
		/**
		 * Interface fields are implicitly public static final. Those copied from ApiPaths are
		 * constant expressions, so they are inlined into any class that reads them, and changing a
		 * path requires recompiling those classes.
		 */
		String smh_getuserinfo = ApiPaths.getUserInfoPath;
		/**
		 * Points at the userapi/account path, while smh_getuserinfo above points at userapi/info.
		 * The keys do not imply one path prefix, so check the ApiPaths value before reusing a key.
		 */
		String smh_setuserinfo = ApiPaths.setUserInfo;
		String smh_mobilevclogin = ApiPaths.mobileVcLoginPath;
		String smh_sendsms = ApiPaths.sendSmsPath;
		String smh_binduser = ApiPaths.bindUserPath;
		String smh_unbinduser = ApiPaths.unbindUserPath;
		String smh_getuserbindinfo = ApiPaths.getUserBindInfoPath;
		String smh_changepwd = ApiPaths.changePwdPath;
		String smh_resetpwd = ApiPaths.resetPwdPath;
		/**
		 * The key spells out the path text with slashes turned into underscores and the smh_
		 * prefix added. The value itself comes from ApiPaths.syncGuestBookcaseRecordApiPath.
		 */
		String smh_api_v1_comics_sync_guest_bookcase_record_to_user = ApiPaths.syncGuestBookcaseRecordApiPath;
		/**
		 * From here on the values are literals rather than ApiPaths references. These five paths
		 * are not among the ApiPaths constants, so this is the only place to change them.
		 */
		String smh_add_share = "api/v1/comics/add_share";
		String smh_get_purify_card_details = "api/v1/purify_card/get_details";
		String smh_purchase_purify_card = "api/v1/purify_card/purchase";
		String smh_head_question_create = "api/v1/head_question/create";
		String smh_head_question_image_upload = "api/v1/head_question/image_upload";
	}

	/**
	 * SOURCE retention drops uses of this annotation after compilation, but it does not remove the
	 * constants. Callers reading ApiPaths fields get the string values inlined at compile time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ApiPaths {

		/**
		 * Every field in an annotation type is implicitly public static final, so the mixed
		 * modifier orders below all mean the same thing. Each value is a path relative to a host,
		 * with no leading slash, ready for the second %s of urlFormat.
		 */
		public final static String homepagePath = "m_api/v1/homepage";                                //首页数据
		public final static String sortListPath = "api/v1/comics/getsortlist";                        //首页分类tab
		/**
		 * Holds the same string as sortListPath, so both produce identical URLs. They are separate
		 * constants, so editing one leaves the other unchanged.
		 */
		public final static String sortListCopyPath = "api/v1/comics/getsortlist";
		public final static String comicInfoBodyPath = "api/v1/comics/getcomicinfo_body";              //漫画详情
		public final static String buyedComicInfoPath = "api/v1/comics/get_buyed_comic_info";          //已购漫

		
		/**
		 * Sign-in paths sit under userapi/user, profile reads under userapi/info, and account
		 * edits under userapi/account. Keep that split when adding neighbouring paths.
		 */
		public final static String loginPath = "userapi/user/v1/login";                               //登录
		public final static String getUserInfoPath = "userapi/info/v1/getuserinfo";
		public final static String chargeStatusPath = "api/v1/comics/getcomicinfo_charge_status";
		public final static String readingPageAdRewardPath = "api/v1/comics/get_reading_page_see_ad_reward";
		public final static String oneKeyPath = "userapi/user/v1/one-key";                            //一键登录
		public final static String mobileVcLoginPath = "userapi/user/v1/mobilevclogin";                // 短信登录


		public final static String chapterContentPath = "api/v1/comics/chapter/get_chapter_content";  //章节内容

		public final static String getShareTokenPath = "socialapi/v1/invitation/get_share_token";                             //分享token
		/**
		 * Also read directly by getConfigUrl, so renaming or moving this constant must be matched
		 * in that method.
		 */
		public final static String getConfigUrlPath = "api/getconfig";                                //获取配置文件
		public final static String bindUserPath = "userapi/info/v1/binduser";                         //绑定用户id
		/**
		 * Named without the Path suffix, unlike most of its neighbours. UrlKey.smh_setuserinfo
		 * refers to it by this exact name.
		 */
		public final static String setUserInfo = "userapi/account/v1/setuserinfo";
		public final static String nameChangePath = "userapi/account/v1/namechange";                  //修改用户昵称
		public final static String unbindUserPath = "userapi/info/v1/unbinduser";                     //解绑用户id
		public final static String changePwdPath = "userapi/account/v1/changepwd";                    //修改密码
		public final static String setBookInfo = "api/v1/comics/set_book_info";
		public final static String resetPwdPath = "userapi/account/v1/resetpwd";                      //重置密码
		public final static String sendSmsPath = "userapi/user/v1/sendsms";                           //发送验证码
		public final static String mobileBindPath = "userapi/user/v1/mobilebind";                     //绑定手机号
		public final static String mobileChangePath = "userapi/account/v1/mobilechange";              //手机号修改
		public final static String comicBottomPagePath = "collect_api/collect_more_recommend";
		public final static String comicPageDataPath = "recommend/classify/get_recommend";
		/**
		 * shareComicPath and sharePath, further down, hold the same string and so build the same
		 * URL.
		 */
		public static final String shareComicPath = "api/v1/comics/share";
		public static final String getInvitedRecordPath = "api/v1/comics/chasing/get_invited_record";

		public static final String diamondDiscountCardDetailPath = "api/v1/vip/get_diamond_discount_card_detail";                       // 钻石折扣卡信息
		public static final String rechargePath = "api/v1/vip/recharge";                               //充值
		public static final String getVipVoucherPath = "api/v1/vip/get_vip_voucher";                           // 获取会员钻石券列表
		public static final String getVipVoucherDetailPath = "api/v1/vip/get_vip_voucher_detail";                       // 获取会员钻石券详情

		public static final String getSpecialVipVoucherPath = "api/v1/vip/get_special_vip_voucher";                      // 获取会员专属钻石券列表
		public static final String getSingleVipVoucherPath = "api/v1/vip/get_single_vip_voucher"; 						// 领取单张会员钻石券
		public static final String getVipVoucherListPath = "api/v1/vip/get_vip_voucher_list";                          // 获取会员钻石券List
		
		public final static String diamondRechargePath = "api/v1/vip/diamond/recharge";                       // 钻石充值
		public final static String diamondV2RechargePath = "api/v1/vip/diamond/diamond_v2_recharge"; 			// 充值接口 V2
		public final static String diamondCombosPath = "api/v1/vip/diamond/combos";                       // 钻石combos
		public final static String diamondV2CombosPath = "api/v1/vip/diamond/get_v2_combos";						// 钻石V2
		public final static String getVipDetailPath = "api/v1/vip/get_vip_detail";                            // VIP信息

		public final static String getServerTimeUrlPath = "api/v1/comics/getservertime";
		public final static String userInfosPath = "userapi/info/v1/user_infos";
		public final static String bulkSetUserInfo = "userapi/account/v1/setuserbulkinfo";
		public final static String discoverSearchHintPath = "search/suggest";
		public final static String huaweiSubmitToken = "pushapi/v1/huawei/get_topic_list";
		public final static String subscribeTagsPath = "pushapi/v1/oppo/subscribe_tags";
		public final static String unsubscribeTagsPath = "pushapi/v1/oppo/unsubscribe_tags";
		public static final String sharePath = "api/v1/comics/share";


		public static final String billboardPath = "top/v3/billboard";

		public static final String billboardHeaderPath = "top/v2/user_interest_comic_types";

		public static final String homeLowerPath = "top/v5/homepage_lower";

		public static final String tidyChapterInfoPath = "top/tidy_chapter_info";

	/**
	 * The indentation drops here, but these are still members of ApiPaths and stay inside its
	 * braces until the closing brace near the end.
	 */
	public static final  String mallPayPath = "m_api/v1/mall_pay";
	public static final  String confirmReceiptPath = "m_api/v1/confirm_receipt";
	public static final  String goodInfoPath = "m_api/v1/good_info";
	public static final  String addressListPath = "m_api/v1/address_list";
	public static final  String orderListPath = "m_api/v1/order_list";
	public static final  String orderInfoPath = "m_api/v1/order_info";
	public static final  String editBookelfPath = "bookelfapi/v1/bookelf/editbookelf";
	public static final  String searchChasingComicPath = "api/v1/comics/chasing/search_comic";
	public static final  String chasingDetailPath = "api/v1/comics/chasing/get_detail";
	public static final  String bindChasingComicPath = "api/v1/comics/chasing/bind_comic";
	public static final  String changeChasingComicPath = "api/v1/comics/chasing/change_comic";
	public static final  String homeVipPath = "api/v1/vip/home_vip";
	public static final  String vipHomePagePath = "api/v1/vip/home_page";
	public static final  String recommendBookListPath = "top/v5/recommend_book_list";

	public static final String customAdImagePath = "adapi/ad/v1/custom_ad";
	public static final String removeAdSingleConfigPath = "adapi/card/v1/purification_card";
	public static final String removeAdPaymentPath = "adapi/card/v1/purchase";

	public static final  String addressEditPath = "m_api/v1/address_edit";
	public static final  String userInteractionPath = "userapi/interaction/v1/user";
	public static final  String fansPath = "userapi/interaction/v1/fans";
	public static final  String addFansPath = "userapi/interaction/v1/addfans";
	public static final  String cancelFansPath = "userapi/interaction/v1/cancelfans";
	public static final  String getUserInfoBookPath = "api/v1/comics/get_user_info_book";
	public static final  String followBookPath = "api/v1/comics/follow_book";
	public static final  String unfollowBookPath = "api/v1/comics/unfollow_book";
	public static final  String getAbTypePath = "userapi/user/v2/get_ab_type";
	public static final  String readingTicketPath = "api/v1/comics/get_reading_ticket";
	public static final  String readingTicketOverdueDetailPath = "api/v1/comics/get_reading_ticket_overdue_detail";
	public static final  String readingTicketUseDetailPath = "api/v1/comics/get_reading_ticket_use_detail";
	public static final  String collectPath = "wallpaper_api/v1/collect";
	public static final  String getCollectPath = "wallpaper_api/v1/get_collect";
	public static final  String bookmarkCreatePath = "api/v1/comics/bookmark_create";
	public static final  String bookmarkRemovePath = "api/v1/comics/bookmark_remove";
	public static final  String bookmarkListByComicPath = "api/v1/comics/bookmark_listbycomic";
	public static final  String unlockChapterPath = "api/v1/comics/advance_coupon/unlock_chapter";
	public static final  String deletePath = "wallpaper_api/v1/delete";

	public static final  String setUserCollectPath = "api/v1/comics/set_user_collect";                  //书籍-收藏
	public static final  String setCollectTopPath = "api/v1/comics/set_collect_top";                  //书籍-置顶
	public static final  String cancelCollectTopPath = "api/v1/comics/cancel_collect_top";              //书籍-取消置顶
	public static final  String getCollectRecordPath = "api/v1/comics/get_collect_record";              //书籍-收藏记录
	public static final  String setCoverPath = "api/v1/comics/set_cover";                         //书籍-设置封面
	public static final  String cancelCoverPath = "api/v1/comics/cancel_cover";                     //书籍-取消封面
	public static final  String getHaveSetCoverPath = "api/v1/comics/get_have_set_cover";              //书籍-查看书籍封面
	public static final  String getCustomCoverListPath = "api/v1/comics/get_custom_cover_list";            //书籍-查看封面列表

	public static final  String getAdvanceCouponSpellBoard = "api/v1/comics/advance_coupon/spell_board";               //拼团商店拼团的入口接口
	public static final  String getAdvanceCouponMarquee = "api/v1/comics/advance_coupon/marquee";                    //跑马灯
	public static final  String getSpecifiedAdvanceCoupon = "api/v1/comics/advance_coupon/get_specified_advance_coupon_info";   //(章首)使用拼团卡
	public static final  String getAdvanceCoupon = "api/v1/comics/advance_coupon/get_advance_coupon_info_detail";    //(章首)查看拼团
	public static final  String refreshSpellShop = "api/v1/comics/advance_coupon/refresh_spell_shop";          //拼团商店刷新拼团
	public static final  String getSpellShop = "api/v1/comics/advance_coupon/get_spell_shop";              //拼团商店入口
	public static final  String useMySpell = "api/v1/comics/advance_coupon/use_my_spell";                //(立即分享/查看拼团)拼团
	public static final  String buySpell = "api/v1/comics/advance_coupon/buy_spell";                   //推荐的拼团卡拼一拼/开团/跟团
	public static final  String getMySpell = "api/v1/comics/advance_coupon/get_my_spell";                //我的拼团列表

	public static final  String getPurchasedChapters2 = "api/v1/comics/get_purchased_chapters_2";            // 章节解锁

	public static final  String getAdvanceCouponAssetDashboard = "api/v1/comics/advance_coupon/asset_dashboard";        // 拼团卡资产面板
	public static final  String getAdvanceCouponComicDashboard = "api/v1/comics/advance_coupon/comic_dashboard";        // 本书拼团卡资产面板

	/*玩家身份*/
	public static final  String getAuthorDetails = "api/v1/comics/author_role_details";        // 玩家身份-详情

	/*点赞接口*/
	public static final  String getLike = "api/v1/comics/get_like";    // 是否点赞接口

	public static final  String giveAppreciate = "api/v1/comics/give_appreciate";

	// 阅读页看漫打卡
	public static final  String addUserRead = "api/v1/comics/add_user_read";    // 阅读打卡
	public static final  String delUserRead = "api/v1/comics/comments/del_user_read";    // 删除阅读打卡
	public static final  String addLikeRead = "api/v1/comics/add_like_read";    // 阅读点赞
	public static final  String getLikeRead = "api/v1/comics/get_like_read";    // 查询阅读是否点赞
	public static final  String delLikeRead = "api/v1/comics/del_like_read";    // 删除阅读点赞
	public static final  String AppInitData = "api/v1/operation/get_app_init_data";
	public static final  String getUnlockChapterInfoPath = "api/v1/comics/get_unlock_chapter_info";        // 获取单本书章节解锁信息
	/**
	 * getUnlockChapterInfoPath and getUnlockChapterInfoPath2 carry the same trailing comment but
	 * point to different endpoints, so choose between them by value.
	 */
	public static final  String getUnlockChapterInfoPath2 = "api/v1/comics/get_buyed_comic_info_chapter";        // 获取单本书章节解锁信息
	public static final  String getLimitFreeComicsPath = "api/v1/comics/get_limit_free_comics";        // 限免

	public static final  String standardLibraryPath = "userapi/account/v1/get_standard_library";

	public static final String bookCreatePath = "api/v1/comics/book_create";                          //书籍-创建
	public static final String modifyBookPath = "api/v1/comics/modify_book";                          //书籍-更新
	/**
	 * Referenced by UrlKey.smh_getuserbindinfo. As a constant expression, its value is inlined
	 * there at compile time.
	 */
	public static final String getUserBindInfoPath = "userapi/info/v1/getuserbindinfo";
	public static final String getFirstTagComicPath = "recommend/first_tag/v1/get_comic";


	public static final String corrExcludePath = "recommend/corr_exclude";
	public static final String corrMultiPath = "recommend/corr_multi";
	public static final String corrHistoryPath = "recommend/corr_history";
	public static final String corrFloatPath = "recommend/corr_float";
	public static final String comicListPath = "wallpaper_api/v2/pay/comic_list";
	public static final String dailySectionPath = "wallpaper_api/v1/get_daily_section";
	public static final String effectComicsPath = "wallpaper_api/v1/get_banner";
	public static final String wallpaperDetailPath = "wallpaper_api/v1/wallpaper_detail";

	public static final String hotSearchSuggestionPath = "hot_search/suggestion"; // 热词
	public static final String hotSearchRecommendPath = "hot_search/recommend"; // 热词
	public static final String hotSearchRenewPath = "hot_search_renew/suggestion_v1"; // 热词

	public static final String upgradePath = "api/v1/vip/upgrade"; // 开通会员
	public static final String autoRenewHomepagePath = "api/v1/vip/auto_renew_homepage"; // 自动续签
	public static final String unsignAutoRenewPath = "api/v1/vip/unsign_auto_renew";

	// 获取书籍播放历史数据
	public static final String getReadingHistoryPath = "api/v1/comics/get_reading_history";
	public static final String getClassificationPath = "recommend/classify/get_classification";

	public static final  String thirdPartyInfoPath = "thirdparty/v1/info";

	public static final String retainInfoPath = "welfareapi/v1/retain/info";

    public static final String vipEnergyCoinAssetsPath = "api/v1/vip/energy_coin/assets";    // 能量币 assets

    /**
     * Holds the same path as vipEnergyCoinAssetsPath two lines above, so the two constants build
     * identical URLs.
     */
    public static final String energyCoinAssetsPath = "api/v1/vip/energy_coin/assets";    // 能量币 assets

    public static final String energyCoinLogListPath = "api/v1/vip/energy_coin/log_list";                        // 能量币 log_list

    public static final String energyCoinCombosPath = "api/v1/vip/energy_coin/combos";                        // 能量币 combos

	public static final String energyCoinRechargePath = "api/v1/vip/energy_coin/recharge";

    public static final String buyBookelfSlotPath = "bookelfapi/v1/bookelf/buybookelfslot";

    public static final String energyCoinExchangePath = "api/v1/vip/energy_coin/exchange";                // 能量币 可转化额度

    public static final  String getLeaderBoard = "leaderboard/b"; // 积分榜

    public static final  String getSelfRankInfo = "recommend/comic_detail_rank_list/self_rank_info"; // 积分榜

    public static final  String getLeaderBoardDetail = "recommend/comic_detail_rank_list/get_full_rank"; // 详情榜

    public static final  String getFansBoard = "fans_ranking/leaderboard"; // 粉丝榜

    public static final  String getMyFansBoard = "fans_ranking/special_myself"; // 我的粉丝榜

    public static final  String starCoinAssetDescriptionPath = "api/v1/vip/star_coin/asset_description";

    public static final  String starCoinCombosPath = "api/v1/vip/star_coin/combos";

    public static final String starCoinInfoDetailPath = "api/v1/vip/star_coin/info_detail";

	public static final  String starCoinRechargePath = "api/v1/vip/star_coin/recharge";

	public static final  String starCoinExchangePath = "api/v1/vip/star_coin/exchange";

    public static final  String videoInfoPath = "video-comic/v1/info";    // 动态漫画

	public static final  String animationInfoPath = "animation/v1/info";    // 动态漫画信息

	public static final  String animationUnlockPath = "animation/v1/unlock";    // 动态漫画章节解锁
    
    public static final  String upvoteVideo = "video-comic/v1/upvote";    

    public static final  String reportRecord = "message/center/reportRecord";
    public static final  String checkRead = "message/center/checkRead";
    public static final  String readFeedback = "message/center/readFeedback";

	public static final  String diamondInfoDetailPath = "api/v1/vip/diamond/info_detail";     // "钻石商店"单个商品详情

	public static final String myBookelfPath = "bookelfapi/v1/bookelf/getelfhomepage";

    public static final  String bookStorePath = "top/classify/channel";
    
    public static final String feedBackDetailsPath = "message/center/list";

    public static final  String vipGiftBagListPath = "api/v1/vip/vip_exclusive_gift_bag/get_list";    // "会员礼包"商品列表
    public static final  String vipGiftBagRewardPath = "api/v1/vip/vip_exclusive_gift_bag/get_reward";    // "领取"商品

	public static final String wallpaperStreamPath = "wallpaper_api/v1/get_wallpaper_stream";

	public static final String diamondVoucherPath = "api/v1/vip/voucher/get_diamond_voucher";               // 查询钻石

	public static final String obtainDiamondVoucherPath = "api/v1/vip/voucher/obtain_diamond_voucher";      // 领取钻石

	// oppo
	public static final String oppoSetAliasPath = "pushapi/v1/oppo/set_alias";
	public static final String oppoClearAliasPath = "pushapi/v1/oppo/clear_alias";
	public static final String receivePushSettingAwardPath = "pushapi/v1/award/receivepushsettingaward";


	public static final  String createBookshelfPath = "bookelfapi/v1/bookelf/customizebookelf";
	public static final  String relieveBookelfPath = "bookelfapi/v1/bookelf/relievebookelf";
	public static final  String synthesizeBookelfPath = "bookelfapi/v1/bookelf/synthesizebookelf";
	public static final  String getBookelfCallCountPath = "bookelfapi/v1/bookelf/getcallcount";
	public static final  String setCompanyBookelfPath = "bookelfapi/v1/bookelf/setcompanybookelf";
	public static final  String relieveCompayBookelfPath = "bookelfapi/v1/bookelf/cancelcompanybookelf";
	public static final  String callBookelfPath = "bookelfapi/v1/bookelf/callbookelf";
	public static final  String tagComicsListPath = "bookelfapi/v1/bookelf/customiseUICfg";
	public static final  String wildBookelfListPath = "bookelfapi/v1/bookelf/getwildbookelf";
	public static final  String nextBookelfSlotPricePath = "bookelfapi/v1/bookelf/getnextbookelfslotprice";

    public static final  String setUserTagPath = "pushapi/v1/usertag/add";
	public static final  String delUserTagPath = "pushapi/v1/usertag/remove";

	public static final  String getSignDashboardPath = "signactionapi/v3/dashboard";                  // 签到

    public static final  String setBindDevicePath = "pushapi/v1/bind_device/set_bind_device";         // 上报 device 和 user 信息
	public static final  String testPushMessagePath = "pushapi/v1/test/push_message";

	public static final String opsPath = "oc/opos/getOposList";
	public static final String opsStandPath = "oc/opos/standList";
	public static final String opsReportPath = "oc/opos/report";
	public static final  String uploadTicketImagePath = "api/v1/ops/tickets/upload";
	public static final  String createTicketPath = "api/v1/ops/tickets/create";
	public static final  String getCertPath = "api/v1/config/cert";
	public static final  String getOssPrivilegePath = "api/v1/config/get_oss_privilege";

	// 动漫
	public static final  String animationStatPath = "animation/v1/stat";

	public static final  String animationViewLogPath = "animation/v1/view_log"; // 动漫 查看日志

	public static final  String animationViewLogListPath = "animation/v1/view_log_list"; // 动漫 查看日志列表

	public static final  String animationListPath = "animation/v1/list"; // 动漫 动漫列表

	public static final  String animationVideoInfoPath = "animation/v1/video_info"; // 动漫 动漫章节信息

	public static final  String getAnimationHistoryListPath = "animation/v1/history_list"; // 动漫 历史列表

	public static final  String animationCollectionPath = "animation/v1/collection"; // 动漫 收藏

	public static final  String BatchCollectionPath = "animation/v1/batch_collection";

	public static final  String animationUnlockListPath = "animation/v1/unlock_list"; // 解锁的动漫章节列表

	public static final  String animationCollectionListPath = "animation/v1/collection_list"; // 动漫收藏列表

	public static final  String chapterUnlockInfoList = "animation/v1/chapter_unlock_info_list"; // 动漫章节解锁信息

	public static final  String getEnergyCoinAdStatus = "investment/v1/energy_coin/ad"; // 能量币 投放广告状态

	/**
	 * Holds the same path as getEnergyCoinAdStatus, so the URL alone does not tell the two
	 * requests apart.
	 */
	public static final  String openAdInvestment = "investment/v1/energy_coin/ad"; // 投放广告

	public static final  String energyCoinProfit = "investment/v1/energy_coin/profit"; // 能量币收益

	public static final  String getEnergyCoinProfitMessage = "api/v1/vip/energy_coin/profit_message"; // 能量币收益-跑马灯

	public static final  String getEnergyCoinStaticInfo = "investment/v1/energy_coin/static_info"; // 能量币 静态信息

	public static final  String getEnergyCoinDynamicInfo = "investment/v1/energy_coin/dynamic_info"; // 能量币 动态信息

	public static final  String getEnergyCoinBroadcast = "investment/v1/energy_coin/broadcast"; // 能量币 Broadcast

	public static final String retrieveBarrageApiPath = "barrage/retrieve";

	public static final String postBarrageApiPath = "barrage/post";

	public static final String reportBarrageApiPath = "barrage/report";

	public static final String getBarrageAllConfigApiPath = "barrage/get_all_config";

	public static final String getBarrageOnlineConfigApiPath = "barrage/get_online_config";

	public static final String giftDiamondsPath = "wallpaper_api/v2/pay/get_all";
	public static final String giftGoldsPath = "wallpaper_api/v2/pay/get_paid";
	public static final String vipGiftsPath = "wallpaper_api/v2/pay/get_collect";
	public static final String comicBuyGiftPath = "wallpaper_api/v2/pay/purchase";
	public static final String comicDeleteGiftPath = "wallpaper_api/v2/pay/delete";

    public static final  String getChapterPayFormConfig = "api/v1/comics/chapter_pay_form/get_config";

    public static final  String getBaseChapterPayForm = "userapi/user/v2/get_base_chapter_pay_form";

    public static final  String getOnlineExp = "userapi/user/v2/get_online_exp";

    public static final String editHeadPicPath = "upload/v1/edit_head_pic";                                          //更新用户头像
    public static final String getMwwHeadPicPath = "updated_api/get_update_head";                                   //获取故友头像列表
    public static final String getMwwContentPath = "updated_api/get_update_content";                                  // 获取故友内容推荐

	/**
	 * Also read by UrlKey.smh_api_v1_comics_sync_guest_bookcase_record_to_user, so both names
	 * resolve to this one value.
	 */
	public static final String syncGuestBookcaseRecordApiPath = "api/v1/comics/sync_guest_bookcase_record_to_user";

	public static final String feedStreamPath = "stream_api/v1/feedstream";
    public static final String collectV2PayPath = "wallpaper_api/v2/pay/collect";

	public static final String realTimeBookListPath = "shelf_booklist/real_time";
	public static final String allBookListPath = "shelf_booklist/all";
	public static final String moreBookListPath = "shelf_booklist/more";
	public static final String followBookListPath = "api/v1/comics/follow_booklist";
	public static final String bookListComicsPath = "api/v1/comics/booklist_comics";

	public static final String getStayPopWinInfoPath = "userapi/user/v2/get_stay_pop_win_info";

	public static final String rechargeResultPath = "api/v1/vip/recharge/result";

	public static final String sendFcmMessagePath = "socialapi/v1/loudspeaker/send_message";

	public static final String getShowMessagePath = "socialapi/v1/loudspeaker/get_show_message";

	public static final String likeMessagePath = "socialapi/v1/loudspeaker/like_message";

    public static final String handleOverdueLoudspeakerPath = "socialapi/v1/loudspeaker/handle_overdue_loudspeaker";

	public static final String getDetailMessagePath = "socialapi/v1/loudspeaker/get_detail_message";

	public static final String recommendLoudspeakerPath = "socialapi/v1/loudspeaker/get_recommend_loudspeaker";

	public static final String buyLoudspeakerPath = "socialapi/v1/loudspeaker/buy_loudspeaker";

	public static final String transferLoudspeakerPath = "socialapi/v1/loudspeaker/transfer_loudspeaker";

	public static final String homepageAdPath = "adapi/ad/v1/get_homepage";

    public static final String modifyGoldPath = "gold_modify/v1/";

    public static final String syncQuestPath = "quest/add";
    public static final String getQuestInfoPath = "quest/get";

	public static final String finishTaskPath = "taskapi/v2/task/finishtask";
	public static final String doubleTaskPath = "taskapi/v2/task/double";

	public static final String assetDescriptionPath = "userapi/info/v1/asset_description";

	public static final String completeInvitationPath = "socialapi/v1/invitation/complete_invitation";

	public static final String drawAdvanceCouponPath = "api/v1/comics/advance_coupon/draw";

	public static final String topDashboardPath = "welfareapi/v1/multipleBenefits/top_dashboard";
	public static final String receiveBenefitsPath = "welfareapi/v1/multipleBenefits/receive_benefits";

	public static final String getAppreciatesPath = "api/v1/comics/get_appreciates";
	public static final String getGiftsPath = "api/v1/comics/get_gifts";
	public static final String giveGiftPath = "api/v1/comics/give_gift";

	public static final String getHarvestPath = "socialapi/v1/welfare_pool/get_harvest";

	public static final String teenagerModelStatusPath = "userapi/teenager/v1/model_status";
	public static final String teenagerPwdCheckingPath = "userapi/teenager/v1/pwd_checking";
	public static final String teenagerPwdSettingPath = "userapi/teenager/v1/pwd_setting";

	public static final String getTaskListPath = "taskapi/v2/task/get_task";
	public static final String finishWelfareTaskPath = "socialapi/v1/welfare_pool/finish_task";
	public static final String moreWelfarePath = "taskapi/v2/task/more_welfare";

	public static final String getBehaviorHostPath = "socialapi/v1/behavior_center/get_behavior_host";
	public static final String doBehaviorPath = "socialapi/v1/behavior_center/do_behavior";

    public static final  String hasAppreciatePath = "api/v1/comics/get_self_comic_score";
    public static final  String appreciatePath = "api/v1/comics/update_comic_score";
    public static final  String unAppreciatePath = "api/v1/comics/release_comic_score";

	public static final String noInterestPath = "api/v1/comics/not_interest";

	public static final  String getDailySignInfo = "taskapi/v1/sign/sign_signaction";

	public static final String pendantGetPath = "pendant_api/get";

	public static final String usingThemePath = "themeapi/v1/icon/get_using_theme";

	public static final String commentListPath = "api/v1/comics/comments/list";
	public static final String getCommentPath = "api/v1/comics/comments/get_comment";
	public static final String reportCommentPath = "socialapi/v1/comment/report_comment";
	public static final String commentCountPath = "api/v1/comics/comments/count";
	public static final String commentReportReasonPath = "api/v1/comics/comments/report/get_reason";
	public static final String commitCommentPath = "socialapi/v1/comment/commit_comment";
	public static final String commentReportUpPath = "api/v1/comics/comments/report/up";
	public static final String operationShowPath = "api/v1/operation/show";
	public static final String userFocusPath = "userapi/interaction/v1/focuns";
	public static final String nextComicPath = "recommend/v1/next_comic";
	public static final String joinActivityPath = "api/v1/operation/join/activity";
	public static final String bookInfoUserCenterBodyPath = "api/v1/comics/get_book_info_user_center_body";
	public static final String vipHelpListPath = "api/v1/vip/get_help_list";
	public static final String goldInfoDetailPath = "api/v1/vip/gold/info_detail";
	public static final String topRelatePath = "top/v4/relate";
	public static final String monthlyTicketPath = "api/v1/comics/monthly_ticket";
	public static final String recommendedTicketPath = "api/v1/comics/recommended_ticket";
	public static final String monthlyTicketDetailPath = "api/v1/comics/monthly_ticket/detail";
	/**
	 * Like getConfigUrlPath, this path has no version segment and sits directly under api/.
	 */
	public static final String isUpgradePath = "api/getIsUpgrade";
	public static final String specialCollectToNormalPath = "api/v1/comics/special_collect_to_normal";
	public static final String feedStreamRelatePath = "top/v3/feed_stream_relate";
	public static final String realtimeRecommendPath = "updated_api/realtime_recommend";
	public static final String similarRecommendV2Path = "similar_recommend_v2";
	public static final String convertAdvanceCouponPath = "api/v1/comics/advance_coupon/convert_advance_coupon";
	public static final String collectionRandRecPath = "collection/rand_rec";
	public static final String historyRandRecPath = "history/rand_rec";
	public static final String chasingHomepagePath = "api/v1/comics/chasing/get_homepage";
	public static final String chasingMyRecordPath = "api/v1/comics/chasing/get_my_record";
	public static final String messageCreatePath = "m_api/v1/message_create";
	public static final String infoUploadPath = "info/v1/upload";
	public static final String chasingBuyPath = "api/v1/comics/chasing/buy";
	public static final String quickReadPath = "top/quick_read";
	public static final String serialCheckPath = "serialapi/v1/serial/check";
	public static final String purchaseChaptersDiamondsCoinPath = "api/v1/comics/purchase_chapters_diamonds_coin";
	public static final String buyFinancialCardPath = "api/v1/operation/diamond/buy_financial_card";
	public static final String delBuyedComicPath = "api/v1/comics/del_buyed_comic";
	public static final String classifyUniquePath = "top/classify/unique";
	public static final String classifyV3Path = "recommend/classify/v3";
	public static final String setLikePath = "api/v1/comics/set_like";
	public static final String corrPath = "recommend/corr";
	public static final String classifyMorePath = "top/classify/more";
	public static final String marsReadPath = "top/mars_read";
	public static final String renewPath = "top/v6/renew";
	public static final String allReadPath = "message/center/allRead";
	public static final String leaderboardV1Path = "leaderboard/v1";
	public static final String uploadPicPath = "upload/v1/pic";
	public static final String homeUpperPath = "top/v6/homepage_upper";
	/**
	 * Read by getBookElfShareUrl, and through it by getShareUrl, so a change here moves both
	 * results.
	 */
	public static final String bookElfSharePath = "samh_static/app_h5/BookElfShare";
	public static final String infoStreamPath = "top/v5/info_stream";
	public static final String commentsPath = "api/v1/comics/comments";
	/**
	 * commentsPath2 repeats commentsPath exactly, so the two build the same URL.
	 */
	public static final String commentsPath2 = "api/v1/comics/comments";
	public static final String chasingSearchSendPath = "api/v1/comics/chasing/get_search_send";
	public static final String topMorePath = "top/v5/more";
	public static final String classifyHeadPath = "top/classify/head";
	public static final String commentSupportPath = "api/v1/comics/comments/support";
	public static final String relatedAuthorPath = "api/v1/comics/search/related_author";
	public static final String saveChannelPath = "top/classify/save_channel";
	public static final String commentHotListPath = "api/v1/comics/comments/hotlist";
	/**
	 * This is the last member of ApiPaths. The next brace closes the annotation type and the one
	 * after it closes ApiUrls.
	 */
	public static final String animationUnlockChapterListPath = "animation/v1/unlock_chapter_list";
	}
}
