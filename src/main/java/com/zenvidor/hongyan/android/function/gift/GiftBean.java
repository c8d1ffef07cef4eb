package com.zenvidor.hongyan.android.function.gift;

/**
 * A gift of the catalogue with its images.
 */
public class GiftBean {
    private int id;
    private String name;
    private Img img;

    public int getId() {
        return id;
    }

    /**
     * May be null when the server sends no images for the gift.
     */
    public Img getImg() {
        return img;
    }

    public static class Img {
        private String img2;

        public String getImg2() {
            return img2;
        }
    }
}
