// Stand-in for com.aiyingli.ibxmodule.IBXListener of the closed Aibianxian task SDK.
package com.aiyingli.ibxmodule;

public interface IBXListener {

    void failed(Object error);

    void success(String result);
}
