/*
 * Shows a horizontal row of four text tags (age, height, job, star) inflated from a layout, each
 * shown or hidden based on its value. setInfo fills the row from strings, bindGirl fills it from a
 * GirlBean, and bindGirlCompact fills it from a GirlBean but shows the job text in the star view.
 * Every binding method sets the visibility of each view it fills, so a view hidden by one call is
 * shown again by a later call that has a value for it.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;

public class GirlInfoTagLayout extends LinearLayout{


    private TextView ageView;
    private TextView heightView;
    private TextView jobView;
    private TextView starView;


    public GirlInfoTagLayout(Context context) {
        super(context);
        initViews();
    }

    public GirlInfoTagLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    public GirlInfoTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates into this layout with attachToRoot true, so the four tags become its children and
     * the findViewById calls below can find them.
     */
    private void initViews(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.girl_info_tag_layout, this, true);

        ageView = (TextView) findViewById(R.id.age);
        heightView = (TextView) findViewById(R.id.height);
        jobView = (TextView) findViewById(R.id.job);
        starView = (TextView) findViewById(R.id.star);
    }

    public void setInfo(String age, String height, String job, String star){
        // Hidden when empty or the exact string "0"; e.g. "25" is shown through the girl_age
        // format string.
        if (TextUtils.isEmpty(age) || "0".equals(age)){
            ageView.setVisibility(GONE);
        } else {
            ageView.setVisibility(VISIBLE);
            ageView.setText(getResources().getString(R.string.girl_age, age));
        }
        // Same rule as age: only an empty string or the exact "0" hides the height.
        if (TextUtils.isEmpty(height) || height.equals("0")){
            heightView.setVisibility(GONE);
        } else {
            heightView.setVisibility(VISIBLE);
            heightView.setText(getResources().getString(R.string.girl_height, height));
        }
        // Job and star are hidden only when null or empty; any other text is shown as given.
        if(TextUtils.isEmpty(job)){
            jobView.setVisibility(GONE);
        } else {
            jobView.setVisibility(VISIBLE);
            jobView.setText(job);
        }
        if(TextUtils.isEmpty(star)){
            starView.setVisibility(GONE);
        } else {
            starView.setVisibility(VISIBLE);
            starView.setText(star);
        }
    }

    /**
     * Height is shown only when positive; job and star follow the same empty check as setInfo.
     */
    public void bindGirl(GirlBean girl){
        // Age is always shown here, even when zero, so a view hidden by setInfo is shown again.
        ageView.setVisibility(VISIBLE);
        ageView.setText(getResources().getString(R.string.girl_age, girl.getAge()));
        // A height of 0 or below hides the view instead of showing a zero value.
        if (girl.getHeight() > 0){
            heightView.setVisibility(VISIBLE);
            heightView.setText(getResources().getString(R.string.girl_height, girl.getHeight()));
        } else {
            heightView.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(girl.getJob())){
            jobView.setVisibility(GONE);
        } else {
            jobView.setVisibility(VISIBLE);
            jobView.setText(girl.getJob());
        }
        if(TextUtils.isEmpty(girl.getStar())){
            starView.setVisibility(GONE);
        } else {
            starView.setVisibility(VISIBLE);
            starView.setText(girl.getStar());
        }
    }

    /**
     * Age and height follow the same rules as bindGirl; the star view never shows the bean's star
     * here.
     */
    public void bindGirlCompact(GirlBean girl){
        ageView.setVisibility(VISIBLE);
        ageView.setText(getResources().getString(R.string.girl_age, girl.getAge()));
        if (girl.getHeight() > 0){
            heightView.setVisibility(VISIBLE);
            heightView.setText(getResources().getString(R.string.girl_height, girl.getHeight()));
        } else {
            heightView.setVisibility(GONE);
        }
        // Hidden in every case so a job view left visible by an earlier bindGirl does not show the
        // job a second time.
        jobView.setVisibility(GONE);
        // the job text is shown in the star slot here
        if(TextUtils.isEmpty(girl.getJob())){
            starView.setVisibility(GONE);
        } else {
            starView.setVisibility(VISIBLE);
            starView.setText(girl.getJob());
        }
    }


}
