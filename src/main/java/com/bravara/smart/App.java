/*
 * Sets up the image pipeline, the IM client and push once for the whole process, before any
 * activity runs.
 */
package com.bravara.smart;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/** Initialises what every screen assumes: Fresco, the IM and push. */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be ready before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        RongIM.init(this);
        JPushInterface.init(this);
    }
}
