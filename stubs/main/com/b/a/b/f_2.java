/*
 * Stand-in name for Universal Image Loader's DisplayImageOptions.Builder, handing on to it.
 * The a-named setters are the memory-cache ones and the b-named the disk-cache ones; a(int) is
 * the image shown when loading fails and b(int) the one shown while loading.
 */
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** cacheInMemory */
    public f_2 a() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheOnDisk */
    public f_2 b() {
        builder.cacheOnDisk(true);
        return this;
    }

    /** cacheInMemory(boolean) */
    public f_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk(boolean) */
    public f_2 b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** showImageOnFail */
    public f_2 a(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    /** showImageOnLoading */
    public f_2 b(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    /** bitmapConfig */
    public f_2 a(Bitmap.Config bitmapConfig) {
        builder.bitmapConfig(bitmapConfig);
        return this;
    }

    /** displayer */
    public f_2 a(BitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    /** build */
    public d_2 c() {
        return new d_2(builder.build());
    }
}
