/*
 * On creation, calls LNebulaUtils.startOfflineMini and then, only when ConstUtils.IS_AUTO_UPDATE
 * is true, checkAppVersion on LCheckUpdate's shared instance.
 */
package priv.travel.bwth;

import android.app.Activity;
import android.os.Bundle;

import priv.travel.bwth.utils.ConstUtils;
import priv.travel.bwth.utils.LCheckUpdate;
import priv.travel.bwth.utils.LNebulaUtils;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LNebulaUtils.startOfflineMini();
        if (ConstUtils.IS_AUTO_UPDATE) {
            LCheckUpdate.getInstance().checkAppVersion();
        }
    }
}
