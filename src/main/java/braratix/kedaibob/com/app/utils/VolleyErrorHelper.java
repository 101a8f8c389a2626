/*
 * Turns an error object into a user-facing message taken from string resources. The checks run in
 * a fixed order. A timeout comes first, then server problems (ServerError or AuthFailureError),
 * which are mapped by HTTP status, then network problems (NetworkError or NoConnectionError).
 * Anything else, including objects that are not Volley errors, gets the general_error text.
 */
package braratix.kedaibob.com.app.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import braratix.kedaibob.com.app.R;

public class VolleyErrorHelper {
	public static String getMessage(Object error, Context context) {

		// Timeout
		if (error instanceof TimeoutError){
			// A timeout uses the same general_server_down text as a server status code that has no
			// case of its own.
			return context.getResources().getString(R.string.general_server_down);
		}

		// Server Error
		else if (isServerProblem(error)) {
			return handleServerError(error, context);
		}

		// Network Problems
		else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.networking_error);
		}

		return context.getResources().getString(R.string.general_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	private static String handleServerError(Object err, Context context) {
		// This cast cannot fail, because this method is only reached when isServerProblem matched
		// a ServerError or AuthFailureError, and both are VolleyError subclasses.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;
		String message;
		// With no network response the message is general_error. A listed code gets its own text,
		// for example 401 gives http_error_401, and an unlisted code such as 429 falls to
		// general_server_down.
		if (response != null) {
			switch (response.statusCode) {
			case 304:
				message = context.getResources().getString(R.string.http_error_304);
				break;
			case 400:
				message = context.getResources().getString(R.string.http_error_400);
				break;
			case 401:
				message = context.getResources().getString(R.string.http_error_401);
				break;
			case 402:
				message = context.getResources().getString(R.string.http_error_402);
				break;
			case 403:
				message = context.getResources().getString(R.string.http_error_403);
				break;
			case 404:
				message = context.getResources().getString(R.string.http_error_404);
				break;
			case 500:
				message = context.getResources().getString(R.string.http_error_500);
				break;
			case 502:
				message = context.getResources().getString(R.string.http_error_502);
				break;
			case 503:
				message = context.getResources().getString(R.string.http_error_503);
				break;
			default:
				message = context.getResources().getString(R.string.general_server_down);
			}
		}
		else {
			message = context.getResources().getString(R.string.general_error);
		}

		return message;
	}
}
