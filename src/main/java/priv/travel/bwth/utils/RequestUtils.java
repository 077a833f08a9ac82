/*
 * Sends signed GET requests with OkHttp and reports results through RequestHandler. get puts the
 * caller's JSON, DES-encrypted, into a wrapper with the appid, passes that as the reqData query
 * parameter and signs a canonical string with HMAC-SHA256. The call is enqueued on a lazily
 * created shared client, so the handler runs on an OkHttp thread with 1 and the data field on
 * success, or 0 and a failure description otherwise.
 */
package priv.travel.bwth.utils;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestUtils {
    private final static String TAG = RequestUtils.class.getName();

    /**
     * 消息传递
     */
    public interface RequestHandler {
        /**
         * resultCode is 1 on success and 0 on any failure; result holds the data payload or the
         * failure text.
         */
        void run(int resultCode, String result);
    }

    /**
     * 网络操作工具
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * Lazily created and shared, so all requests reuse one client; creation is not synchronized.
     */
    private static OkHttpClient getOkHttpClient(){
        if(okHttpClient == null){
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    private static final String XCA_STAGE = "RELEASE";
    private static final String APP_ID = "";
    private static final String ALI_KEY = "";
    private static final String ALI_SECRET = System.getProperty("ali.secret", "");

    private static final String DES_KEY = "";

    /**
     * The transformation names only the algorithm, so mode and padding are the provider's
     * defaults; any setup or cipher failure is caught and yields null.
     */
    private static byte[] encrypt(byte[] datasource) {
        try{
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(DES_KEY.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            //正式执行加密操作
            return cipher.doFinal(datasource);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sign方法
     * @param strReq 请求参数
     * @return
     */
    private static String getSign(String strReq) {
        Mac hmacSha256 = null;
        String result = null;
        try {
            hmacSha256 = Mac.getInstance("HmacSHA256");
            // The key bytes are taken as UTF-8 while the length comes from the default-charset
            // bytes; the two agree for ASCII secrets.
            SecretKeySpec secretKey = new SecretKeySpec(ALI_SECRET.getBytes("UTF-8"), 0,
                    ALI_SECRET.getBytes().length, "HmacSHA256");
            hmacSha256.init(secretKey);
            // Base64.DEFAULT ends its output with a line break, which is why get trims the
            // signature before sending it as a header.
            byte[] reqBytes = strReq.getBytes("UTF-8");
            //生成签名
            result = Base64.encodeToString(hmacSha256.doFinal(reqBytes),Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null when any setup step fails.
        return result;
    }

    public static void get(String urlPath, JSONObject dataJson, RequestHandler handler){
        Log.e(TAG, dataJson.toJSONString());
        String timestamp = System.currentTimeMillis() + "";
        JSONObject sysJson = new JSONObject();
        sysJson.put("appid", APP_ID);
        // The encrypted byte array, null if encryption failed, is stored as data and serialized by
        // fastjson along with appid.
        sysJson.put("data", encrypt(dataJson.toJSONString().getBytes()));

        //拼接签名字符串
        String strToSign = "GET\n";
        strToSign += "application/json; charset=utf-8\n";
        strToSign += "\n";
        strToSign += "\n";
        strToSign += "\n";
        strToSign += "Source:AN\n";
        strToSign += "";
        strToSign += "X-Ca-Stage:"+XCA_STAGE+"\n";
        // The query is signed unencoded, while the URL below sends it URL-encoded.
        strToSign += urlPath + "?reqData=" + sysJson.toJSONString();
        try {
            // getSign returns null on failure, and trim would then throw outside this try; the
            // timestamp also serves as the nonce.
            Request request = new Request.Builder()
                    .url(ConstUtils.URL_PREFIX + urlPath + "?reqData=" + URLEncoder.encode(sysJson.toJSONString(), "UTF-8"))
                    .addHeader("Accept", "application/json; charset=utf-8")
                    .addHeader("Source", "")
                    .addHeader("X-Ca-Timestamp", timestamp)
                    .addHeader("X-Ca-Key", ALI_KEY)
                    .addHeader("X-Ca-Stage", XCA_STAGE)
                    .addHeader("X-Ca-Signature-Headers", "X-Ca-Key,Source,X-Ca-Stage")
                    .addHeader("X-Ca-Signature", getSign(strToSign).trim())
                    .addHeader("X-ca-nonce",timestamp )
                    .addHeader("appid", APP_ID)
                    .get()
                    .build();

            getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures report code 0 with the exception text.
                    handler.run(0, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in a local for both logging
                    // and parsing.
                    String body = response.body().string();
                    Log.e(TAG, "" + response.toString() + "====" + body);
                    if (response.code() == 200) {
                        JSONObject resultJson = JSONObject.parseObject(body);
                        Log.e(TAG, resultJson.toJSONString());
                        // Success needs HTTP 200 plus errorCode "200" and status "success" in the
                        // body; a body without either field makes equals throw inside the
                        // callback.
                        if(resultJson.getString("errorCode").equals("200")
                                && resultJson.getString("status").equals("success")){
                            handler.run(1, resultJson.getString("data"));
                            return;
                        }
                    }
                    // Every other outcome reports 0 with the response summary rather than the
                    // body.
                    handler.run(0, response.toString());
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only URLEncoder can raise this; if it does, no request is sent and the handler is
            // never called.
            e.printStackTrace();
        }
    }
}
