// Stand-in for the baozi Zxing CaptureActivity (a camera QR scanner, i.e. a device): there is no
// camera here, so it says so and finishes with RESULT_CANCELED and no data. A test supplies the
// "ScanResult" extra the way the scanner would.
package com.baozi.Zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫描二维码\n此设备没有摄像头");
        setContentView(text);
        setResult(RESULT_CANCELED);
        finish();
    }
}
