package com.garlerel.identify.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a server answer into its bean off the main thread, then hands the bean to the listener on
 * the main thread; null or unparseable JSON ends in onConvertFailed.
 */
public class StringToBeanTask<T> extends AsyncTask<String, Void, T> {

    private Class<T> mBeanClass;
    private ConvertListener<T> mListener;

    public StringToBeanTask(Class<T> beanClass, ConvertListener<T> listener) {
        this.mBeanClass = beanClass;
        this.mListener = listener;
    }

    @Override
    protected T doInBackground(String... strings) {
        try {
            return new Gson().fromJson(strings[0], mBeanClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(T bean) {
        if (bean == null) {
            mListener.onConvertFailed();
        } else {
            mListener.onConvertSuccess(bean);
        }
    }

    public interface ConvertListener<T> {
        void onConvertSuccess(T bean);

        void onConvertFailed();
    }
}
