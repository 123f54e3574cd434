/*
 * Bottom-docked activity that edits one text value. It preloads the content extra; the right top
 * button returns the trimmed text, with line breaks removed, plus the unchanged type extra as
 * RESULT_OK, and the left one closes without a result.
 */
package com.qihoo.litegame.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.InputMethodLeakFixer;

public class PersonEditTextAty extends StatFragmentActivity implements View.OnClickListener {

    private EditText editText;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when absent, and is only passed back in the result.
        type = getIntent().getIntExtra("type", 0);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.person_edit_text_aty);
        initViews();
        fillContent();
    }
    
    private void initViews() {
        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        // Forces the root width to the full display width in pixels.
        rootLayout.getLayoutParams().width = DisplayUtil.getDisplayMetrics().widthPixels;
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(org.cocos2dx.lib.R.id.top_left_text).setOnClickListener(this);
        findViewById(org.cocos2dx.lib.R.id.top_right_text).setOnClickListener(this);
    }
    
    private void fillContent() {
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            editText.setText(content);
            // Places the cursor after the preloaded text.
            editText.setSelection(content.length());
        }
    }
    
    @Override
    protected void onPause() {
        // Hides the soft keyboard before the activity leaves the foreground.
        InputMethodLeakFixer.hideSoftInput(this, editText);
        super.onPause();
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == org.cocos2dx.lib.R.id.top_right_text) {
            Intent data = new Intent();
            data.putExtra("type", type);
            String finalString = editText.getText().toString().trim();
            // Example: "  hi\nthere " becomes "hithere"; trim runs first, so breaks inside the
            // text are dropped rather than turned into spaces.
            finalString = finalString.replace("\n", "").replace("\r", "");
            data.putExtra("content", finalString);
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == org.cocos2dx.lib.R.id.top_left_text) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
            finish();
        }
        
    }
}
