package com.misarex.callback;

import com.google.gson.Gson;
import com.misarex.BaseResposeBean;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Hands the answer body as text to onResponse(String, int); unless that is overridden, the text
 * is read as {errno, errmsg, data} and handed to onResponse(BaseResposeBean, int), data as T
 * (the type argument of the subclass; String gets data's JSON text).
 */
public abstract class StringCallback<T> extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        BaseResposeBean<T> bean = new BaseResposeBean<T>();
        try {
            JSONObject json = new JSONObject(response);
            bean.errno = json.getInt("errno");
            bean.errmsg = json.optString("errmsg");
            Object data = json.opt("data");
            if (data != null && data != JSONObject.NULL) {
                Type type = getClass().getGenericSuperclass() instanceof ParameterizedType
                        ? ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] : String.class;
                bean.data = (T) (type == String.class ? data.toString() : new Gson().fromJson(data.toString(), type));
            }
        } catch (Exception e) {
            onError(null, e, id);
            return;
        }
        onResponse(bean, id);
    }

    public void onResponse(BaseResposeBean<T> response, int id) {
    }
}
