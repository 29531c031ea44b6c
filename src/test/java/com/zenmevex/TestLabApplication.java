/*
 * Adapts LabApplication to the Robolectric host: one step is added before its start-up, and its
 * termination is cut down to the SDK shutdown.
 */
package com.zenmevex;

import com.zenmevex.util.LabConstant;

import java.io.File;

/**
 * The application as Robolectric hosts it (Robolectric picks up "Test" + the manifest's application class).
 * Two things differ from a device: the process's working folder is not "/", so the relative
 * "data/data/<package>" folder that UVar copies sensors.db into is made here first; and Robolectric calls
 * onTerminate after every test, which a device never does, so the System.exit there would end the test JVM.
 */
public class TestLabApplication extends LabApplication {
    @Override
    public void onCreate() {
        // mkdirs just returns false when the folder already exists, as it does for every test
        // after the first.
        new File("data/data/" + getPackageName()).mkdirs();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        LabConstant.labSDK.destory();
    }
}
