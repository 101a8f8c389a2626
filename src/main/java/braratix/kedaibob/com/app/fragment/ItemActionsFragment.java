/*
 * Turns the current item into outgoing intents from four buttons: a phone call to the shop, a
 * prefilled email, a prefilled text message and a plain-text share. onActivityCreated copies the
 * item id and name from the hosting MainActivity and reads the shop's phone, email and display
 * name from string resources. onClick reads those fields, so it relies on onActivityCreated having
 * run first. A single switch on the clicked view's id picks the branch that builds the intent and
 * hands it to the system.
 */
package braratix.kedaibob.com.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.activity.MainActivity;

public class ItemActionsFragment extends Fragment implements View.OnClickListener {

	// ================ built in variable =====================//
	private final String TAG = this.getClass().getSimpleName();

	// ================ user defined variable ==================//
	private String item_id, item_name;
	private String user_id;
	/**
	 * These come from string resources, not from the item, so every item reaches the same shop
	 * contact.
	 */
	private String shop_phone, shop_email, shop_name;

	private Button btnShareItem, btnCallSeller, btnEmailSeller, btnMsgSeller, btnSeller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_item_actions, container,
				false);
		btnShareItem = (Button) rootView.findViewById(R.id.btnShareItem);
		btnCallSeller = (Button) rootView.findViewById(R.id.btnCallSeller);
		btnEmailSeller = (Button) rootView.findViewById(R.id.btnEmailSeller);
		btnMsgSeller = (Button) rootView.findViewById(R.id.btnMsgSeller);
		// The fragment is the one listener for all four buttons; onClick tells them apart by view
		// id.
		btnShareItem.setOnClickListener(this);
		btnMsgSeller.setOnClickListener(this);
		btnEmailSeller.setOnClickListener(this);
		btnCallSeller.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		item_id = ((MainActivity) getActivity()).getItem_id();
		item_name = ((MainActivity) getActivity()).getItem_name();
		shop_phone = getResources().getString(R.string.phone_no);
		shop_email = getResources().getString(R.string.email);
		shop_name = getResources().getString(R.string.app_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCallSeller:
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL dials straight away instead of opening the dialer. Uri.encode
				// escapes characters such as spaces or '+' so the tel: URI parses as one number.
				callIntent.setData(Uri.parse("tel:" + Uri.encode(shop_phone)));
				startActivity(callIntent);
				break;
			case R.id.btnEmailSeller:
				String subject = "I would like to buy " + item_name;
				// The item link is the shop's base address with item_id appended, so item 42 gives
				// a link ending in "/42".
				String text_body = "Hello " + shop_name + ", I would like to buy " + item_name + " from http://shop.example/" + item_id + ". (Via " + shop_name + " App)";
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{shop_email});
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				email.putExtra(android.content.Intent.EXTRA_TEXT, text_body);
				// The message/rfc822 type narrows the chooser to email apps rather than every app
				// that accepts text.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				break;
			case R.id.btnMsgSeller:
				String sms = "Hello " + shop_name + ", I would like to buy " + item_name + " from http://shop.example/" + item_id + ". (Via " + shop_name + " App)";
				Intent intent;
				// From KitKat on, one app is the default SMS app, and this branch aims the intent
				// at it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setDataAndType(Uri.parse("smsto:" + Uri.encode(shop_phone)), "text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, sms);

					// The package is null when no default SMS app is set; the intent then stays
					// implicit and the system picks a handler.
					if (defaultSmsPackageName != null) {
						sendIntent.setPackage(defaultSmsPackageName);
					}
					startActivity(sendIntent);
				} else { // Older versions use the SENDTO intent with an sms_body extra
					// sms_body is the extra that older messaging apps read for the prefilled text.
					intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("smsto:" + Uri.encode(shop_phone)));
					intent.putExtra("sms_body", sms);
					startActivity(intent);
				}
				break;
			case R.id.btnShareItem:
				String shareMessage = item_name + " by " + shop_name + " - http://shop.example/" + item_id;
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The subject joins the app name and the item id, for example "<app name> Item
				// #42".
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Item #" + item_id);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
				startActivity(Intent.createChooser(shareIntent, "Share This Item"));
				break;
		}
	}
}
