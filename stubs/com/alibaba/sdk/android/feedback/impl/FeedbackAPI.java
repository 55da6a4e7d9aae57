// Stand-in for Alibaba's feedback SDK (alicloud-android-feedback): it is not served on any reachable
// registry. No feedback page exists here; the requests are kept so their effect can be seen.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    /** How often the feedback page was asked to open. */
    public static int openRequests;
    /** The drawable id given for the feedback page's back button. */
    public static int backIcon;

    public static void openFeedbackActivity() {
        openRequests++;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }
}
