// Stand-in for the ADSuyi ad SDK's OAIDManager (cn.admobiletop.adsuyi), which is not on the class
// path.
package cn.admobiletop.adsuyi.adapter.oaid;

/**
 * Holds the device's OAID for the SDK's requests.
 */
public class OAIDManager {

    private static final OAIDManager INSTANCE = new OAIDManager();
    private String customOAID;

    public static OAIDManager getInstance() {
        return INSTANCE;
    }

    /** Uses the app's own OAID instead of reading one from the device. */
    public void setCustomOAID(String oaid) {
        customOAID = oaid;
    }
}
