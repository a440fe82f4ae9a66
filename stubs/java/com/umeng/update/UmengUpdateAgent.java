// Stand-in for the Umeng SDK's UmengUpdateAgent: the update check always finds no update, so it does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
