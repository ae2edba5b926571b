/*
 * Performs the blocking request for the scratch home model with no parameters and keeps the parsed
 * model for the presenter.
 */
package app.scratch;

import com.obrevel.scratch.ScratchModelBean;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;

/**
 * Loads the scratch model data.
 */
public class ScratchModelLoader {
	public ScratchModelBean model;

	public ApiResponse fetchModel() {
		ApiResponse response = ApiClient.request("/app/act/scratch", new HashMap<String, String>(), ScratchModelBean.class);
		// The model is replaced only on success, and a failure leaves the previous model in place.
		if (response.isSuccess()) {
			model = (ScratchModelBean) response.getParsedData();
		}
		return response;
	}
}
