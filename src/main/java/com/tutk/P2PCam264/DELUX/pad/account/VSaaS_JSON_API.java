/*
 * Static wrappers that send account, device, favorite, logout, contract and recording-UID requests
 * to a web service and return the raw response text for callers to parse. Each URL joins the
 * static host, port and path fields with ids or query values from the caller; those fields are set
 * once at class load and only read afterwards, and calls share no other state. Three HTTP stacks
 * are used side by side: OkHttp for form POST and PATCH calls, HttpsURLConnection for form, JSON,
 * DELETE and GET calls with PATCH sent through POST, and the Apache HttpClient for query-string
 * GETs. Each call opens and drops its own client or connection. Two nested request classes let the
 * Apache client send DELETE with a body and send PATCH.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.util.Base64;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP helpers for the account service. Each call does network I/O on the calling thread,
 * so it must not run on Android's main thread. Failures are printed and swallowed. Login, change
 * password, activation, the device list and the device delete, rename and password calls then
 * return an empty string; the others return null, which their callers test for.
 */
public class VSaaS_JSON_API {
    /**
     * Log tag used only by DevicecAPI_Get; the favorite calls log under a literal tag instead.
     */
    private static final String TAG = VSaaS_JSON_API.class.getSimpleName();

    // The system property "cloud.host" (e.g. "https://localhost:8443") replaces host and port.
    private static String host = System.getProperty("cloud.host", "https://auth.cloud-service.example");
    /**
     * Evaluated once at class load, so setting cloud.host later changes neither host nor port.
     * Without the property, port is ":443" and the login URL is the default host followed by
     * :443/login; with it, port is empty, so the property value must carry any port itself.
     */
    private static String port = System.getProperty("cloud.host") == null ? ":443" : "";
    /**
     * Each path is appended after host + port, and ids are concatenated after it, e.g. devicePath
     * + "D1" + resetPwdPath gives /d/D1/reset_pwd.
     */
    private static String loginPath = "/login";
    private static String createAccountPath = "/u/";
    private static String forgetPwdPath = "/forget_pwd";
    /**
     * Same path as createAccountPath; the two are told apart by method, POST to create an account
     * and PATCH to change the password.
     */
    private static String accountPath = "/u/";
    private static String activatePath = "/u/active/";
    private static String devicePath = "/d/";
    private static String basicPath = "/Basic/";
    private static String guestPath = "/guest";
    private static String resetPwdPath = "/reset_pwd";
    private static String logoutPath = "/u/logout/";
    private static String contractPath = "/contract/";
    private static String favoritePath = "/fav/";

    /**
     * Percent-encodes a value for a query or form, e.g. "a b&c" becomes "a+b%26c". UTF-8 is always
     * supported, so the catch leaves str unchanged only in theory; a null str throws
     * NullPointerException out of this method.
     */
    public static String encodeStr(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return str;
    }

    public static String UserAPI_Login(String account, String password){
        // A fresh client per call, so no connection pool or settings carry over between calls;
        // only the connect timeout is set, and the read timeout stays at the library default.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        // FormEncodingBuilder URL-encodes every name and value, so account and password may
        // contain & or = without splitting the body into extra fields.
        RequestBody body = new FormEncodingBuilder()
                .add("acc", account)
                .add("pw", password)
                .build();
        Request request = new Request.Builder()
                .url(host + port + loginPath)
                .post(body)
                .build();
        StringBuilder builder = new StringBuilder();
        try {
            Response response = client.newCall(request).execute();
            // string() reads the whole body and closes it. OkHttp does not throw on an HTTP error
            // status, so the body of a 4xx or 5xx reply is returned just like a success body, and
            // callers must judge the outcome from its content.
            builder.append(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Same form as login; only the path differs, and a failure returns null.
     */
    public static String UserAPI_CreateAccount(String account, String password){
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        RequestBody body = new FormEncodingBuilder()
                .add("acc", account)
                .add("pw", password)
                .build();
        Request request = new Request.Builder()
                .url(host + port + createAccountPath)
                .post(body)
                .build();
        StringBuilder builder = new StringBuilder();
        try {
            Response response = client.newCall(request).execute();
            builder.append(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here, rather than falling through to the empty builder, lets callers tell
            // a failed request (null) from an empty reply body ("").
            return null;
        }
        return builder.toString();
    }

    public static String UserAPI_ForgotPassword(String acc){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            postUrl = new URL(host + port + forgetPwdPath);
            // The cast needs an https URL; an http cloud.host would make it throw
            // ClassCastException, which the IOException handler does not catch.
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            connectHttps.setRequestMethod("POST");
            connectHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // getOutputStream() opens the connection, so every setRequestMethod and
            // setRequestProperty call has to come before it; setting a property afterwards throws
            // IllegalStateException.
            OutputStream os = connectHttps.getOutputStream();
            StringBuilder strBody = new StringBuilder();
            // URL-encoding keeps the body pure ASCII, e.g. "a+b@x" becomes "a%2Bb%40x", so
            // getBytes() with Android's UTF-8 default writes exactly those characters.
            strBody.append("acc=").append(URLEncoder.encode(acc, "utf-8"));
            os.write(strBody.toString().getBytes());
            os.flush();
            os.close();

            // getInputStream() sends the request and throws IOException on an HTTP error status.
            // In that case the server's error body is not read and null is returned.
            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                // readLine() strips "\n" or "\r\n", so each line is rejoined with a single "\n"; a
                // reply of "ok" comes back as "ok\n".
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing an already closed BufferedReader has no effect, so this repeat matters
                // only when an exception skipped the close inside the try.
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String UserAPI_ActivateAccount(String code){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            // The activation code sits between activatePath and a trailing slash, e.g. code "X1"
            // gives /u/active/X1/.
            postUrl = new URL(host + port + activatePath + code + "/");
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            // HttpURLConnection rejects "PATCH" in setRequestMethod with a ProtocolException, so
            // the request goes out as POST and this header asks the server to handle it as PATCH.
            connectHttps.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            connectHttps.setRequestMethod("POST");

            // No body is written; getInputStream() both sends the request and waits for the reply.
            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            // Falling through here keeps any lines read before a mid-stream error, so the returned
            // text can be a partial body rather than empty.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String UserAPI_ChangePassword(String account, String oldPw, String newPw){
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        RequestBody body = new FormEncodingBuilder()
                .add("acc", account)
                .add("oldPw", oldPw)
                .add("newPw", newPw)
                .build();
        Request request = new Request.Builder()
                .url(host + port + accountPath)
                .patch(body)
                .build();
        StringBuilder builder = new StringBuilder();
        try {
            Response response = client.newCall(request).execute();
            builder.append(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static String DevicecAPI_Add(String deviceID, String uid, String account, String devicePw, String deviceName){
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        RequestBody body = new FormEncodingBuilder()
                .add("uid", uid)
                .add("acc", account)
                .add("devicePw", devicePw)
                .add("deviceName", deviceName)
                .build();
        Request request = new Request.Builder()
                .url(host + port + devicePath + deviceID)
                .post(body)
                .build();
        StringBuilder builder = new StringBuilder();
        try {
            Response response = client.newCall(request).execute();
            builder.append(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on failure, so callers can tell a failed add from an empty reply body.
            return null;
        }
        return builder.toString();
    }

    public static String DevicecAPI_My(String account, String email){
        // email is concatenated into the query as given, so a caller must pass it already encoded,
        // for example through encodeStr, when it holds characters such as + or &.
        return fetchUrl(host + port + devicePath + "?email=" + email);
    }

    public static String DevicecAPI_Get(String uid, String devicePw){
        String url = host + port + devicePath + uid;
        StringBuilder builder = new StringBuilder();

        try {
            URL postUrl = new URL(url);
            String info = uid + ":" + devicePw;
            // Builds a Basic credential from uid and password, e.g. "AB:12" encodes to "QUI6MTI=".
            // NO_WRAP keeps Base64 from adding a line break, which would corrupt the header value.
            String strBase64 = "Basic " + new String(Base64.encode(info.getBytes(), Base64.NO_WRAP));
            HttpsURLConnection connect = (HttpsURLConnection) postUrl.openConnection();
            connect.setRequestProperty("Authorization",strBase64);
            connect.setConnectTimeout(5000);
            // The only call here with a read timeout, so a stalled reply fails after 5 s instead
            // of blocking the thread.
            connect.setReadTimeout(5000);
            connect.setInstanceFollowRedirects(true);
            // No charset is given, so the reply is decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
            String str;
            while ((str = reader.readLine()) != null) {
                // Lines are joined with no separator, unlike the other readers, so a multi-line
                // reply comes back as one line.
                builder.append(str);
            }
            reader.close();
            connect.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the full response at info level on every call, success or failure.
        Log.i(TAG, " DevicecAPI_Get response==" + builder.toString());
        return builder.toString();
    }

    public static String DevicecAPI_Del(String deviceID, String uid){
        BufferedReader reader = null;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL postUrl = new URL(host + port + devicePath + deviceID);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            // A DELETE that carries a form body; doOutput is set so getOutputStream() can send the
            // uid field.
            connectHttps.setRequestMethod("DELETE");
            connectHttps.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            OutputStream os = connectHttps.getOutputStream();
            StringBuilder strBody = new StringBuilder();
            strBody.append("uid=").append(URLEncoder.encode(uid, "utf-8"));
            os.write(strBody.toString().getBytes());
            os.flush();
            os.close();

            reader = new BufferedReader(new InputStreamReader(
                    connectHttps.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (connectHttps != null)
                    connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String DevicecAPI_Share(String deviceID, String uid){
        // Produces /d/<deviceID>/guest?uid=<uid>; uid is not encoded here, so it must already be
        // query-safe.
        String url = host + port + devicePath + deviceID + guestPath;
        return fetchUrl(url + "?uid=" + uid);
    }

    public static String DevicecAPI_UpdateName(String deviceID, String uid, String deviceName){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            postUrl = new URL(host + port + devicePath + deviceID);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            // Same POST-plus-override route as activation, because HttpURLConnection cannot send
            // PATCH directly.
            connectHttps.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            connectHttps.setRequestMethod("POST");
            connectHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connectHttps.getOutputStream();
            StringBuilder strBody = new StringBuilder();
            strBody.append("uid=").append(URLEncoder.encode(uid, "utf-8"));
            // Fields are joined with &, e.g. uid "U1" and name "Cam 1" give
            // "uid=U1&deviceName=Cam+1".
            strBody.append("&deviceName=").append(URLEncoder.encode(deviceName, "utf-8"));
            os.write(strBody.toString().getBytes());
            os.flush();
            os.close();

            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String DevicecAPI_UpdatePassword(String deviceID, String uid, String oldPassword, String newPassword){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            // Posts to /d/<deviceID>/reset_pwd; the body carries the uid and new_pwd fields.
            postUrl = new URL(host + port + devicePath + deviceID + resetPwdPath);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            connectHttps.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            connectHttps.setRequestMethod("POST");
            connectHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connectHttps.getOutputStream();
            StringBuilder strBody = new StringBuilder();
            strBody.append("uid=").append(URLEncoder.encode(uid, "utf-8"));
            strBody.append("&new_pwd=").append(URLEncoder.encode(newPassword, "utf-8"));
            os.write(strBody.toString().getBytes());
            os.flush();
            os.close();

            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String UserAPI_Logout(String email){
        String json = null;
        try
        {
            // A new Apache client per call, with its own connection manager; EntityUtils.toString
            // below reads the whole entity.
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("email", email));

            String url = host + port + logoutPath;
            if (pairs != null)
                url = url + "?" + URLEncodedUtils.format(pairs, "utf-8");

            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            // EntityUtils.toString decodes with the charset from Content-Type, falling back to
            // ISO-8859-1, and returns the body whatever the status code; json stays null only when
            // an exception is thrown.
            json = EntityUtils.toString(entity);
        }
        catch (UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException and ClientProtocolException are both IOException
            // subclasses; all three handlers leave json null.
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    public static String PaymentAPI_Contract(String email){
        String json = null;
        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("email", email));

            // Same request shape as logout, sent to contractPath with the email as the only query
            // pair.
            String url = host + port + contractPath;
            if (pairs != null)
                url = url + "?" + URLEncodedUtils.format(pairs, "utf-8");

            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            json = EntityUtils.toString(entity);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return json;

    }

    public static String RecordingAPI_getUID(){

        String json = null;
        try
        {
            HttpClient client = new DefaultHttpClient();
            // A fixed plain-HTTP address on its own port, independent of host, port and
            // cloud.host, so this request is not sent over TLS.
            String url = "http://alpha.recording-service.example:9217/api/get/uid";

            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            json = EntityUtils.toString(entity);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    public static String FavoriteAPI_Create(String email, String favName, String viewMode, String channelInfo){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            // Logs under the literal tag "AAA" rather than TAG.
            Log.i("AAA","favName:" + favName + " viewMode:" + viewMode + " channelInfo:" + channelInfo);
            // email goes straight into the path after /fav/.
            postUrl = new URL(host + port + favoritePath + email);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            connectHttps.setRequestMethod("POST");
            connectHttps.setRequestProperty("Accept", "application/json");
            // The body is JSON here, unlike the form-encoded bodies of the other write calls.
            connectHttps.setRequestProperty("Content-Type","application/json");
            OutputStream os = connectHttps.getOutputStream();

            // channelInfo is sent as the whole body exactly as given, encoded with the platform
            // default charset, so it must already be a JSON document.
            os.write(channelInfo.getBytes());
            os.flush();
            os.close();
            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String FavoriteAPI_Get(String email){
        return fetchUrl(host + port + favoritePath + email);
    }

    public static String FavoriteAPI_GetItem(String email, String favID){
        return fetchUrl(host + port + favoritePath + email + "/" + favID);
    }

    public static String FavoriteAPI_UpdateName(String email, String favID, String favName){
        URL postUrl;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            Log.i("AAA","FavoriteAPI_UpdateName: email=" + email + " id=" + favID + " name=" + favName);
            postUrl = new URL(host + port + favoritePath + email + "/" + favID);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setDoOutput(true); // Allow Outputs
            connectHttps.setDoInput(true); // Allow Inputs
            connectHttps.setUseCaches(false); // Don't Use a Cached Copy
            connectHttps.setInstanceFollowRedirects(true);
            connectHttps.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            // PATCH again travels as POST with the override header.
            connectHttps.setRequestMethod("POST");
            connectHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connectHttps.getOutputStream();
            StringBuilder strBody = new StringBuilder();
            // The body holds only favName, encoded so that spaces and & in a name survive, e.g.
            // "Front door" becomes "favName=Front+door".
            strBody.append("favName=").append(URLEncoder.encode(favName, "utf-8"));
            os.write(strBody.toString().getBytes());
            os.flush();
            os.close();

            reader = new BufferedReader(new InputStreamReader(connectHttps.getInputStream(),"utf-8"));
            String line ="";
            while ((line = reader.readLine()) != null){
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
                if (connectHttps != null)  connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String FavoriteAPI_Del(String email, String favID){
        BufferedReader reader = null;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL postUrl = new URL(host + port + favoritePath + email + "/" + favID);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            // A DELETE with no body, so doOutput is left unset and getInputStream() alone sends
            // the request.
            connectHttps.setRequestMethod("DELETE");
            reader = new BufferedReader(new InputStreamReader(
                    connectHttps.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (connectHttps != null)
                    connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static String FavoriteAPI_DelMonitor(String email, String favID, String monitorID){
        BufferedReader reader = null;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();

        try {
            // Targets one monitor inside a favorite: /fav/<email>/<favID>/<monitorID>.
            URL postUrl = new URL(host + port + favoritePath + email + "/" + favID + "/" + monitorID);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            connectHttps.setRequestMethod("DELETE");
            reader = new BufferedReader(new InputStreamReader(
                    connectHttps.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (connectHttps != null)
                    connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Shared GET helper with a 10 s connect timeout and no read timeout. Returns null on an I/O
     * error or an HTTP error status. strUrl must be https; otherwise the cast throws
     * ClassCastException, which is not caught here.
     */
    private static String fetchUrl(String strUrl){
        BufferedReader reader = null;
        HttpsURLConnection connectHttps = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL postUrl = new URL(strUrl);
            connectHttps = (HttpsURLConnection)postUrl.openConnection();
            connectHttps.setConnectTimeout(10000);
            // GET is already the default method, so this line only states the method explicitly.
            connectHttps.setRequestMethod("GET");
            reader = new BufferedReader(new InputStreamReader(
                    connectHttps.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a trailing "\n", so a non-empty result
                // always ends with a newline.
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (connectHttps != null)
                    connectHttps.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

/**
 * Apache's HttpDelete cannot hold an entity, so this subclass of the entity-enclosing base reports
 * DELETE as its method, which lets setEntity attach a body to a DELETE.
 */
public static class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
    public static final String METHOD_NAME = "DELETE";

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

    public HttpDeleteWithBody(final String uri) {
        super();
        // URI.create throws IllegalArgumentException for a malformed string, such as one with
        // unencoded spaces.
        setURI(URI.create(uri));
    }
    public HttpDeleteWithBody(final URI uri) {
        super();
        setURI(uri);
    }
    /**
     * Leaves the URI unset, so setURI must be called before the request is executed.
     */
    public HttpDeleteWithBody() {
        super();
    }

}

/**
 * Extends HttpPost to reuse its entity support and URL constructor, while getMethod reports PATCH,
 * so the Apache client sends the body under that method.
 */
public static class HttpPatch extends HttpPost {
    public static final String METHOD_PATCH = "PATCH";
    public HttpPatch(String url) {
        // HttpPost(String) parses url with URI.create, so an invalid string throws
        // IllegalArgumentException here.
        super(url);
    }

    @Override
    public String getMethod() {
        return METHOD_PATCH;
    }
}
}
