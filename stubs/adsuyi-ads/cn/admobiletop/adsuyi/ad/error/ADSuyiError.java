// Stand-in for the ADSuyi ad SDK's ADSuyiError (cn.admobiletop.adsuyi), which is not on the class
// path.
package cn.admobiletop.adsuyi.ad.error;

/**
 * Why an ad could not be loaded or rendered.
 */
public class ADSuyiError {

    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", error='" + error + "'}";
    }
}
