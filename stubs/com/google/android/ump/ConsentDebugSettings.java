/* Stand-in for the User Messaging Platform's debug settings: test devices and the region they act as (see ConsentInformation). */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {

    final List<String> testDeviceHashedIds;
    final int geography;

    private ConsentDebugSettings(List<String> testDeviceHashedIds, int geography) {
        this.testDeviceHashedIds = testDeviceHashedIds;
        this.geography = geography;
    }

    public static class Builder {
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private int geography;

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(testDeviceHashedIds, geography);
        }
    }
}
