// Stand-in for MobSDK (com.mob): the share SDK's outside service is not here.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
