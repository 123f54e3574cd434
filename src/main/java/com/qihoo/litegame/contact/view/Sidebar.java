/*
 * Draws # and A to Z as an evenly spaced vertical index and turns touches on it into letter
 * choices. onDraw sets sectionHeight, which getIndexByY divides by, so touches map correctly only
 * after a draw. A press finds the floating header in the parent and shows the touched letter,
 * release or cancel hides it, and each press and move reports the letter to the listener.
 */
package com.qihoo.litegame.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.utils.DisplayUtil;

import org.cocos2dx.lib.R;

public class Sidebar extends View {
    private Paint paint;
    private String[] letters = {"#", "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private float sectionHeight;
    private OnTouchLetterListener listener;
    private TextView floatingHeader;
    private Context context;
    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.themeListItemTitleColor));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dpToPx(9.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / 2;
        // Both operands are int, so the division is whole before conversion: a 540px view with 27
        // letters gives 20, and letter i has its baseline at 20 * (i + 1).
        sectionHeight = getHeight() / (letters.length);
        for (int i = letters.length - 1; i > -1; i--) {
            canvas.drawText(letters[i], width, sectionHeight * (i + 1), paint);
        }
    }


    /**
     * Maps a y offset to a letter index by whole sections, clamped to the array; with 20px
     * sections, y = 45 gives index 2 (B), while y above the top or past the bottom gives # or Z.
     */
    private int getIndexByY(float y){
        int index = (int) (y / sectionHeight);
        if (index < 0) {
            index = 0;
        } else if (index > letters.length - 1) {
            index = letters.length - 1;
        }
        return index;
    }

    private void setHeaderTextAndscroll(MotionEvent event){
        String h = letters[getIndexByY(event.getY())];
        floatingHeader.setText(h);
        if (listener != null){
            listener.onTouchingLetterChanged(h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Looked up once, on the first press, because the header lives in the parent
                // layout; the release branch relies on this lookup having happened.
                if (floatingHeader == null) floatingHeader = (TextView) ((View)getParent()).findViewById(com.bramebex.litegame.R.id.floating_header);
                setHeaderTextAndscroll(event);
                floatingHeader.setVisibility(VISIBLE);
                setBackgroundResource(com.bramebex.litegame.R.drawable.sidebar_background_pressed);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                floatingHeader.setVisibility(INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterListener {
        void onTouchingLetterChanged(String s);
    }

}
