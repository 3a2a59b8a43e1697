/*
 * Takes a photo with the system camera and reads a QR code from it with ZXing. onCreate sends the
 * capture request at once. onActivityResult turns the returned bitmap into an ARGB pixel array,
 * binarizes it and decodes the text, which goes back in the result extra. The activity finishes in
 * every case, and the caller sees RESULT_OK only when decoding succeeded.
 */
package com.rallevel.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 用系统相机拍照，识别照片中的二维码，结果放在 extra result 中返回
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_TAKE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Without an output URI the camera returns only a small thumbnail under the data
            // extra, so decoding runs on that low-resolution image.
            Bitmap photo = (Bitmap) data.getParcelableExtra("data");
            if (photo != null) {
                int width = photo.getWidth();
                int height = photo.getHeight();
                int[] pixels = new int[width * height];
                // The stride equals the width, so row y starts at pixels[y * width].
                photo.getPixels(pixels, 0, width, 0, 0, width, height);
                try {
                    String result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(width, height, pixels)))).getText();
                    setResult(RESULT_OK, new Intent().putExtra("result", result));
                } catch (Exception e) {
                    Log.i("url", "onActivityResult: 未识别到二维码 " + e);
                }
            }
        }
        finish();
    }
}
