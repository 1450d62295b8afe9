/*
 * Builds and sends signed POST requests to a cloud service, one for an app access token and one
 * for a device's cloud upgrade version, which carries an access token supplied by the caller. Each
 * request is signed with uppercase HMAC-SHA512 under the server secret read from
 * USBServiceManager, over the access key, a millisecond timestamp, a 32-character nonce and the
 * method. The signature, nonce and timestamp go out as headers. The call is enqueued on OkHttp
 * with the caller's Callback, and errors raised before sending reach that same callback as
 * failures. One shared instance is handed out through a holder class.
 */
package com.ralsavia.business.update;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.X509TrustManager;

public class CloudUpdateRequest {
    /**
     * Computes a MAC of str under the UTF-8 bytes of key with the named JCA algorithm and returns
     * it as lowercase hex, two digits per byte, so HmacSHA512's 64 bytes give 128 characters. If
     * the algorithm is unknown or the key is rejected, the stack trace is printed and the empty
     * token is returned.
     */
    public static String encrypt(String str, String key, String algorithm) {
        //对签名结果进行Hex编码
        String token = "";
        try {
            byte[] byteKey = key.getBytes(StandardCharsets.UTF_8);
            final SecretKeySpec signKey = new SecretKeySpec(byteKey, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signKey);
            byte[] extensionBytes = mac.doFinal(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String temp;
            for (byte extensionByte : extensionBytes) {
                // Masking with 0xFF keeps negative bytes positive: byte -1 becomes 255 and prints
                // "ff" instead of the sign-extended "ffffffff", while byte 10 prints "a" and is
                // padded below to "0a".
                temp = Integer.toHexString(extensionByte & 0xFF);
                if (temp.length() == 1) {
                    //得到一位的进行补0操作
                    stringBuilder.append("0");
                }
                stringBuilder.append(temp);
            }
            token = stringBuilder.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException nsae) {
            nsae.printStackTrace();
        }
        return token;
    }

    /**
     * Picks each of the length characters independently from the 62 letters and digits, using
     * nextInt(62) as the index. A length of 0 gives an empty string, and a negative length makes
     * the StringBuilder constructor throw.
     */
    public static String generateRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(random.nextInt(str.length())));
        }
        return sb.toString();
    }

    /**
     * Returns the one shared instance held by Holder, since the constructor is private.
     */
    public static CloudUpdateRequest getClient() {
        return Holder.getClient();
    }

    /**
     * A new client is built on each call and nothing is cached between requests.
     */
    public static OkHttpClient getOkHttpClient() throws KeyManagementException, NoSuchAlgorithmException {
        // Client with the platform's default certificate and host name verification.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    public static String hmacSHA512(String str, String key) {
        String algorithm = "HmacSHA512";
        // The hex MAC is uppercased, so a signature is 128 characters of 0-9 and A-F; a byte 0xAB,
        // for example, gives "AB".
        return encrypt(str, key, algorithm).toUpperCase();
    }

    public static X509TrustManager trustAllCertificates() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // 不执行任何操作，则允许所有证书
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                // 不执行任何操作，则允许所有证书
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Errors thrown before enqueue are caught here and reach the callback as a failure.
     */
    public void checkUpdateVersionRequest(Map<String, String> mapFirm, String accessToken, Callback callback) {
        try {
            Gson gson = new Gson();
            // Gson writes the map as a JSON object, and this same string is both signed and sent,
            // so the body and its signature always match.
            String jsonString = gson.toJson(mapFirm);
            byte[] bytes = jsonString.getBytes("UTF-8");
            USBServiceManager serviceManager = USBServiceManager.INSTANCE;
            String ak = serviceManager.getServerAK();
            String serverSK = serviceManager.getServerSK();
            long millis = System.currentTimeMillis();
            // Epoch milliseconds as a decimal string; the same value is signed and sent in the
            // Timestamp header.
            String timestamp = millis + "";
            String nonce = generateRandomString(32);
            // The method here ends in a newline, unlike the plain "POST" signed by
            // getUpdateTokenRequest.
            String method = "POST\n";
            String bodySign = hmacSHA512(jsonString, serverSK);
            // Fields are joined with no separators in the order access key, token, timestamp,
            // nonce, method, body signature: ak "A", token "T", timestamp "1000" and nonce N give
            // "AT1000NPOST\n" followed by the 128-character body signature.
            String signString = ak + accessToken + timestamp + nonce + method + bodySign;
            String sign = hmacSHA512(signString, serverSK);
            String url = serviceManager.host() + "/open-api/api-aiot/device/queryDeviceCloudUpgradeVersion";
            OkHttpClient httpClient = getOkHttpClient();
            // The body carries no media type of its own; the Content-Type header declares it as
            // JSON.
            RequestBody body = RequestBody.create(bytes);
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("ProductID", serviceManager.getProductID())
                    .addHeader("AccessKey", ak)
                    .addHeader("Timestamp", timestamp)
                    .addHeader("Nonce", nonce)
                    .addHeader("X-TraceId-Header", UUID.randomUUID().toString())
                    .addHeader("Version", "v1")
                    .addHeader("Sign", sign)
                    .addHeader("AppAccessToken", accessToken)
                    .post(body);
            // enqueue returns at once, and OkHttp later calls the callback on its own worker
            // thread with either the response or an IOException.
            httpClient.newCall(builder.build()).enqueue(callback);
        } catch (Exception e) {
            failBeforeSend(callback, e);
        }

    }

    /**
     * setChina runs before the keys and host are read, so they are read after the flag is set.
     * Errors before enqueue are caught and reach the callback as a failure.
     */
    public void getUpdateTokenRequest(boolean isChina, Callback callback) {
        try {
            USBServiceManager serviceManager = USBServiceManager.INSTANCE;
            serviceManager.setChina(isChina);
            String ak = serviceManager.getServerAK();
            String serverSK = serviceManager.getServerSK();
            long millis = System.currentTimeMillis();
            String timestamp = millis + "";
            String nonce = generateRandomString(32);
            String method = "POST";
            // Only the access key, timestamp, nonce and "POST" are signed, with no token or body
            // signature: ak "A", timestamp "1000" and nonce N give "A1000NPOST".
            String signString = ak + timestamp + nonce + method;
            String sign = hmacSHA512(signString, serverSK);
            String url = serviceManager.host() + "/open-api/api-base/auth/getAppAccessToken";
            OkHttpClient httpClient = getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept-Language", "en-US")
                    .addHeader("ProductID", serviceManager.getProductID())
                    .addHeader("AccessKey", ak)
                    .addHeader("Timestamp", timestamp)
                    .addHeader("Nonce", nonce)
                    .addHeader("X-TraceId-Header", UUID.randomUUID().toString())
                    .addHeader("Version", "v1")
                    .addHeader("Sign", sign)
                    .post(RequestBody.create(new byte[]{}))
                    .build();
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            failBeforeSend(callback, e);
        }
    }

    /**
     * Reports an error raised before the request could be sent (no host or keys set, say) as the
     * failure of a call that was never made.
     */
    private static void failBeforeSend(Callback callback, Exception e) {
        // Callback.onFailure needs a Call, so one aimed at localhost is built only to be passed
        // along and is never executed.
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://localhost/").build());
        // IOExceptions are passed on unchanged; any other exception is wrapped, with the original
        // kept as its cause.
        callback.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
    }

    /**
     * Private, so instances come only from Holder.
     */
    private CloudUpdateRequest() {
    }

    public void requestCloudUpdate(Map<String, String> mapFirm, String accessToken, Callback callback) {
        // Delegates unchanged to checkUpdateVersionRequest.
        checkUpdateVersionRequest(mapFirm, accessToken, callback);
    }

    /**
     * Holder idiom: the instance is created when getClient is first called, and class
     * initialisation guarantees only one is built.
     */
    private static class Holder {
        private static final CloudUpdateRequest client = new CloudUpdateRequest();

        static CloudUpdateRequest getClient() {
            return client;
        }
    }

}
