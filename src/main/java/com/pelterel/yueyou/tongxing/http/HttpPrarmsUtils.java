/*
 * Builds the signed and AES-encrypted parameter set sent with HTTP requests. create() hands out
 * one shared Build, clearing its map and rereading the stored token each time, so callers add
 * fields with addParam and then call one finishing method. getParmsRequestBody and getParms both
 * optionally add the token, then add ts and k, sign the sorted map, store the sign and encrypt the
 * map's JSON as hex. getToken instead adds only a SHA hash of the current time as the sign.
 */
package com.pelterel.yueyou.tongxing.http;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.AESUtil;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.EncryptUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpPrarmsUtils {
    /**
     * A lazily created Build shared by every caller of create(); its map is reused, so a map
     * returned by an earlier call is emptied by the next create().
     */
    private static Build build;
    public static Build create() {
        if (build == null) {
            // Build is an inner class, so it needs an outer instance to be constructed.
            build = new HttpPrarmsUtils().newBuild();
        } else {
            // Clears parameters left from the previous request and picks up a token that may have
            // changed since.
            build.clean();
        }
        return build;
    }

    private Build newBuild() {
        return new Build();
    }
    public class Build{
        /**
         * TreeMap keeps keys sorted, so the signer and Gson see fields in key order, e.g. k, sign,
         * token, ts.
         */
        private TreeMap<String, String> params;
        private String token;
        public Build(){
            params = new TreeMap<>();
            // Falls back to an empty string when no token is stored.
            token = MyApplication.instance.userInfoSp.getString("token","");
        }
        private void clean(){
            params.clear();
            token = MyApplication.instance.userInfoSp.getString("token","");
        }
        public void addParam(String key, String value){
            params.put(key, value);
        }
        public RequestBody getParmsRequestBody(boolean isHaveToken){
            if (isHaveToken) {
                params.put("token", token);
            }
            params.put("ts", Tools.getRealServiceTimeStamp());
            params.put("k", Tools.getkPrarms());
            DebugUtility.showLog("sign加密前:" + params);
            // The sign is computed before "sign" is put, so it covers token, ts, k and the
            // caller's fields but not itself.
            String sign = Tools.getEncodeSign(params);
            DebugUtility.showLog("sign加密后:" + sign);
            params.put("sign", sign);
            DebugUtility.showLog("json加密前" + new Gson().toJson(params));
            String param = "";
            try {
                // On failure param stays "" and an empty body is sent.
                param = AESUtil.EncryptHex(new Gson().toJson(params), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugUtility.showLog("json加密后" + param);

            String str = "";
            try {
                // The round-trip decryption is only written to the log; its result is not
                // otherwise used.
                str = AESUtil.DecryptHex(param, "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugUtility.showLog("json解密后==" + str);
            // The hex cipher text alone forms the body, sent as text/plain.
            return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), param);
        }
        public TreeMap<String,String> getParms(boolean isHaveToken){
            if(isHaveToken){
                params.put("token",token);
            }
            params.put("ts",Tools.getRealServiceTimeStamp());
            params.put("k",Tools.getkPrarms());
            DebugUtility.showLog("sign加密前:" + params);
            String sign = Tools.getEncodeSign(params);
            DebugUtility.showLog("sign加密后:" + sign);
            params.put("sign",sign);
            DebugUtility.showLog("params=="+params.toString());
            DebugUtility.showLog("json加密前"+new Gson().toJson(params));
            String param = "";
            try {
                param = AESUtil.EncryptHex(new Gson().toJson(params),
                        "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugUtility.showLog("json加密后" + param);

            // Unlike getParmsRequestBody, the cipher text is put back into the same map under
            // "body", so the returned map holds both the plain fields and the encrypted copy.
            params.put("body", param);


            return params;
        }
        public TreeMap<String,String> getToken(){
            // No token, ts or k is added here, only this hash as "sign" on top of whatever the
            // caller put.
            String hash = EncryptUtils.encryptToSHA(Tools.getRealTime() +"");
            DebugUtility.showLog("格式化时间(S):" + Tools.getRealTime() + "");
            DebugUtility.showLog("sha1加密:" + hash );
            params.put("sign", hash);
            return params;
        }
    }
}
