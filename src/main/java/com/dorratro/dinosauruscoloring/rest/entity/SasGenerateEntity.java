package com.dorratro.dinosauruscoloring.rest.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Server's answer to the upload-address request: the address to PUT the picture to.
 */
public class SasGenerateEntity {
    @SerializedName("sasUrl")
    private String mSasUrl;

    public String getSasUrl() {
        return mSasUrl;
    }
}
