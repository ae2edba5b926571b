/*
 * Lists the messages fetched from url() once the fragment's data is loaded. initData creates a
 * fresh adapter, attaches it and starts a GET tagged with url(). onDestroyView cancels that tag
 * and drops the adapter, so a response arriving after the view is gone changes nothing. A subclass
 * overrides url() alone to list another feed on the same screen.
 */
package com.yj.zbsdk.module.zb.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.R;
import com.yj.zbsdk.adapter.ZB_SystemMessageAdapter;
import com.yj.zbsdk.core.base.BaseFragment;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.core.utils.NetVerifyUtils;
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list of system messages, loaded when first shown.
 */
public class Zb_SystemMessageFragment extends BaseFragment {

    /**
     * Null between onDestroyView and the next initData; the response callback checks it before
     * use.
     */
    private ZB_SystemMessageAdapter adapter;

    public static Zb_SystemMessageFragment newInstance() {
        return new Zb_SystemMessageFragment();
    }

    /** Where the list comes from. */
    protected String url() {
        return AppContext.systemMessageUrl();
    }

    @Override
    public int onBindLayout() {
        return R.layout.zb_fragment_system_message;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void initData() {
        adapter = new ZB_SystemMessageAdapter(requireContext(), new ArrayList<Zb_SystemMessageData>());
        RecyclerView list = (RecyclerView) requireView().findViewById(R.id.mSystemRecyclerView);
        list.setAdapter(adapter);
        Http.get(url())
                .tag(url())
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        // A failed request or a destroyed view leaves the list as it is.
                        if (!NetVerifyUtils.isSuccess(response) || adapter == null) return;
                        try {
                            // The reply's data array is converted to message objects; a body that
                            // is not JSON leaves the freshly created list empty.
                            adapter.setList(JSONObjectInUtils.getArrayList(new JSONObject(response.body()).optJSONArray("data"), Zb_SystemMessageData.class));
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Http.cancel(url());
        adapter = null;
    }
}
