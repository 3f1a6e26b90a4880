package com.google.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps: makes one from a text (optionally with an image in the middle) and reads the
 * code back out of a bitmap.
 */
public class EncodeUtils {

    /**
     * Builds a QR code bitmap of the given size for content, black on white. A center image is
     * drawn over the middle fifth of the code; the code then uses the highest error correction so
     * it still reads.
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap centerImage) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8, so text outside ASCII encodes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // Level H restores about 30% of the codewords. The image covers a fifth of each side,
        // about 1/25 of the area.
        hints.put(EncodeHintType.ERROR_CORRECTION, centerImage != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // Scales the code up to width x height. Empty content or a negative size throws
        // IllegalArgumentException.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (centerImage != null) {
            // With width 500, the image is 100 wide and starts at x = 200.
            int logoWidth = width / 5;
            int logoHeight = height / 5;
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            Canvas canvas = new Canvas(bitmap);
            // With a null source rect, the whole image is stretched into the square, even when its
            // aspect ratio differs.
            canvas.drawBitmap(centerImage, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }

    /**
     * Decodes the code shown in bitmap; null when the bitmap holds no readable code.
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time per image. No POSSIBLE_FORMATS is given, so every format is
        // tried.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
