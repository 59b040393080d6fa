/*
 * Turns payment QR content into a colored Bitmap using zxing's QRCodeWriter. It returns null when
 * the content is empty or encoding fails, so callers must handle null.
 */
package com.obtarex.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obtarex.driver.common.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付二维码图片生成(zxing)
 */
public class BitmapUtil {

    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * 把二维码内容编码为约240dp见方的图片; 微信二维码为绿色, 其他(支付宝)为蓝色.
     *
     * @return 内容为空或编码失败时返回null
     */
    public static Bitmap createQrcodeBitmap(Context context, String payType, String content) {
        if (StringUtils.isNullOrEmpty(content)) {
            return null;
        }
        // 240dp in pixels, for example 480 px at density 2.0. The same value is requested for both
        // width and height.
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        // Only an exact match with AppConstants.qrcodePayTypeWx gives green. Any other value,
        // including null, gives blue.
        int color = AppConstants.qrcodePayTypeWx.equals(payType) ? Color.rgb(0, 120, 40) : Color.rgb(0, 80, 160);
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module keeps the code close to the image edges.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The dimensions are read back from the matrix rather than assumed to equal size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so pixel (x, y) sits at index y * width + x.
                    // Dark modules get the pay-type color and the rest are white.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught; the failure is logged and null is returned.
            Logger.error(TAG, "二维码生成失败: " + e.getMessage());
            return null;
        }
    }
}
