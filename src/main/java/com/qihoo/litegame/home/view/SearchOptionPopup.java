/*
 * A full-screen popup for choosing sex and age filters. showAt pre-checks the radio buttons from a
 * SearchUserOption, centers the popup and plays a scale animation on the content block. Pressing
 * ok writes the checked choices back into that same option object and dismisses, while a tap on
 * the root view dismisses without writing. Radio ids and integer codes convert both ways through
 * checkSex/checkAge and sexFromId/ageFromId.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramebex.litegame.R;
import com.qihoo.litegame.home.bean.SearchUserOption;

public class SearchOptionPopup extends PopupWindow implements View.OnClickListener {
	private Context context;
	private RadioGroup sexGroup;
	private RadioGroup ageGroup;
	/**
	 * The caller's object, held so onClick can update it in place; it is set only through
	 * setOption, and only with a non-null value.
	 */
	private SearchUserOption option;
	private View cntLayout;
	private Animation animation;

	public SearchOptionPopup(Context context) {
		super(context,(AttributeSet) null);
		this.context=context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.find2play_option_pop_view, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// The background is fully transparent, so only the inflated layout's own drawing is
		// visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		sexGroup = (RadioGroup) view.findViewById(R.id.sex_rg);
		ageGroup = (RadioGroup) view.findViewById(R.id.age_rg);
		cntLayout = view.findViewById(R.id.cnt_layout);
		// Clicks on the content block match neither branch in onClick, so a tap there does nothing
		// instead of dismissing.
		cntLayout.setOnClickListener(this);
		view.findViewById(R.id.root_view).setOnClickListener(this);
		view.findViewById(R.id.ok).setOnClickListener(this);
	}
	
	/**
	 * A null option leaves the previous option and the checked buttons unchanged.
	 */
	public void setOption(SearchUserOption option){
		if(option!=null){
			this.option=option;
			checkSex(option.sex);
			checkAge(option.age);
		}
	}

	public void showAt(View parent, SearchUserOption option) {
		setOption(option);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		update();
		playAnim();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * The animation is loaded once and reused on every show.
	 */
	public void playAnim() {
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(context, R.anim.scale_option);
		}
		cntLayout.startAnimation(animation);
	}
	
	/**
	 * 1 checks sex_m and 2 checks sex_f; any other value falls back to sex_null.
	 */
	public void checkSex(int sex) {
		if (sex == 1) {
			RadioButton rb = (RadioButton) sexGroup.findViewById(R.id.sex_m);
			rb.setChecked(true);
		} else if (sex == 2) {
			RadioButton rb = (RadioButton) sexGroup.findViewById(R.id.sex_f);
			rb.setChecked(true);
		} else {
			RadioButton rb = (RadioButton) sexGroup.findViewById(R.id.sex_null);
			rb.setChecked(true);
		}
	}

	public void checkAge(int age) {
		if (age == 1) {
			RadioButton rb = (RadioButton) ageGroup.findViewById(R.id.age_same);
			rb.setChecked(true);
		} else if (age == 2) {
			RadioButton rb = (RadioButton) ageGroup.findViewById(R.id.age_above);
			rb.setChecked(true);
		} else if (age == 3) {
			RadioButton rb = (RadioButton) ageGroup.findViewById(R.id.age_below);
			rb.setChecked(true);
		} else {
			RadioButton rb = (RadioButton) ageGroup.findViewById(R.id.age_null);
			rb.setChecked(true);
		}
	}

	/**
	 * This is the inverse of checkSex. An id that matches none, such as -1 from
	 * getCheckedRadioButtonId when nothing is checked, yields 0.
	 */
	public int sexFromId(int id) {
		int sex  = 0;
		if (id == R.id.sex_null) {
			sex = 0;
		} else if (id == R.id.sex_f) {
			sex = 2;
		} else if (id == R.id.sex_m) {
			sex = 1;
		}
		return sex;
	}

	/**
	 * This is the inverse of checkAge: age_same gives 1, age_above 2, age_below 3, and age_null or
	 * any other id gives 0.
	 */
	public int ageFromId(int id) {
		int age = 0;
		if (id == R.id.age_null) {
			age = 0;
		} else if (id == R.id.age_same) {
			age = 1;
		} else if (id == R.id.age_above) {
			age = 2;
		} else if (id == R.id.age_below) {
			age = 3;
		}
		return age;
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.root_view){
			dismiss();
		}else if(v.getId()==R.id.ok){
			option.sex=sexFromId(sexGroup.getCheckedRadioButtonId());
			option.age=ageFromId(ageGroup.getCheckedRadioButtonId());
			dismiss();
		}
	}
	
	
}
