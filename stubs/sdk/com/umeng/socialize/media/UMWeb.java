// Stand-in for Umeng share (not available here): the shared web page.
package com.umeng.socialize.media;

import android.os.Bundle;

public class UMWeb {
    private final Bundle bundle = new Bundle();

    public UMWeb(String url) {
        bundle.putString("url", url);
    }

    public void setTitle(String title) {
        bundle.putString("title", title);
    }

    public void setDescription(String description) {
        bundle.putString("description", description);
    }

    /**
     * Takes a URL string; Umeng's setThumb takes a UMImage.
     */
    public void setThumb(String imageUrl) {
        bundle.putString("thumb", imageUrl);
    }

    public Bundle toBundle() {
        return bundle;
    }
}
