/*
 * Shows the device's phone contacts in a list with a letter sidebar and a search box.
 * refreshContacts loads the contacts on an AsyncTask, gives each one an upper-case initial or "#",
 * sorts them by that initial and hands the list to the adapter on the main thread. Typing runs the
 * adapter's filter. Touching a sidebar letter scrolls to the first item of the matching adapter
 * section. onCreateView binds the views before the listeners and the adapter use them.
 */
package com.qihoo.litegame.contact.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.contact.adapter.ContactAdapter;
import com.qihoo.litegame.contact.bean.ContactBean;
import com.qihoo.litegame.contact.view.Sidebar;
import com.qihoo.utils.InputMethodLeakFixer;
import com.qihoo.utils.Logger;
import com.qihoo.utils.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactFriendsFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private ContactAdapter adapter;
	private EditText queryEdit;
	private ImageView clearButton;
	private Sidebar sidebar;
	/**
	 * The last loaded list. It is null before the first load finishes, and also when no row had a
	 * phone number.
	 */
	private List<ContactBean> contacts;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_contact_list_layout, null);
		bindViews(view);
		bindListeners();
		setupAdapter();
		return view;
	}
	
	private void setupAdapter() {
		adapter = new ContactAdapter(getActivity(), recyclerView, contacts);
		recyclerView.setAdapter(adapter);
		// The first load starts as soon as the adapter exists. The activity calls refreshContacts
		// again after the permission is granted.
		refreshContacts();
	}

	public void refreshContacts() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return loadContacts();
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null result from loadContacts is passed to setData as is.
				contacts = (List<ContactBean>)result;
				adapter.setData(contacts);
			}
		}.execute();
	}

	private void bindViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		sidebar = (Sidebar) view.findViewById(R.id.sidebar);
		queryEdit = (EditText) view.findViewById(R.id.query);
		clearButton = (ImageView) view.findViewById(R.id.search_clear);
	}

	private void bindListeners() {

		sidebar.setOnTouchLetterListener(new Sidebar.OnTouchLetterListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getSections rebuilds the labels if a setData cleared them, so
				// getPositionForSection below reads maps that match the current data.
				String[] sectionStrs = (String[]) adapter.getSections();
				try {
					// Searching from the end returns the last section carrying that label; with
					// data sorted by header, each label appears only once. A letter with no
					// section scrolls nowhere.
					for (int i = sectionStrs.length - 1 ; i > -1; i--) {
						if (sectionStrs[i].equals(s)) {
							LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
							manager.scrollToPositionWithOffset(adapter.getPositionForSection(i), 0);
							return;
						}
					}
				} catch (Exception e) {
					Logger.d("ContactFriendsFragment", e.getMessage());
				}
			}
		});
		
		queryEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering is asynchronous. Its results replace the adapter's data, which also
				// clears the cached sections.
				adapter.getContactFilter().filter(s);
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				queryEdit.getText().clear();
			}
		});
		
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				hideKeyboard();
				// Returning false leaves the touch unconsumed, so the list still scrolls after the
				// keyboard is hidden.
				return false;
			}
		});
	}
	
	private void hideKeyboard() {
		InputMethodLeakFixer.hideSoftInput(getActivity(), queryEdit);
	}

	@Override
	public void onClick(View v) {

	}
	
	
	/**
	 * Reads phone rows in the provider's primary sort-key order and then sorts them again by
	 * header. An empty result is turned into null.
	 */
	private ArrayList<ContactBean> loadContacts() {
		ArrayList<ContactBean> persons = null;
		try {
			String[]cols = new String[] {
					Phone.DISPLAY_NAME,
					Phone.NUMBER,
			};
			persons = new ArrayList<>();
			Cursor cursor = getActivity().getContentResolver().query(
					Phone.CONTENT_URI,
					cols, null, null, Phone.SORT_KEY_PRIMARY);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String phone = cursor.getString(1);
					if (!TextUtils.isEmpty(phone)) {
						String name = cursor.getString(0);
						// Falling back to the number guarantees a non-empty name, which
						// assignHeader's substring(0, 1) requires.
						if (TextUtils.isEmpty(name)) name = phone;
						ContactBean bean = new ContactBean(phone, name);
						assignHeader(bean);
						persons.add(bean);
					}
				}
				cursor.close();
			}
			if (persons.size() == 0) {
				persons = null;
			} else {
				// Sorting by header keeps each letter together, as getSections needs. "#" (0x23)
				// sorts before "A" (0x41), so that group comes first.
				Collections.sort(persons, new Comparator<ContactBean>() {

					@Override
					public int compare(ContactBean lhs, ContactBean rhs) {
						return lhs.header.compareTo(rhs.header);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return persons;
	}
	
	/**
	 * Upper-cases the pinyin first letter of the name's first character. If that letter falls
	 * outside a to z, for example a digit, the header becomes "#". Beans marked isInServe get an
	 * empty header instead.
	 */
	protected void assignHeader(ContactBean bean) {
		String name = bean.name;
		if (bean.isInServe) {
			bean.setHeader("");
		} else {
			String pinyin = PinyinHelper.getInstance().getFirstLetter(name.substring(0, 1));
			bean.setHeader(pinyin.toUpperCase());
			// Assumes the pinyin helper returned a non-empty string.
			char lowerCaseHeader = bean.header.toLowerCase().charAt(0);
			if ((lowerCaseHeader < 'a') || (lowerCaseHeader > 'z')) bean.setHeader("#");
		}
	}
}
