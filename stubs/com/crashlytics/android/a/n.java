// Stand-in for an Answers custom event (an analytics service, not served).
package com.crashlytics.android.a;

public class n {
    private final String name;

    public n(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "custom: " + name;
    }
}
