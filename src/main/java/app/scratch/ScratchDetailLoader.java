/*
 * Makes the blocking API requests for the scratch detail screen. Each request wraps its arguments
 * in CommonParams, serialized under the single key "param".
 */
package app.scratch;

import com.obrevel.scratch.ScratchDetailModelBean;
import com.obrevel.scratch.ScratchResultBean;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

/**
 * Loads data needed for {@link com.obrevel.scratch.ScratchDetailActivity}.
 */
public class ScratchDetailLoader {
	public ScratchDetailModelBean detail;

	/**
	 * Stores the parsed detail only on success, so a failed request keeps the previous detail. The
	 * presenter reads that field after this returns.
	 */
	public ApiResponse fetchDetail(String type) {
		Map<String, String> parameters = new HashMap<String, String>();
		CommonParams commonParams = new CommonParams();
		commonParams.put("type", type);
		parameters.put("param", commonParams.toString());
		ApiResponse response = ApiClient.request("/app/act/scratchDetail", parameters, ScratchDetailModelBean.class);
		if (response.isSuccess()) {
			detail = (ScratchDetailModelBean) response.getParsedData();
		}
		return response;
	}

	/**
	 * Returns the response without storing anything; the caller owns the result.
	 */
	public ApiResponse<ScratchResultBean> fetchResult(String id) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		CommonParams commonParams = new CommonParams();
		commonParams.put("id", id);
		parameters.put("param", commonParams.toString());
		return ApiClient.request("/app/act/scratchR", parameters, ScratchResultBean.class);
	}
}
