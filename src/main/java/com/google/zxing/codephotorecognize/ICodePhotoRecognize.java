/*
 * Contract between the scan screen and the recognition code: View supplies the camera manager,
 * handler and viewfinder and receives decode results, while the outer interface only requires
 * pauseRecognize.
 */
package com.google.zxing.codephotorecognize;

import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.preview.QrCodeForegroundPreview;

public interface ICodePhotoRecognize {

    public interface View {

        public void drawViewfinder();

        public void handleDecode(Result result);

        public void playScanAnim();

        public void stopScanAnim();

        public CameraManager getCameraManager();

        public Handler getHandler();

        public QrCodeForegroundPreview getViewfinderView();

    }

    public interface Presentor {
    }

    public void pauseRecognize();

}
