/*
 * Null-tolerant equality helpers that can be used on both server and client. commonEqual requires
 * both objects to have the same runtime class name before calling equals, stringEquals can treat
 * null and "" as equal, and bufferedImageEquals compares images through the MD5 of their PNG
 * encodings from ImageUtils.
 */
package com.mitavio.niis.service.utils;

import java.awt.image.BufferedImage;

/**
 * 判断相等的工具类，在服务端和客户端均适用的基础上对对象的判断<br />
 * 
 */
public class EquallyChecker {

    /**
     * 对常用对象的比较方法<br />
     * 两个对象的类名相同时才用equals进行比较<br />
     * @param o1
     * @param o2
     * @return 判断相等的结果
     */
    public static boolean commonEqual(Object o1, Object o2) {
        // 如果一个为NULL，另外一个不为NULL则不等于，为NULL同为NULL才左边等于右边
        if (o1 == null) {
            return o2 == null;
        }
        // 如果第一个有对象第二个没有对象则不等
        if (o2 == null) {
            return false;
        }
        // 比较两个对象的实际类名是否相同
        if (!o1.getClass().getName().equals(o2.getClass().getName())) {
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * 专门针对String的判断方法
     * @param o1
     * @param o2
     * @param isNullSameAsEmpty NULL是否与""等同,true表示等同
     * @return 判断相等的结果
     */
    public static boolean stringEquals(String o1, String o2, boolean isNullSameAsEmpty) {
        // 如果第一个为NULL
        if (o1 == null) {
            // 如果另外一个也为NULL则相等
            if (o2 == null) {
                return true;
            } else {
                // 允许NULL等同于""时，看另外一个是不是""，不是的话就不等
                if (isNullSameAsEmpty && "".equals(o2)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // 如果第二个为NULL
            if (o2 == null) {
                // 允许NULL等同于""时，看第一个是不是""，不是的话就不等
                if (isNullSameAsEmpty && "".equals(o1)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Once both values are non-null the flag no longer matters, so two empty strings
                // are equal either way.
                return o1.equals(o2);
            }
        }
    }

    /**
     * 判断两张图片是否相等
     * @param i1 图片1
     * @param i2 图片2
     * @return 判断相等的结果
     */
    public static boolean bufferedImageEquals(BufferedImage i1, BufferedImage i2) {
        if (i1 == null) {
            return i2 == null;
        } else {
            if (i2 == null) {
                return false;
            } else {
                // The images are compared by the digest of their PNG-encoded bytes, not pixel by
                // pixel.
                return ImageUtils.getImageMD5(i1).equals(ImageUtils.getImageMD5(i2));
            }
        }
    }
}
