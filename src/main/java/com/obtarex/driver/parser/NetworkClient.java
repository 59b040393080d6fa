/*
 * Provides blocking HTTP helpers that return a response body as a string, or null. httpGet and
 * httpPost run Apache HttpClient calls on a new thread through a FutureTask and then wait for its
 * result; both share one static client. getWithQuery and postRequest use HttpURLConnection on the
 * calling thread. postRequest also drives a shared speech client, speaking fixed texts around the
 * request, and writes debug lines to a file on external storage.
 */
package com.obtarex.driver.parser;

import android.net.Uri;
import android.os.Environment;

import com.baidu.tts.client.TtsClient;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.voice.BaiduTtsInitializer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NetworkClient {
    /**
     * Shared by httpGet and httpPost, so settings applied to its params in one call persist for
     * all later ones.
     */
    public static HttpClient httpClient = new DefaultHttpClient();

    public static String httpGet(final String url) throws Exception{
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return doGet();
            }

            public String doGet()  throws Exception{
                HttpGet httpRequest = new HttpGet(url);
                HttpResponse response =  httpClient.execute(httpRequest);
                // Only status 200 yields a body; any other status, e.g. 404, returns null rather
                // than throwing.
                if (response.getStatusLine().getStatusCode() == 200){
                    return EntityUtils.toString(response.getEntity());
                }
                return null;
            }
        });
        new Thread(task).start();
        // Blocks until the worker thread finishes; exceptions from the request come back wrapped
        // in ExecutionException.
        return task.get();
    }

    private static void disableKeepAlive(){
        // Build.VERSION.SDK is the API level as a string; the property is only set below level 8,
        // so on newer devices this does nothing.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8){
            System.setProperty("http.keepAlive","false");
        }
    }

    /**
     * 此处的请求参数需要对中文进行转码
     */
    public static String httpPost(final String url, final Map<String,String> params) throws Exception{
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return doPost();
            }

            public String doPost()  throws Exception{
                disableKeepAlive();
                HttpPost httpRequest = new HttpPost(url);
                List<NameValuePair> httpParams = new ArrayList<>();
                // Pairs are added in the map's iteration order.
                for (String key : params.keySet()){
                    httpParams.add(new BasicNameValuePair(key,params.get(key)));
                }
                httpRequest.setEntity(new UrlEncodedFormEntity(httpParams,"utf-8"));
                // Sets the cookie policy on the shared client's params, so it also applies to
                // later httpGet calls.
                HttpClientParams.setCookiePolicy(httpClient.getParams(), "compatibility");
                HttpResponse response =  httpClient.execute(httpRequest);
                if (response.getStatusLine().getStatusCode() == 200){
                    return EntityUtils.toString(response.getEntity());
                }
                return null;
            }
        });
        new Thread(task).start();
        return task.get();
    }

    /**
     * Created together on the first postRequest call and reused by all later ones.
     */
    private static BaiduTtsInitializer sharedTtsHelper = null;
    private static TtsClient ttsClient = null;

    public String getWithQuery(String baseUrl,String query) throws Exception {
        String urlString;
        if (query == null || query.equals("")){
            urlString = baseUrl;
        }else {
            urlString = baseUrl + "?" + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);
        // Limits only connecting to 20 seconds; no read timeout is set here.
        connection.setConnectTimeout(20000);
        if (connection.getResponseCode() == 200){
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1){
                out.write(buf,0,len);
            }
            String content = out.toString();
            out.close();
            in.close();
            return content;
        }
        return null;
    }
    /**
     * Builds "k1=v1&k2=v2" in map iteration order, each key and value URL-encoded as UTF-8 (so the
     * body is ASCII and its length is its byte count), then posts it. Returns the
     * body, or null on a non-200 status or any exception. The speech engine is created on the
     * first call.
     */
    public static String postRequest(String urlString, Map<String, String> rawParams)
    {
        if (sharedTtsHelper == null){
            // 初始化语音播报
            sharedTtsHelper = new BaiduTtsInitializer(AppHelper.getAppContext());
            ttsClient = sharedTtsHelper.initEngine();
        }
        // Speaks a fixed text before every request, whether or not the request later succeeds.
        ttsClient.speak("2");
        HttpURLConnection connection = null;
        PrintWriter writer = null;
        BufferedReader reader = null;
        StringBuffer result = new StringBuffer();
        StringBuffer params = new StringBuffer();
        // 组织请求参数
        Iterator<Map.Entry<String, String>> it = rawParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            params.append(Uri.encode(en.getKey()));
            params.append("=");
            params.append(Uri.encode(en.getValue()));
            params.append("&");
        }
        // Drops the trailing "&", e.g. {a=1, b=x y} becomes "a=1&b=x%20y"; an empty map leaves an
        // empty body.
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
        }
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            // Asks the server to close the connection after this response instead of keeping it
            // open for reuse.
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Length", String.valueOf(params.length()));
            disableKeepAlive();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            // The encoded body is plain ASCII, so the writer's default charset does not change its
            // bytes.
            writer = new PrintWriter(connection.getOutputStream());
            writer.write(params.toString());
            Logger.error("发送请求参数",params.toString());
            // Logs only the parameter names to the debug file, not their values.
            writeDebugLog("发送的请求参数" + rawParams.keySet().toString(),"");
            writer.flush();
            int code = connection.getResponseCode();
            if (code == 200) {
                ttsClient.speak("3");
                Logger.debug("", "Post Success!");
                // 读返回值
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while (null != (line = reader.readLine())) {
                    // Each line is prefixed with "\n", so a one-line body "ok" comes back as
                    // "\nok".
                    result.append("\n").append(line);
                }
            } else {
                Logger.error("", " Error===" + code);
                ttsClient.speak("------错误-------");
                writeDebugLog("-----错误-------","");
                return null;
            }
        } catch (Exception e) {
            Logger.error("", " Error===" + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.error("", " result===" + result.toString());
        return result.toString();
    }


    /**
     * Builds a line "(content,lock)--<current date time>" and passes it to Logger.writeFile with a
     * fixed file in the acme_driver_debug_log directory under the external storage root.
     */
    private static void writeDebugLog(String content,String lock){
        StringBuilder sb = new StringBuilder();
        sb.append("("+content+","+lock+")");
        sb.append("--"+DateUtils.getCurrentDateTime());
        sb.append("\n");
        Logger.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "acme_driver_debug_log" + File.separator + "log-latlng-info.txt",sb.toString());
    }
}
