/*
 * Every finished call, whether answered or failed, is first removed from the CallManager that
 * enqueued it, so hasRunningCall is already false when the subclass hook runs.
 */
package com.dorratro.dinosauruscoloring.rest.call;

import com.dorratro.dinosauruscoloring.rest.RetrofitHttpException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that takes the ended call off its CallManager and splits the outcome
 * into success, HTTP error and failure.
 */
public abstract class BaseCallback<T> implements Callback<T> {
    private final CallManager mCallManager;

    public BaseCallback(CallManager callManager) {
        mCallManager = callManager;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        mCallManager.removeCall(call);
        // Only 2xx codes count as success; a 404, for example, goes to onError as "HTTP 404".
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onError(call, new RetrofitHttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        mCallManager.removeCall(call);
        onFail(call, t);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(Call<T> call, RetrofitHttpException e);

    public abstract void onFail(Call<T> call, Throwable t);
}
