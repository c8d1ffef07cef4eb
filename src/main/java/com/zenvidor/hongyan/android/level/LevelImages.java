/*
 * Sets an ImageView to the icon for a level, taken either from a QinmiData or from a raw int.
 */
package com.zenvidor.hongyan.android.level;

import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;
import com.zenvidor.hongyan.android.utils.LevelUtils;

/**
 * @ClassName LevelImages
 * @Description 通过等级信息显示对应等级图片
 */

public class LevelImages {

    /**
     * 根据亲密数据显示等级
     */
    public static  void showLevel(ImageView iv, QinmiData data){
        // Null data does nothing, so the view keeps its current visibility and image.
        if (data!= null) {
            showLevel(iv, data.getLevel());
        }
    }

    /**
     * 直接显示等级
     */
    public static void showLevel(ImageView iv, int level){
        // Always makes the view visible before setting the icon that LevelUtils maps to the level.
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(LevelUtils.getLevelIcon(level));
    }

}
