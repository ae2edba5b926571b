// Stand-in for the ADSuyi ad SDK's ADSuyiInitListener (cn.admobiletop.adsuyi), which is not on the
// class path.
package cn.admobiletop.adsuyi.listener;

/**
 * Result of initialising the SDK.
 */
public interface ADSuyiInitListener {

    void onFailed(String error);

    void onSuccess();
}
