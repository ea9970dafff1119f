/*
 * One product review: text, reviewer avatar and nickname, star rating as a string, and image URLs.
 * id has only a setter, so it can be filled but never read back through this class.
 */
package com.peldelin.shopping.bean;

import java.util.List;

/**
 * 商品评论
 */
public class ProCommentBean {

    private String id;
    private String content;
    private String head_image;
    private String nickname;
    /**
     * The rating is a string; parse it before using it as a number of stars.
     */
    private String star;
    /**
     * Null until set; a review without pictures may leave it that way.
     */
    private List<String> images;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
