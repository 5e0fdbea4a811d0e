// Stand-in for Umeng's PlatformConfig (com.umeng.socialize): no share platform exists here to configure.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
