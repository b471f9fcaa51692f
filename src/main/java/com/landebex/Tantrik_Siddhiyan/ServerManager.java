/*
 * Fetches the content JSON and the ad settings JSON with one shared AsyncHttpClient, and turns a
 * content response into CategoryModle items. Both fetch methods check connectivity first and
 * deliver results only through the JsonHttpResponseHandler the caller passes in. responseCategory
 * turns such a response object into a list.
 */
package com.landebex.Tantrik_Siddhiyan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerManager {

    /**
     * One static client is shared by every request made through this class.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    public static String api = "https://content.example/app/index.php?id=Tantrik_Siddhiyan";
    public static String api_ads = "https://content.example/app/splace.php";

    /**
     * Without a connection only a toast is shown and the handler is never called, so the caller
     * gets no callback at all.
     */
    public static void getData(Context ctx, JsonHttpResponseHandler client_handler){
        if (isInternetConnected()) {
            client.get( ctx, api, client_handler);
        } else {
            Toast.makeText(ctx, "No Internet Connection! Please check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Without a connection the request is skipped silently, with no toast and no callback.
     */
    public static void getAds(Context ctx, JsonHttpResponseHandler client_handler){
        if (isInternetConnected())
            client.get( ctx, api_ads, client_handler);
    }

    /**
     * Uses the application context from MyApplication, so no Context argument is needed. Only
     * networks whose type name is WIFI or MOBILE count; a connected network of any other type
     * still gives false.
     */
    public static boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfoArr = cm.getAllNetworkInfo();
        boolean wifi = false, mobile = false;
        for (NetworkInfo ni: netInfoArr) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobile = true;
        }
        return wifi || mobile;
    }

    /**
     * Each field is parsed in its own try, so a missing "id", "title" or "des" only leaves that
     * field unset and the item is still added. A missing "result" array returns an empty list, and
     * a failure partway through keeps the items already added.
     */
    public static ArrayList<CategoryModle> responseCategory(JSONObject response, int i) {
        ArrayList<CategoryModle> result = new ArrayList<>();
        try {
            JSONArray arrays = response.getJSONArray("result");
            for (int j = 0; j < arrays.length(); j++) {
                JSONObject object_item = arrays.getJSONObject(j);
                CategoryModle data = new CategoryModle();

                try {
                    data.setId(object_item.getString("id"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }try {
                    data.setTitle(object_item.getString("title"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }try {
                    // The description is read from the "des" key.
                    data.setDesc(object_item.getString("des"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                result.add(data);

            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return result;
    }

}
