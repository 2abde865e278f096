// Stand-in for the consent SDK's debug settings: keeps the test device ids; the stand-in's
// answers do not depend on them.
package i8;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {

    private final List<String> testDeviceIds;

    a_2(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }

    /** Builder: a adds a test device id, b builds. */
    public static class a_3 {

        private final List<String> testDeviceIds = new ArrayList<>();

        public a_3(Context context) {
        }

        public a_3 a(String hashedDeviceId) {
            testDeviceIds.add(hashedDeviceId);
            return this;
        }

        public a_2 b() {
            return new a_2(testDeviceIds);
        }
    }
}
