/* Stand-in name for Universal Image Loader's ImageLoaderConfiguration.Builder, handing on to it. */
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {

    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** memoryCache */
    public j a(MemoryCache memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** defaultDisplayImageOptions */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public h a() {
        return new h(builder.build());
    }
}
