// Stand-in for Umeng's UMImage (com.umeng.socialize.media): the app only declares fields of this type.
package com.umeng.socialize.media;

public class UMImage {
}
