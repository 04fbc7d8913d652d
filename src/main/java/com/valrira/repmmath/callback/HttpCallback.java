/*
 * Turns Retrofit outcomes into one success path and one error path. A missing body reports the
 * HTTP status and message. An envelope code other than 200 reports the server's code and msg, for
 * example code 404 with its msg. A transport failure reports -1 with the exception message.
 */
package com.valrira.repmmath.callback;

import com.valrira.repmmath.baseclass.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T extends BaseResponse<?>> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            onError(response.code(), response.message());
        } else if (body.getCode() == 200) {
            onSuccess(call, body);
        } else {
            onError(body.getCode(), body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(-1, t.getMessage());
    }

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int errCode, String msg);
}
