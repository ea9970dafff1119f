/*
 * Holds a serializable list of image URL strings.
 */
package com.peldelin.shopping.viewcache;

import java.io.Serializable;
import java.util.List;

/**
 * @description  图片缓存
 */
public class ImageViewCache implements Serializable {
    public List<String> url;//图片集合

}
