/*
 * Compile-time app settings read by the utilities: the API base URL, the image prefix,
 * organization values, the release channel, the auto-update switch and third-party keys.
 */
package priv.travel.bwth.utils;

public class ConstUtils {

    /**
     * Read once at class initialization; the url.prefix system property overrides the default, and
     * RequestUtils prepends this to every request path.
     */
    public static final String URL_PREFIX = System.getProperty("url.prefix", "https://openapi.travel.example");

    /**
     * 图片的域名前缀
     */
    public static final String IMAGE_PREFIX = "";
    /**
     * 拉取组织id
     */
    public static final String CONFIG_ORG_ID = "00006";
    /**
     * 拉取组织说明
     */
    public static final String CONFIG_ORG_NAME = "";
    /**
     * 是否自动更新
     */
    public static final boolean IS_AUTO_UPDATE = true;
    /**
     * 渠道号（英文），与打包渠道保持一致
     */
    public static final String APP_CHANNEL = "vivo";
    /**
     * 友盟第三方账号平台注册的key
     */
    public static final String UM_KEY = "";
    /**
     * 友盟第三方账号平台注册的key用于获取手机号
     */
    public static final String UM_PHONE_KEY = "";
    /**
     * 友盟登陆授权所需要的渠道号参数
     */
    public static final String UM_CHANNEL_INFO = "";

    /**
     * 微信支付的appid
     */
    public static final String WX_APP_ID = "";
    /**
     * 微信支付的appsecret
     */
    public static final String WX_APP_SECRET = "";
}
