// Stand-in for the CC component bus's CCResult: success or error.
package com.billy.cc.core.component;

public class CCResult {

    private final boolean success;

    private CCResult(boolean success) {
        this.success = success;
    }

    public static CCResult success() {
        return new CCResult(true);
    }

    public static CCResult error(String message) {
        return new CCResult(false);
    }

    public boolean isSuccess() {
        return success;
    }
}
