/*
 * Asks a server to encrypt or decrypt a string and hands the server's answer back through a
 * callback. Each call to encrypt or decrypt posts the string as form field "string" with Volley.
 * GsonRequest parses the JSON reply into a NinjaContainer, and Volley later delivers it to a
 * success listener built here, which passes getResults() on. Each constructor sets only one of the
 * three listener fields, so construct with the listener type that matches the method you call:
 * OnEncryptedListener for encrypt, OnDecryptedListener for decrypt(String),
 * OnDecryptedFlagListener for decrypt(String, int). Request failures become a message from
 * VolleyErrorHelper, shown as a Crouton alert on the context, which must be an Activity.
 */
package braratix.kedaibob.com.app.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

import braratix.kedaibob.com.app.model.NinjaContainer;

public class Authenticate {
    private static final String TAG = "["+ Authenticate.class.getSimpleName()+"]";
    private Context context;
    /**
     * encrypted and decrypted keep the most recent server result; errorMsg keeps the text of the
     * most recent failure.
     */
    private String encrypted, decrypted, errorMsg;
    /**
     * Only the listener passed to the constructor is set; the other two stay null for the life of
     * the object.
     */
    OnEncryptedListener eListener;
    OnDecryptedListener dListener;
    OnDecryptedFlagListener dfListener;

    public interface OnEncryptedListener
    {
        void onEncrypted(String encryptedString);
    }

    public interface OnDecryptedListener
    {
        void onDecrypted(String decryptedString);
    }

    public interface OnDecryptedFlagListener
    {
        void onDecryptedFlag(String decryptedString, int flag);
    }

    /**
     * Pair with encrypt(), whose success handler calls eListener.
     */
    public Authenticate(Context ctx, OnEncryptedListener el)
    {
        this.context = ctx;
        this.eListener = el;
    }

    /**
     * Pair with decrypt(String), whose success handler calls dListener.
     */
    public Authenticate(Context ctx, OnDecryptedListener dl)
    {
        this.context = ctx;
        this.dListener = dl;
    }

    /**
     * Pair with decrypt(String, int), whose success handler calls dfListener.
     */
    public Authenticate(Context ctx, OnDecryptedFlagListener dfl)
    {
        this.context = ctx;
        this.dfListener = dfl;
    }

    /**
     * Send request process encryption to server
     * @param ptString
     */
    public void encrypt(final String ptString) throws Exception
    {
        // The method returns as soon as the request is queued; the result arrives later on the
        // listener. Each call builds its own RequestQueue from the context.
        String url = Constants.TEST_ENCRYPTION;
        HashMap<String, String> params = new HashMap<>();
        params.put("string", ptString);
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        GsonRequest<NinjaContainer> myReq = new GsonRequest<NinjaContainer>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessEncrypt(), responseErrorEncrypt());
        mRequestQueue.add(myReq);
    }

    public Response.Listener<NinjaContainer> responseSuccessEncrypt() {
        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {
                // An exception thrown while reading the result or inside the caller's listener is
                // caught and printed here, so it does not escape into Volley's delivery.
                try {
                    encrypted = response.getResults();
                    eListener.onEncrypted(encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public Response.ErrorListener responseErrorEncrypt() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cast below needs the constructor's context to be an Activity; any other
                // Context fails with ClassCastException.
                errorMsg = VolleyErrorHelper.getMessage(error, context);
                Crouton.makeText((Activity) context, errorMsg, Style.ALERT).show();
            }
        };
    }

    /**
     * Send request process decryption to server
     * @param codeString
     */
    public void decrypt(final String codeString, final int flag) throws Exception
    {
        // The flag is never sent to the server. It is captured by responseSuccessDecryptFlag and
        // returned unchanged with the result, so one listener can tell apart replies to several
        // decrypt calls.
        String url = Constants.TEST_DECRYPTION;
        HashMap<String, String> params = new HashMap<>();
        params.put("string", codeString);
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        GsonRequest<NinjaContainer> myReq = new GsonRequest<NinjaContainer>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessDecryptFlag(flag), responseErrorDecrypt());
        mRequestQueue.add(myReq);
    }
    public void decrypt(final String codeString) throws Exception
    {
        String url = Constants.TEST_DECRYPTION;
        HashMap<String, String> params = new HashMap<>();
        params.put("string", codeString);
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        GsonRequest<NinjaContainer> myReq = new GsonRequest<NinjaContainer>(
                Request.Method.POST, url, NinjaContainer.class, params, responseSuccessDecrypt(), responseErrorDecrypt());
        mRequestQueue.add(myReq);
    }

    public Response.Listener<NinjaContainer> responseSuccessDecryptFlag(final int flag) {
        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {
                try {
                    decrypted = response.getResults();
                    dfListener.onDecryptedFlag(decrypted, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public Response.Listener<NinjaContainer> responseSuccessDecrypt() {
        return new Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {
                try {
                    decrypted = response.getResults();
                    dListener.onDecrypted(decrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Both decrypt overloads share this failure handler, so a failed decrypt never reaches any
     * listener and gets only the alert.
     */
    public Response.ErrorListener responseErrorDecrypt() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorMsg = VolleyErrorHelper.getMessage(error, context);
                Crouton.makeText((Activity) context, errorMsg, Style.ALERT).show();
            }
        };
    }
}
