// Stand-in for Crashlytics (a crash service, not served): a kit that Fabric is started with.
package com.crashlytics.android;

public class Crashlytics {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
