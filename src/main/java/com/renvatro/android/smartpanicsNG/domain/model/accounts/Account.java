/*
 * Gson fills the two fields by reflection from cue_iid and cue_cnombre. getName turns a missing
 * name into an empty string.
 */
package com.renvatro.android.smartpanicsNG.domain.model.accounts;

import com.google.gson.annotations.SerializedName;

/** One account row of a /rest/search answer. */
public class Account {
    @SerializedName("cue_iid")
    private long id;
    @SerializedName("cue_cnombre")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
