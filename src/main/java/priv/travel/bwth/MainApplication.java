/*
 * Initialises the Blankj Utils library and xUtils with the application context once per process,
 * before any activity is created.
 */
package priv.travel.bwth;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.xutils.x;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        x.Ext.init(this);
    }
}
