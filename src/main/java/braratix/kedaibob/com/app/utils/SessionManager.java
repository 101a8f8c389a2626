/*
 * Keeps login state and user details in the private SharedPreferences file "credentials". Both
 * createLoginSession overloads set the IsLoggedIn flag together with the given values and commit
 * them in one step. isLoggedIn reads that flag, defaulting to false. getUserDetails returns a map
 * whose value is null for any key that was never stored. logoutUser clears the whole file. One
 * Editor is created in the constructor and reused by every write.
 */
package braratix.kedaibob.com.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager 
{
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREF_NAME = "credentials";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_NAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_SHOP = "shop_name";
	
	/**
	 * Constructor
	 * @param context
	 */
	public SessionManager(Context context)
	{
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	public void createLoginSession(String name, String password, String user_id, String user_name)
	{
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_PASSWORD, password);
		editor.putString(KEY_USER_ID, user_id);
		editor.putString(KEY_USER_SHOP, user_name);
		// commit writes synchronously, so the session is stored before this method returns.
		editor.commit();
	}
	
	/**
	 * This overload does not touch KEY_PASSWORD, so a password saved by an earlier four-argument
	 * call stays in place.
	 */
	public void createLoginSession(String name, String user_id, String user_name)
	{
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_USER_ID, user_id);
		editor.putString(KEY_USER_SHOP, user_name);
		editor.commit();
	}
	
	public void checkLogin()
	{
		if(!this.isLoggedIn())
		{
			// nothing...
		}
	}
	
	public HashMap<String, String> getUserDetails()
	{
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
		user.put(KEY_USER_SHOP, pref.getString(KEY_USER_SHOP, null));
		return user;
	}
	
	public void logoutUser()
	{
		// clear removes every key in the file, the IsLoggedIn flag included, so isLoggedIn returns
		// false afterwards.
		editor.clear();
		editor.commit();
	}
	
	public boolean isLoggedIn()
	{
		return pref.getBoolean(IS_LOGIN, false);
	}
}
