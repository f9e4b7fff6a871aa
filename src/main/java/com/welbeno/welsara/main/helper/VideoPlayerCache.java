/*
 * Process-wide singleton that hands out PlaceholderConfig objects per layout code and
 * editor_recommend pair, and shares one lazily created video player among them. getConfig first
 * looks for the pair's key in a concurrent map. On a miss it builds the config from fixed base
 * values plus a per-code switch, attaches the player, and caches the result if a player exists.
 * The player is created on first need from the top activity, but only when that activity is a
 * BaseActivity. releasePlayer destroys the player and empties the map, so the next getConfig
 * rebuilds both, while pausePlayer only forwards to an existing player.
 */
package com.welbeno.welsara.main.helper;

import android.app.Activity;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;

import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerCache {
    /**
     * Keys come from buildKey. ConcurrentHashMap rejects null values, so get returns null only
     * when the key is absent.
     */
    private ConcurrentHashMap<String, PlaceholderConfig> configCache = new ConcurrentHashMap<>();
    /**
     * Shared by every config built while it is set. It is null before the first successful
     * initPlayer and after releasePlayer.
     */
    private IsamAliVideoPlayer player;

    /**
     * Private so the holder's INSTANCE is the only one; all state lives in that instance.
     */
    private VideoPlayerCache() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first loaded, which happens
     * on the first getInstance call, and class initialization runs only once.
     */
    public static VideoPlayerCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Example: dtoType 209 with editor_recommend 1 gives "209-1". Both parts are in the key, so
     * the same code with different editor values caches separate configs, even where the switch
     * ignores the second value, as CODE_1 does with 0 and 1.
     */
    private String buildKey(int dtoType, int editor_recommend) {
        return String.format("%s-%s", dtoType, editor_recommend);
    }

    /**
     * Builds a fresh config on every call and caches nothing itself. The chained base values apply
     * to every code, and the switch then adds or overwrites values per code; a later setter wins,
     * so a case that sets paddingRight or colorRes replaces the base 10 dp or colorBlack3.
     */
    private PlaceholderConfig buildConfig(@HelperCode int dtoType, int editor_recommend) {
        // mode carries editor_recommend through to whoever reads the config; the margin and
        // padding numbers here are dp and end up stored as pixels.
        PlaceholderConfig config = new PlaceholderConfig()
                .setLoadingVisible(true)
                .setMode(editor_recommend)
                .setMarginLeft(14)
                .setMarginTop(3)
                .setPaddingRight(10)
                .setColorRes(R.color.colorBlack3);

        // A case that skips a field leaves PlaceholderConfig's own default: ratio 4/3, spacing 6
        // unconverted, radius and text size 0, no background.
        switch (dtoType) {
            // Only ratio and drawable are set, so spacing, radius and text size keep their
            // defaults.
            case HelperCode.CODE_1:
                config.setAspectRatio(1.6585366f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // Spacing 8 dp here is wider than the 6 dp most other cases use.
            case HelperCode.CODE_2:
                config.setAspectRatio(1.7956989f)
                        .setPaddingBottom(10)
                        .setSpacing(8)
                        .setRadius(13)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_12);
                break;
            case HelperCode.CODE_3:
                // The test is == 0, so any nonzero editor_recommend, not only 1, takes the else
                // branch with the portrait ratio 0.7586207.
                if (editor_recommend == 0) {
                    config.setAspectRatio(1.8914286f)
                            .setPaddingBottom(10)
                            .setRadius(15)
                            .setTextSize(12)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                } else {
                    config.setAspectRatio(0.7586207f)
                            .setPaddingBottom(10)
                            .setSpacing(6)
                            .setRadius(13)
                            .setTextSize(11)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                }
                break;
            case HelperCode.CODE_4:
                // This case tests == 1 instead, so editor_recommend 0 and 2 both reach the else
                // branch with ratio 1.7956989.
                if (editor_recommend == 1) {
                    config.setAspectRatio(1.8914286f)
                            .setPaddingBottom(10)
                            .setRadius(14)
                            .setTextSize(12)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                } else {
                    config.setAspectRatio(1.7956989f)
                            .setPaddingBottom(10)
                            .setSpacing(6)
                            .setRadius(14)
                            .setTextSize(12)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                }
                break;
            // Sets both a placeholder and a background drawable, as do CODE_13, 16/222, 18, the
            // else branch of 19, 20, 29, 221 and 225.
            case HelperCode.CODE_5:
                config.setAspectRatio(0.7669903f)
                        .setPaddingBottom(28)
                        .setRadius(16)
                        .setTextSize(13)
                        .setSpacing(8)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            case HelperCode.CODE_6:
                config.setAspectRatio(0.85561496f)
                        .setPaddingBottom(10)
                        .setSpacing(6)
                        .setRadius(14)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // Same values as the else branch of CODE_3, plus a separate default ratio.
            case HelperCode.CODE_7:
                config.setAspectRatio(0.7586207f);
                // Set in its own statement because setAspectRatioDefault returns void; the main
                // ratio is portrait while this default is landscape.
                config.setAspectRatioDefault(1.8314607f);
                config.setPaddingBottom(10)
                        .setSpacing(6)
                        .setRadius(13)
                        .setTextSize(11)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_8:
                config.setAspectRatio(1.8914286f)
                        .setPaddingBottom(28)
                        .setRadius(14)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // Only ratio and drawable are set, like CODE_1, but with the f7f8fa drawable.
            case HelperCode.CODE_9:
                config.setAspectRatio(1.8292683f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3);
                break;
            // The override applies only on a pad; elsewhere getAspectRatio keeps 0.7246377.
            case HelperCode.CODE_10:
                config.setAspectRatio(0.7246377f)
                        .setAspectRatioOverride(0.72680414f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // paddingRight 13 dp replaces the base 10 dp.
            case HelperCode.CODE_13:
                config.setAspectRatio(1.75f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setRadius(14)
                        .setSpacing(6)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            // Sets paddingStart but leaves paddingRight at the base 10 dp.
            case HelperCode.CODE_14:
                config.setAspectRatio(1.8914286f)
                        .setRadius(17)
                        .setTextSize(13)
                        .setPaddingBottom(28)
                        .setPaddingStart(4)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // Only paddingBottom changes, so the ratio stays at the field default 4/3 and
            // placeholderRes stays 0; every other case sets a placeholder drawable.
            case HelperCode.CODE_15:
            case HelperCode.CODE_223:
                config.setPaddingBottom(28);
                break;
            // CODE_16 and CODE_222 share this body, which sets a border color as well as a
            // background.
            case HelperCode.CODE_16:
            case HelperCode.CODE_222:
                config.setAspectRatio(1.75f)
                        .setSpacing(6)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033)
                        .setBorderColorRes(R.color.color_898B94)
                        .setTextSize(11)
                        .setRadius(13);
                break;
            case HelperCode.CODE_17:
                config.setAspectRatio(0.8648649f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_18:
                config.setAspectRatio(1.8314607f)
                        .setPaddingBottom(10)
                        .setSpacing(6)
                        .setRadius(14)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            case HelperCode.CODE_19:
                // editor_recommend 1 gives a landscape layout whose white colorRes replaces
                // colorBlack3, with the plain load_bg drawable. Any other value gives a portrait
                // layout with paddingStart and a white rounded background.
                if (editor_recommend == 1) {
                    config.setAspectRatio(2.0817611f)
                            .setPaddingBottom(10)
                            .setRadius(15)
                            .setColorRes(R.color.colorWhite)
                            .setTextSize(12)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg);
                } else {
                    config.setAspectRatio(0.80451125f)
                            .setPaddingBottom(10)
                            .setSpacing(6)
                            .setPaddingStart(6)
                            .setRadius(14)
                            .setTextSize(11)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                            .setBackgroundRes(R.drawable.shape_corner_radius_ffffffff_0033);
                }
                break;
            case HelperCode.CODE_20:
                config.setAspectRatio(0.8f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setSpacing(6)
                        .setRadius(14)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            // CODE_21 and CODE_24 share ratio 3 and a 26 dp bottom padding.
            case HelperCode.CODE_21:
            case HelperCode.CODE_24:
                config.setAspectRatio(3f)
                        .setPaddingBottom(26)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // Almost the same ratio as CODE_21, but without the bottom padding.
            case HelperCode.CODE_22:
                config.setAspectRatio(3.009091f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // A pad gets the wider 1.4285715 through the override, and other devices keep
            // 1.1764706.
            case HelperCode.CODE_23:
                config.setAspectRatio(1.1764706f)
                        .setAspectRatioOverride(1.4285715f)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_26:
                config.setAspectRatio(0.6710963f)
                        .setPaddingBottom(28)
                        .setRadius(14)
                        .setTextSize(11)
                        .setSpacing(6)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_27:
                config.setAspectRatio(0.7669903f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setRadius(14)
                        .setTextSize(11)
                        .setSpacing(6)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_28:
                config.setAspectRatio(0.7714286f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setSpacing(8)
                        .setRadius(13)
                        .setTextSize(11)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);

                break;
            case HelperCode.CODE_29:
                config.setAspectRatio(1.83125f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setSpacing(6)
                        .setRadius(14)
                        .setTextSize(12)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            case HelperCode.CODE_30:
            // CODE_30 and CODE_212 share this body, which has a white border color.
            case HelperCode.CODE_212:
                config.setAspectRatio(0.7642276f)
                        .setPaddingBottom(28)
                        .setPaddingRight(13)
                        .setSpacing(8)
                        .setRadius(13)
                        .setTextSize(11)
                        .setBorderColorRes(R.color.colorWhite)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // A portrait main ratio with a landscape default; CODE_205 below differs only in its
            // border color.
            case HelperCode.CODE_201:
            case HelperCode.CODE_202:
            case HelperCode.CODE_203:
            case HelperCode.CODE_204: {
                config.setAspectRatio(0.7586207f);
                config.setAspectRatioDefault(1.8314607f);
                config.setPaddingBottom(10)
                        .setPaddingStart(4)
                        .setSpacing(6)
                        .setRadius(13)
                        .setTextSize(11)
                        .setBorderColorRes(R.color.color_9B9B9B)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
            }
            break;
            case HelperCode.CODE_205: {
                config.setAspectRatio(0.7586207f);
                config.setAspectRatioDefault(1.8314607f);
                config.setPaddingBottom(10)
                        .setPaddingStart(4)
                        .setSpacing(6)
                        .setRadius(13)
                        .setTextSize(11)
                        .setBorderColorRes(R.color.colorPrimary)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
            }
            break;
            // Same values as 201 to 204, except that the main ratio is the landscape default
            // itself and paddingStart is not set.
            case HelperCode.CODE_206:
            case HelperCode.CODE_207:
            case HelperCode.CODE_208: {
                config.setAspectRatio(1.8314607f);
                config.setAspectRatioDefault(1.8314607f);
                config.setPaddingBottom(10)
                        .setSpacing(6)
                        .setRadius(13)
                        .setTextSize(11)
                        .setBorderColorRes(R.color.color_9B9B9B)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
            }
            break;
            // Both branches set the same default ratio and swap only the main ratio. Only the else
            // branch sets spacing, so the editor 1 branch keeps the unconverted default 6, and the
            // else branch uses 14 dp bottom padding instead of 10.
            case HelperCode.CODE_209:
                if (editor_recommend == 1) {
                    config.setAspectRatio(2.0817611f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setRadius(13)
                            .setTextSize(13)
                            .setPaddingBottom(10)
                            .setPaddingStart(4)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                } else {
                    config.setAspectRatio(0.80451125f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setSpacing(6)
                            .setRadius(13)
                            .setTextSize(13)
                            .setPaddingBottom(14)
                            .setPaddingStart(4)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                }
                break;
            // Unlike 209, the editor 1 branch uses radius 14 and a white colorRes, the other
            // branch uses 9 dp bottom padding, and neither branch sets paddingStart.
            case HelperCode.CODE_210:
                if (editor_recommend == 1) {
                    config.setAspectRatio(2.0817611f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setRadius(14)
                            .setColorRes(R.color.colorWhite)
                            .setTextSize(13)
                            .setPaddingBottom(10)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                } else {
                    config.setAspectRatio(0.80451125f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setSpacing(6)
                            .setRadius(13)
                            .setTextSize(13)
                            .setPaddingBottom(9)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                }
                break;
            case HelperCode.CODE_211:
                if (editor_recommend == 1) {
                    config.setAspectRatio(2.0817611f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setRadius(14)
                            .setColorRes(R.color.colorWhite)
                            .setTextSize(13)
                            .setPaddingBottom(10)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                } else {
                    // Same as 210, except that the branch for values other than 1 uses the
                    // landscape ratio 1.8314607 instead of the portrait one.
                    config.setAspectRatio(1.8314607f);
                    config.setAspectRatioDefault(1.8314607f);
                    config.setSpacing(6)
                            .setRadius(13)
                            .setTextSize(13)
                            .setPaddingBottom(9)
                            .setBorderColorRes(R.color.color_9B9B9B)
                            .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                }
                break;
            // Five codes share one landscape layout with 24 dp bottom padding and paddingStart.
            case HelperCode.CODE_213:
            case HelperCode.CODE_214:
            case HelperCode.CODE_215:
            case HelperCode.CODE_216:
            case HelperCode.CODE_217:
                config.setAspectRatio(1.8914286f)
                        .setRadius(17)
                        .setLoadingVisible(true)
                        .setTextSize(13)
                        .setPaddingBottom(24)
                        .setPaddingStart(4)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            case HelperCode.CODE_218:
            case HelperCode.CODE_219:
            case HelperCode.CODE_220:
                config.setAspectRatio(0.7657143f)
                        .setPaddingBottom(28)
                        .setPaddingRight(14)
                        .setSpacing(7)
                        .setRadius(13)
                        .setTextSize(12)
                        .setBorderColorRes(R.color.colorBlack9)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
            // The only case that changes scaleType (3 instead of the default 1) and paddingLeft;
            // it sets no text size, so that stays 0.
            case HelperCode.CODE_221:
                config.setAspectRatio(0.768f);
                config.setAspectRatioDefault(2.000f);
                config.setPaddingBottom(28)
                        .setScaleType(3)
                        .setPaddingLeft(14)
                        .setMarginBottom(14)
                        .setSpacing(7)
                        .setRadius(13)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        .setBackgroundRes(R.drawable.shape_corner_radius_fffafafa_0033);
                break;
            // colorRes color_333333 replaces the base colorBlack3, and ratio 1 makes the image
            // square.
            case HelperCode.CODE_224: {
                config.setAspectRatio(1f)
                        .setPaddingBottom(10)
                        .setPaddingStart(4)
                        .setSpacing(6)
                        .setRadius(13)
                        .setTextSize(11)
                        .setColorRes(R.color.color_333333)
                        .setBorderColorRes(R.color.color_9B9B9B)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
            }

            break;
            // Uses one drawable for both placeholder and background; radius and text size stay 0
            // because this case sets neither.
            case HelperCode.CODE_225: {
                config.setAspectRatio(0.60465115f)
                        .setPaddingBottom(28)
                        .setMarginBottom(14)
                        .setSpacing(8)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_normal)
                        .setBackgroundRes(R.drawable.place_holder_pci_cache_shape_load_bg_normal);
            }
            break;
            // Reached by codes that have no case, such as CODE_11, 12, 25 and 101 to 107, and by
            // any other int.
            default:
                config.setAspectRatio(1.7956989f)
                        .setPaddingBottom(10)
                        .setSpacing(6)
                        .setPlaceholderRes(R.drawable.place_holder_pci_cache_shape_load_bg_6);
                break;
        }
        return config;
    }

    /**
     * Returns null when initPlayer could not create a player. Each later call tries again, so a
     * call made while a BaseActivity is on top succeeds.
     */
    private IsamAliVideoPlayer getPlayer() {
        if (player == null) {
            initPlayer();
        }
        return player;
    }

    private void initPlayer() {
        //实例播放器
        Activity topActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        // Any other top activity, or none, leaves player null, since instanceof is false for null.
        if (topActivity instanceof BaseActivity) {
            player = new IsamAliVideoPlayer((BaseActivity) topActivity);
        }
    }

    /**
     * Does nothing before a player exists. The field and the cached configs are cleared here, so a
     * later getPlayer creates a new instance.
     */
    public void releasePlayer() {
        if (player != null) {
            player.destroyVideoPlayer();
            player = null;
            // Every cached config holds the destroyed player, so clearing keeps getConfig from
            // handing those out again.
            configCache.clear();
        }
    }

    /**
     * Returns the cached config for the pair if there is one. Otherwise it builds one, attaches
     * the player and caches it. The player is attached only at build time, so a cached config
     * keeps whatever getPlayer returned then. A config built without a player is not cached.
     */
    public PlaceholderConfig getConfig(@HelperCode int dtoType, int editor_recommend) {
        String key = buildKey(dtoType, editor_recommend);
        // containsKey and get are separate calls, so a clear from another thread between them
        // makes get return null, and the code then falls through to a rebuild.
        if (configCache.containsKey(key)) {
            PlaceholderConfig placeholderConfig = configCache.get(key);
            if (placeholderConfig != null) {
                return placeholderConfig;
            }
        }
        // Built outside any lock, so two threads that miss the same key can both build, and the
        // later put replaces the earlier one.
        PlaceholderConfig config = buildConfig(dtoType, editor_recommend);
        // May create the shared player as a side effect, which needs a BaseActivity on top.
        IsamAliVideoPlayer videoPlayer = getPlayer();
        config.setVideoPlayer(videoPlayer);
        if (videoPlayer != null) {
            configCache.put(key, config);
        }
        return config;
    }

    /**
     * Never creates a player, so calling this before any getConfig, or after releasePlayer, does
     * nothing.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pauseVideoPlayer();
        }
    }

    private static final class SingletonHolder {
        private static final VideoPlayerCache INSTANCE = new VideoPlayerCache();
    }
}
