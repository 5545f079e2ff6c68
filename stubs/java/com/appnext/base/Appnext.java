// Stand-in for the Appnext ad SDK, which no registry here serves: no ad ever loads.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    /**
     * Empty here; the Appnext SDK initializes itself in this call.
     */
    public static void init(Context context) {
    }
}
