/*
 * Uploads an image file as a JPEG in a multipart POST, doing the network work on an AsyncTask
 * while a progress dialog that cannot be cancelled is shown. Each sendPost overload copies its
 * arguments into instance fields, decodes the file into a Bitmap, and then starts one of two
 * tasks. Without an item id, executeMultipartPost sends parts userfile[], user_id, type=single and
 * item_type=item. With an item id, executeMultipartPostPhoto sends userfile, user_id and item_id.
 * The tasks read the shared fields only when they run, so calling sendPost again on the same
 * instance before an upload ends replaces the url, bitmap, ids and dialog that the earlier task
 * uses. Failures are stored on the worker thread and shown as a Crouton alert once the dialog is
 * dismissed, which requires the context to be an Activity.
 */
package braratix.kedaibob.com.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendImageHttpPost {
	
	public static final String TAG = "SendImageHttpPost";
	String imagePath, user_id, flag, iid, url;
	Context mContext;
	Bitmap bm;
	private ProgressDialog pDialog;
	
	/**
	 * Reads line by line and adds "\n" after every line, the last one included, so a body "ok"
	 * returns "ok\n", and "\r\n" endings come back as "\n". An IOException stops the reading and
	 * returns the text read so far. The stream is closed in every case, and the reader uses the
	 * platform default charset.
	 */
	public static String convertStreamToString(InputStream is) {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

	
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Uploads the image at imgPath as a single item image.
	 */
	public void sendPost(Context context, String imgPath, String uid, String from_flag, String source_url) throws IOException,
			ClientProtocolException {
		// These values are stored in fields rather than passed on, because the background task
		// reads the fields when it runs.
		url = source_url;
		mContext = context;
		imagePath = imgPath;
		user_id = uid;
		flag = from_flag;
		try {
			// decodeFile returns null for a missing or undecodable file; the upload then fails
			// inside the task when the null bitmap is compressed, and that failure is reported
			// after the dialog closes.
			bm = BitmapFactory.decodeFile(imagePath);
			executeMultipartPost();
		} catch (Exception e) {
			// Only failures that happen while decoding or starting the task reach this alert;
			// failures of the upload itself are reported by the task.
			Crouton.makeText((Activity) context, e.getMessage(), Style.ALERT).show();
		}
	}

	/**
	 * Uploads the image at imgPath for the item with the given id.
	 */
	public void sendPost(Context context, String imgPath, String uid, String from_flag, String source_url, String item_id) throws IOException,
			ClientProtocolException {
		url = source_url;
		mContext = context;
		imagePath = imgPath;
		user_id = uid;
		flag = from_flag;
		// iid is written only by this overload and is sent as the item_id part.
		iid = item_id;
		try {
			bm = BitmapFactory.decodeFile(imagePath);
			executeMultipartPostPhoto();
		} catch (Exception e) {
			Crouton.makeText((Activity) context, e.getMessage(), Style.ALERT).show();
		}
	}

	public void executeMultipartPostPhoto() throws Exception {
		class execMultiPostAsync extends AsyncTask<Void, Void, Void> {
			// Why the upload failed, shown when it ends
			Exception error;
			
			// Show Progress Dialog
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
			    // The dialog cannot be cancelled, so it stays on screen until onPostExecute
			    // dismisses it.
			    pDialog = new ProgressDialog(mContext);
				pDialog.setMessage("Uploading...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		try {
	    	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	        // The image is always re-encoded as JPEG at quality 85, whatever the source
	    	        // format, and the whole encoded image is held in memory as one byte array.
	    	        bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
	    	        byte[] data = bos.toByteArray();
	    	        HttpClient httpClient = new DefaultHttpClient();
	    	        HttpPost postRequest = new HttpPost(url);
	    	        ByteArrayBody bab = new ByteArrayBody(data,"image.jpg");
	    	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	    	        reqEntity.addPart("userfile", bab);
	    	        reqEntity.addPart("user_id", new StringBody(user_id));
	    	        reqEntity.addPart("item_id", new StringBody(iid));
	    	        postRequest.setEntity(reqEntity);
	    	        HttpResponse response = httpClient.execute(postRequest);
	    	        // The response body is read before the connection manager is shut down,
	    	        // because shutdown releases the connection the body comes from.
	    	        String answer = convertStreamToString(response.getEntity().getContent());
	    	        httpClient.getConnectionManager().shutdown();
	    	        // Any status of 300 or above counts as a failure, with the response body as
	    	        // the exception message; for example, a 404 reply becomes an IOException
	    	        // holding the server's body text.
	    	        if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES) {
	    	        	throw new IOException(answer);
	    	        }
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			error = e;
	    		}
	    		return null;
	    	}
	        
			// Will invoke when work done
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            pDialog.dismiss();
	            if (error != null) {
	            	// error is never a Volley error type here, so getMessage returns the
	            	// general_error text for every failure, such as a bad status, a null bitmap or
	            	// an IO problem.
	            	Crouton.makeText((Activity) mContext, VolleyErrorHelper.getMessage(error, mContext), Style.ALERT).show();
	            }
	        }
	    }
	    // AsyncTask.execute must be called on the UI thread, so sendPost has to be called from
	    // there too.
	    new execMultiPostAsync().execute();
	}
	
	public void executeMultipartPost() throws Exception {
		class execMultiPostAsync extends AsyncTask<Void, Void, Void> {
			// Why the upload failed, shown when it ends
			Exception error;
			
			// Show Progress Dialog
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
			    pDialog = new ProgressDialog(mContext);
				pDialog.setMessage("Uploading...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		try {
	    	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	        bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
	    	        byte[] data = bos.toByteArray();
	    	        HttpClient httpClient = new DefaultHttpClient();
	    	        HttpPost postRequest = new HttpPost(url);
	    	        ByteArrayBody bab = new ByteArrayBody(data,"image.jpg");
	    	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	    	        // This path names the file part "userfile[]", while executeMultipartPostPhoto
	    	        // uses "userfile", and it adds the fixed type and item_type fields instead of
	    	        // item_id.
	    	        reqEntity.addPart("userfile[]", bab);
	    	        reqEntity.addPart("user_id", new StringBody(user_id));
	    	        reqEntity.addPart("type", new StringBody("single"));
	    	        reqEntity.addPart("item_type", new StringBody("item"));
	    	        postRequest.setEntity(reqEntity);
	    	        HttpResponse response = httpClient.execute(postRequest);
	    	        String answer = convertStreamToString(response.getEntity().getContent());
	    	        httpClient.getConnectionManager().shutdown();
	    	        if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES) {
	    	        	throw new IOException(answer);
	    	        }
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			error = e;
	    		}
	    		return null;
	    	}
	        
			// Will invoke when work done
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            pDialog.dismiss();
	            if (error != null) {
	            	Crouton.makeText((Activity) mContext, VolleyErrorHelper.getMessage(error, mContext), Style.ALERT).show();
	            }
	        }
	    }
	    new execMultiPostAsync().execute();
	}
}
