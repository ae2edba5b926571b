package e3;

import app.oaid.OaidCallback;

/**
 * Reads the OAID from one vendor's device-ID service.
 */
public interface OaidProvider {

    boolean isServiceInstalled();

    void requestOaid(OaidCallback callback);
}
