package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * A beauty's profile: age, height, job and star sign.
 */
public class GirlBean {
    /**
     * Unset numbers read as 0 and unset texts as null.
     */
    private int age;
    private int height;
    private String job;
    private String star;

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getStar() {
        return star;
    }
}
