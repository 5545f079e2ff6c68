// Stand-in for the Appnext ad SDK, which no registry here serves: an ad callback.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
