// Stand-in for the pull-to-refresh library's ILoadingLayout (com.handmark.pulltorefresh): the labels
// shown by the pull header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
