/*
 * Fetches JSON over HTTP and wraps it in an ApiResponse. Each public method calls requestUrl,
 * treats missing data as failure and, when status is 1, replaces the raw text with the result of
 * JsonItemParser. fetchMainData and fetchFromLink cache the raw text in LocalStorage before
 * checking status or parsing. The cache is therefore written even when status is not 1 or parsing
 * fails.
 */
package com.bellevan.zonemoddingmods.f;

import android.content.Context;
import android.util.Log;

import lib.common.core.network.HttpConfig;
import lib.common.core.network.NetworkUtil;
import core.data.storage.parser.JsonItemParser;

public class RemoteData{
    public static ApiResponse fetchMainData(Context context){
        ApiResponse response = requestUrl("http://config.example/modern/datas.json");
        if(response.getData() == null){
            response.markFailed();
        }else {
            // Cached through AppPrefs.setCategories, so getCategories later returns this unparsed
            // text.
            AppPrefs.setCategories(response.getData().toString(),context);
            Log.d("AlexR", "Co data : " + response.getData());
            if (response.getStatus() != 1) {
                return response;
            }
            try {
                // setData swaps the raw string for the parsed object. On any exception
                // markParseFailed is called and the response is still returned to the caller.
                response.setData(JsonItemParser.parseMainData(response.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("AlexR", "getHotFilm in NetSupport fail: ");
                response.markParseFailed();
            }
        }

        return response;
    }
    public static ApiResponse fetchFromLink(Context context,String link,String key){
        ApiResponse response = requestUrl(link);
        if(response.getData() == null){
            response.markFailed();
        }else {
            // Caches the raw text under the caller-given key. A caller passing
            // CategoryKeys.mapsKey, for example, makes AppPrefs.getMaps return this text.
            lib.common.core.util.LocalStorage.put(key,response.getData().toString(),context);
            Log.d("AlexR", "Co data : " + response.getData());
            if (response.getStatus() != 1) {
                return response;
            }
            try {
                response.setData(JsonItemParser.parseMainData(response.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("AlexR", "getHotFilm in NetSupport fail: ");
                response.markParseFailed();
            }
        }

        return response;
    }
    public static ApiResponse fetchSettingApp(Context context){
        // Unlike the other two fetches, this reply is not cached and is parsed with
        // parseSettingData.
        ApiResponse response = requestUrl("http://config.example/setting/admob/get_adsid.php?app_id=YOUR_APP_ID");
        if(response.getData() == null){
            response.markFailed();
        }
        else {
            Log.d("AlexR", "Co data getSettingApp: " + response.getData());
            if (response.getStatus() != 1) {
                return response;
            }
            try {
                response.setData(JsonItemParser.parseSettingData(response.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("AlexR", "getSettingApp in NetSupport fail: ");
                response.markParseFailed();
            }
        }

        return response;
    }
    private static final ApiResponse requestUrl(String url) {
        NetworkUtil httpRequestExecutor = NetworkUtil.getInstance();
        // A new default HttpConfig is set on the instance from getInstance before every request.
        httpRequestExecutor.setConfig(new HttpConfig.Builder().build());
        String res = httpRequestExecutor.execute(url);
        Log.d("dataApi", "url: " + url);
        Log.d("dataApi", "Respone: " + res);
        ApiResponse response = new ApiResponse();
        // A null body marks the response failed and leaves data unset, and the callers then check
        // it again through getData.
        if (res == null) {
            Log.d("AlexR", "res = null: ");
            response.markFailed();
        } else {
            response.setData(res);
        }
        return response;
    }
}
