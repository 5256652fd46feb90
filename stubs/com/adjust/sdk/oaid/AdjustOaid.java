/* Stand-in for the Adjust SDK's OAID plugin (see com.adjust.sdk.Adjust): this device has no OAID to read. */
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {

    public static void readOaid(Context context) {
    }
}
