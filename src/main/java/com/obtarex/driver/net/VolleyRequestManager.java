/*
 * Lazily creates a singleton that owns its own Volley queue, separate from the one in
 * VolleyQueueHolder. It wraps GET and form POST string requests so callers get the body or the
 * error message through the two callback interfaces. The context from the first getInstance call
 * is kept in a static field and used to build the queue on first use; contexts passed to later
 * calls are ignored.
 */
package com.obtarex.driver.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;


public class VolleyRequestManager {
    private RequestQueue requestQueue;
    private static VolleyRequestManager instance;
    private static Context  appContext;
    private VolleyRequestManager(Context context){
        appContext = context;
    }

    /**
     *结果返回接口
     */
    public interface  SuccessListener{
        public void onSuccess(String response);
    }
    /**
     *错误返回接口
     */
    public interface  ErrorListener{
        public void onError(String message);
    }

    /**
     * synchronized so that two threads racing on first use create only one instance.
     */
    public static synchronized VolleyRequestManager getInstance(Context context){
        if(instance == null){
            instance = new VolleyRequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
       if(requestQueue == null){
           // Built from the application context rather than from the context that was passed in.
           requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
       }
       return requestQueue;
    }

    public void postRequest(String url, final Map<String,String> params,final  SuccessListener successListener, final ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                successListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's message text reaches the caller; the status code and response
                // data are dropped.
                errorListener.onError(error.getMessage());
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the POST body.
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    public void getRequest(String url,final  SuccessListener successListener, final ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                successListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onError(error.getMessage());
            }
        });
        getRequestQueue().add(stringRequest);
    }
}
