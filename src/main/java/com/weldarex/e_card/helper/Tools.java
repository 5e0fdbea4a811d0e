/*
 * Returns true only when the system reports an active network that is also connected, and false
 * when there is no active network.
 */
package com.weldarex.e_card.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
