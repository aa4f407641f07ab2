// Stand-in for an Answers share event (an analytics service, not served).
package com.crashlytics.android.a;

public class aj {
    @Override
    public String toString() {
        return "share";
    }
}
