// Stand-in for an Answers content view event (an analytics service, not served).
package com.crashlytics.android.a;

public class m {
    private String name, type, id;

    public m b(String name) {
        this.name = name;
        return this;
    }

    public m c(String type) {
        this.type = type;
        return this;
    }

    public m a(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "content view: " + name + ", " + type + ", " + id;
    }
}
