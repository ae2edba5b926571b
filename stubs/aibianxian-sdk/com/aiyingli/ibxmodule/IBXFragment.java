// Stand-in for com.aiyingli.ibxmodule.IBXFragment of the closed Aibianxian task SDK: an empty
// fragment; the stand-in IBXSdk never succeeds, so it is never shown.
package com.aiyingli.ibxmodule;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public class IBXFragment extends Fragment {

    public static IBXFragment getInstance(String result) {
        return new IBXFragment();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
