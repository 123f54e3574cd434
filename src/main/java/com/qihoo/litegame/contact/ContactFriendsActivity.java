/*
 * Hosts ContactFriendsFragment under a fixed title and asks for READ_CONTACTS on creation when
 * that permission is missing. When the grant comes back under request code 100, the hosted
 * fragment reloads its contacts, so the list fills once access exists.
 */
package com.qihoo.litegame.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.qihoo.litegame.base.CommonFragmentActivity;
import com.qihoo.litegame.contact.fragment.ContactFriendsFragment;

public class ContactFriendsActivity extends CommonFragmentActivity{

	@Override
	protected Fragment createContentFragment() {
		return new ContactFriendsFragment();
	}

	@Override
	protected String getTitleText() {
		return "通讯录好友";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ask for the contacts permission at runtime
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {

			// Request code 100 must match the case handled in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS},
					100);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 100: {
				// Only the first result is checked, which matches the single permission requested.
				// A denial or an empty result leaves the list as it is.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					if (getContentFragment() != null) {
						((ContactFriendsFragment)getContentFragment()).refreshContacts();
					}
				}
				return;
			}
		}
	}
}
