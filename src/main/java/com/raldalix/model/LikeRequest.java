/*
 * Forms a like request for Gson: the public option field maps to the key Option and the LikeAction
 * object to ProActn. Both can also be reached through the getters and setters.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class LikeRequest {

    @SerializedName("Option")
    public String option;
    @SerializedName("ProActn")
    public LikeAction likeAction;

    public LikeRequest(String option, LikeAction likeAction) {
        this.option = option;
        this.likeAction = likeAction;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public LikeAction getLikeAction() {
        return likeAction;
    }

    public void setLikeAction(LikeAction likeAction) {
        this.likeAction = likeAction;
    }
}
