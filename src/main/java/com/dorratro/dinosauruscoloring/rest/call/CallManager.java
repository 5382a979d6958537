package com.dorratro.dinosauruscoloring.rest.call;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Keeps the running Retrofit calls by tag, so they can be checked and cancelled.
 */
public class CallManager {
    private final Map<String, Call<?>> mCalls = new ConcurrentHashMap<>();

    /**
     * Remembers the call under the tag and enqueues it with the callback.
     */
    public <T> void enqueueCall(Call<T> call, Callback<T> callback, String tag) {
        mCalls.put(tag, call);
        call.enqueue(callback);
    }

    public boolean hasRunningCall(String tag) {
        return mCalls.containsKey(tag);
    }

    /**
     * Forgets the given call (only that call, not a later one under the same tag).
     */
    public void removeCall(Call<?> call) {
        mCalls.values().remove(call);
    }

    public void cancelRunningCalls() {
        for (Call<?> call : mCalls.values()) {
            call.cancel();
        }
        mCalls.clear();
    }
}
