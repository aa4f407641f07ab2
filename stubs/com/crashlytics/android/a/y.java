// Stand-in for an Answers rating event (an analytics service, not served).
package com.crashlytics.android.a;

public class y {
    @Override
    public String toString() {
        return "rating";
    }
}
