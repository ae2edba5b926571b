/*
 * Opens the customer service web view for a context. The variant that takes a code launches it the
 * same way without using the code.
 */
package app.util3;

import android.content.Context;

import com.ff.common.customer_service.CustomerServiceWebview;

public class CustomerServiceLauncher {
	public static void launchCustomerService(Context ctx) {
		CustomerServiceWebview.launch(ctx);
	}
	public static void launchCustomerServiceWithCode(Context ctx, int code) {
		CustomerServiceWebview.launch(ctx);
	}
}
