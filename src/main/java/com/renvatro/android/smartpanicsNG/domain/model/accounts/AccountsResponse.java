package com.renvatro.android.smartpanicsNG.domain.model.accounts;

import java.util.List;

/** A /rest/search answer holding account rows. */
public class AccountsResponse {
    private List<Account> rows;

    public List<Account> getRows() {
        return rows;
    }
}
