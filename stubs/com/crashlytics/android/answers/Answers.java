// Stand-in for Answers (an analytics service, not served): it only logs each event under the
// tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void a(Object event) {
        Log.i("Answers", event.toString());
    }
}
