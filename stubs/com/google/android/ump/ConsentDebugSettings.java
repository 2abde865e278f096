// Stand-in for the consent SDK's debug settings: keeps the test device ids; the stand-in's
// answers do not depend on them.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsentDebugSettings {

    private final List<String> testDeviceIds;

    ConsentDebugSettings(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }

    /** Builder: addTestDeviceHashedId adds a test device id, build builds. */
    public static class Builder {

        /**
         * No setDebugGeography here, unlike the UMP SDK's builder, which can force a debug
         * geography.
         */
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedDeviceId) {
            testDeviceIds.add(hashedDeviceId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(testDeviceIds);
        }
    }
}
