// Stand-in for Umeng share's image media: share-core is not served on any reachable registry.
// It keeps the image's url for ShareAction.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
