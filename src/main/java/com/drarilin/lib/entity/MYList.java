package com.drarilin.lib.entity;

import java.util.ArrayList;

/**
 * A parsed list that also says whether the server asked the user to log in again.
 */
public class MYList<T> extends ArrayList<T> {
    private boolean relogin;

    public boolean isRelogin() {
        return relogin;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }
}
