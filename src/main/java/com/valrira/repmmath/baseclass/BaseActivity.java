/*
 * Base screen that sets the layout from getLayoutId, binds views with ButterKnife and gives the
 * activity the one process-wide Retrofit ApiService. It then calls initView and initListeners, in
 * that order. Replies are handed to the main looper so that HttpCallback implementations can
 * update views directly. Each activity creates a single ProgressDialog lazily and reuses it.
 */
package com.valrira.repmmath.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import butterknife.ButterKnife;

import com.valrira.repmmath.R;
import com.valrira.repmmath.net.ApiService;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseActivity extends Activity {
    /**
     * Static, so the client is built once by the first activity created and shared by all later
     * ones.
     */
    private static ApiService sharedApiService;
    protected Context context;
    protected ApiService apiService;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Must follow setContentView, or the views to bind do not exist yet.
        ButterKnife.bind(this);
        if (sharedApiService == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            sharedApiService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {//回调在主线程执行
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build().create(ApiService.class);
        }
        apiService = sharedApiService;
        // Runs after apiService is assigned, so subclasses may start requests here.
        initView();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListeners();

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
