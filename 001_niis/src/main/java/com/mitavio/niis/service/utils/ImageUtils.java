/*
 * Converts between BufferedImage objects and image bytes with ImageIO, and computes MD5
 * fingerprints of either form. Every method returns null for null input. The conversion methods
 * print an IOException and return null, so callers must handle a null result.
 */
package com.mitavio.niis.service.utils;

import com.mitavio.codec.MD5;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片转换工具类
 * 
 */
public class ImageUtils {

    /**
     * 由二进制数据还原图片对象
     * @param imageByte 图片字节数组
     * @return 还原后的图片对象
     */
    public static BufferedImage convertBytesToImage(byte[] imageByte) {
        if (imageByte != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(imageByte);
            try {
                // ImageIO.read also returns null when no registered reader recognises the bytes,
                // so a null result can come from null input, an unknown format or a read error.
                return ImageIO.read(bi);
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 把图片以PNG格式转换到字节数组
     * @param image 图片
     * @return 转换后的字节数组
     */
    public static byte[] convertImageToBytes(BufferedImage image) {
        if (image != null) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                // The output is always PNG, whatever format the image was first read from.
                ImageIO.write(image, "png", bo);
                return bo.toByteArray();
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获得图片字节数组的MD5指纹
     * @param imageBytes 图片字节数组
     * @return 返回MD5指纹
     */
    public static String getImageMD5(byte[] imageBytes) {
        if (imageBytes == null) {
            return null;
        }
        return new MD5().getDigest(imageBytes);
    }

    /**
     * 获得图片对象的MD5指纹
     * @param image 图片
     * @return 返回MD5指纹
     */
    public static String getImageMD5(BufferedImage image) {
        if (image == null) {
            return null;
        }
        // This overload hashes the PNG re-encoding, so its digest can differ from
        // getImageMD5(byte[]) applied to the original bytes, for example when the source was a
        // JPEG.
        return new MD5().getDigest(convertImageToBytes(image));
    }

}
