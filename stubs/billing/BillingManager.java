// Stand-in for the app's billing library: billing is unavailable, so nothing is owned and a
// purchase is refused. Only a test's own recordPurchase call can make a product owned.
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingManager {

    private static BillingManager instance;

    private final Set<String> purchases = Collections.synchronizedSet(new HashSet<String>());

    private BillingManager() {
    }

    /** The process-wide instance. */
    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** Same instance, for the set-up chain. */
    public static BillingManager with(Context context) {
        return getInstance(context);
    }

    /** Nothing is sold here, so the product list is not kept. */
    public BillingManager setInAppSkus(List<String> skus) {
        return this;
    }

    /** Nothing is sold here, so the product list is not kept. */
    public BillingManager setSubscriptionSkus(List<String> skus) {
        return this;
    }

    /** Nothing to connect to. */
    public BillingManager init() {
        return this;
    }

    /** Nothing to query: the owned products are the ones kept in memory. */
    public BillingManager refresh() {
        return this;
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }

    /** Billing is unavailable here: refuses, records nothing, returns false. */
    public boolean purchase(Activity activity, String sku) {
        return false;
    }

    /** Test only (the app never calls it): marks the product as owned. */
    public void recordPurchase(String sku) {
        purchases.add(sku);
    }

    /** Test only (the app never calls it): forgets every product. */
    public void clearPurchases() {
        purchases.clear();
    }
}
