// Stand-in for Umeng's UMWeb (com.umeng.socialize.media): a web link to share; nothing is shared here.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }
}
