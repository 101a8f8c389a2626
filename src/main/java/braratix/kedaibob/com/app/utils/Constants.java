/*
 * Holds app-wide constants: the web service endpoints the app calls, two shop identifiers, a
 * currency label and two short source tags. The endpoint values are full addresses on a single
 * host; some use https and the rest use plain http. USER_SHOP_DETAILS, CATEGORY_ITEMS,
 * ITEM_DETAILS, FEEDBACK_COMMENT, VANITY_ITEM, GET_LIST and GOTO_SHOPNS end with a slash, unlike
 * the others.
 */
package braratix.kedaibob.com.app.utils;

public class Constants 
{
	/**
	 * Opaque text value, kept exactly as given and separate from the plain numeric SHOP_ID below.
	 */
	public static final String E_SHOP_ID = "bDUbbT4q7LmP3ASBi+6Ldg==";
	public static final String SHOP_ID = "71048";
	public static final String MARKETPLACE_LIST = "http://shopapp.example/api/v2/marketplace";
	public static final String USER_SHOP_DETAILS = "http://shopapp.example/api/v2/shop/";
	public static final String CATEGORIES_LIST = "http://shopapp.example/api/v2/categories";
	public static final String CATEGORY_ITEMS = "http://shopapp.example/api/v2/category/";
	public static final String LATEST_ITEM_LIST = "http://shopapp.example/api/v2/latest";
	public static final String ITEM_DETAILS = "http://shopapp.example/api/v2/item/";
	/**
	 * Both login endpoints use https, as do the encryption endpoints, while most other endpoints
	 * here use http.
	 */
	public static final String LOGIN = "https://shopapp.example/api/v2/login";
	public static final String LOGIN_SOCIAL = "https://shopapp.example/api/v2/login/social";
	public static final String MANAGE_ADD_PHOTO = "http://shopapp.example/api/item/upload_image";
	public static final String SERVER_UPLOAD_URI = "http://shopapp.example/api/v2/item/new";
	public static final String HOST_URL = "http://shopapp.example";
    /**
     * Currency label text, not an address.
     */
    public static final String CURRENCY_MYR = "RM";
    public static final String DELETE_ITEM = "http://shopapp.example/api/v2/item/delete";
    public static final String EDIT_ITEM = "http://shopapp.example/api/v2/item/edit";
	/**
	 * TEST_ENCRYPTION and TEST_DECRYPTION are the endpoints that Authenticate posts to.
	 */
	public static final String TEST_ENCRYPTION = "https://shopapp.example/api/v2/test_encryption";
	public static final String TEST_DECRYPTION = "https://shopapp.example/api/v2/test_decryption";
	public static final String FEEDBACK_COMMENT = "http://shopapp.example/api/v2/feedback/comments/";
	public static final String LOGOUT = "http://shopapp.example/api/v2/logout";
	/**
	 * These two are short tag strings, not addresses.
	 */
	public static final String FROM_ADDPHOTOFRAGMENT = "addphoto_f";
	public static final String FROM_UPLOADFRAGMENT = "upload_f";
	public static final String SEARCH_ITEM = "http://shopapp.example/api/v2/search";
	public static final String VANITY_ITEM = "http://shopapp.example/api/v2/user/vanity/";
	public static final String GET_LIST = "http://shopapp.example/api/v2/user/vanities/";
	public static final String CREATE_CUSTOM_LIST = "http://shopapp.example/api/v2/user/vanity/new";
	public static final String GOTO_SHOPNS = "http://shopapp.example/api/v2/goto/";
}
