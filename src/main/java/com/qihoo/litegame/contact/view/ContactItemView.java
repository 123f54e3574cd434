/*
 * Inflates a contact row layout into this RelativeLayout and fills its name text from a
 * ContactBean; both constructors run initViews, so setContact can be called right after
 * construction.
 */
package com.qihoo.litegame.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.contact.bean.ContactBean;

public class ContactItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView avatar;
    private TextView nameView;
    private ContactBean contact;

    public ContactItemView(Context context) {
        super(context);
        initViews();
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Adds the inflated layout as children of this view itself, then looks up the image and name
     * views and makes the whole row clickable.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.person_friend_item, this);
        avatar = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        setOnClickListener(this);
    }

    public void setContact(ContactBean contact) {
        // A null contact is ignored, keeping the previous contact and text.
        if (contact != null) {
            this.contact = contact;
            nameView.setText(contact.name);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
