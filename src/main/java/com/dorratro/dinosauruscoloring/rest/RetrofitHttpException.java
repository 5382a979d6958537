package com.dorratro.dinosauruscoloring.rest;

import retrofit2.Response;

/**
 * Error of a Retrofit response that was not successful.
 */
public class RetrofitHttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public RetrofitHttpException(Response<?> response) {
        super("HTTP " + response.code());
    }
}
