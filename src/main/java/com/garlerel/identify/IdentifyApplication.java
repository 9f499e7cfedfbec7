/*
 * Initializes the two libraries the screens rely on, once per process and before any activity
 * starts: xUtils first, for HTTP requests and view injection, then Fresco. Fresco gets an image
 * pipeline that keeps image memory in Java buffers and transcodes in Java, so loading images needs
 * no native code.
 */
package com.garlerel.identify;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.xutils.x;

/**
 * Starts xUtils (x.http(), x.view()) and Fresco (SimpleDraweeView) for the whole app.
 */
public class IdentifyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // 图片加载不依赖本地库
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // The null argument passes no Drawee config, and false keeps Fresco from loading its
        // native libraries, which matches the pipeline settings above.
        Fresco.initialize(this, config, null, false);
    }
}
