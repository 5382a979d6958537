package com.dorratro.dinosauruscoloring.rest;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Error of a Retrofit response that was not successful: keeps its HTTP code and error body text.
 */
public class RetrofitHttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int mCode;
    private final String mBody;

    public RetrofitHttpException(Response<?> response) {
        this(response.code(), readErrorBody(response));
    }

    private RetrofitHttpException(int code, String body) {
        super("HTTP " + code + ": " + body);
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }

    private static String readErrorBody(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return "";
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            return "";
        } finally {
            errorBody.close();
        }
    }
}
