/*
 * Ties the camera to the activity lifecycle: onResume opens and sets up the camera, onPause
 * releases it, and the preview starts once both the camera and the preview surface exist,
 * whichever comes last. Each preview frame goes through a ZXing reader limited to retail barcode
 * formats. A decoded code starts one Payke request, and the requesting flag drops frames until
 * that request fails. Product fields are handed over through public static fields rather than the
 * intent, so the next screen reads them after this one has finished.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.priviria.ikidanenippon.Manager.PaykeEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.ProductDetailRequest;
import com.priviria.ikidanenippon.model.Json.ProductDetailResponse;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scans a product's barcode in the camera preview, asks Payke for the product and leaves it in
 * TITLE, NAME, IMAGE, DETAIL and SPEC for ShowProductDetailPageActivity, which it opens with the
 * code as "result". flesh_control turns the torch on and off. An unknown code or a failed request
 * tells the user and scanning goes on; the same code is not asked again until another is read or
 * the failure dialog's retry is pressed.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Written only on a successful lookup, just before the product page opens; they keep the last
     * product until the next success.
     */
    public static String TITLE;
    public static String NAME;
    public static ProductDetailResponse.Image[] IMAGE;
    public static String DETAIL;
    public static String SPEC;

    /**
     * Non-null only between onResume and onPause.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by the surface callbacks; together with camera != null, it decides which callback starts
     * the preview.
     */
    private boolean hasSurface = false;
    /**
     * Mirrors the flash mode this activity last set; it is reset on resume because the camera is
     * opened anew.
     */
    private boolean torchOn = false;
    // true from reading a code until its product fails to come; frames are skipped meanwhile
    private boolean requesting = false;
    // the code whose lookup failed last
    private String failedCode;
    /**
     * One reader is reused for every frame and reset after each decode attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    int getResourceID() {
        return R.layout.capture_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Limiting the formats to EAN-13, EAN-8, UPC-A and UPC-E keeps the reader from trying QR
        // and other types on every frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        // The hints are set once; decodeWithState reuses them for every frame.
        reader.setHints(hints);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // The surface callbacks set hasSurface, which onResume checks.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // Rotation constants 0 to 3 times 90 give degrees. For example, sensor orientation 90 with
        // the display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90, and at ROTATION_90 gives (90
        // - 90 + 360) % 360 = 0. Adding 360 keeps the value non-negative before the modulo:
        // orientation 0 at ROTATION_270 gives (0 - 270 + 360) % 360 = 90.
        camera.setDisplayOrientation((info.orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360);
        Camera.Parameters parameters = camera.getParameters();
        // getSupportedFocusModes may return null, hence the check; continuous picture focus is set
        // only where it is supported, because setParameters rejects unsupported values.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        torchOn = false;
        // Registered on every resume, because onPause clears it and the camera object is new.
        camera.setPreviewCallback(this);
        // If the surface already exists, surfaceCreated will not fire again, so the preview starts
        // here; otherwise surfaceCreated starts it.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed before release so that no frame reaches onPreviewFrame after the
        // camera is released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Nulled so that a surfaceCreated arriving while paused does not start a preview on a
        // released camera.
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            // Binding the surface can throw IOException; the preview then stays stopped and no
            // frames arrive.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This only clears the flag; stopping the camera is left to onPause.
        hasSurface = false;
    }

    /**
     * A preview frame in NV21: its first width × height bytes are the luminance the code is read
     * from.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // While a lookup is pending, frames are dropped so that one code does not start several
        // requests.
        if (requesting) {
            return;
        }
        // The preview size is read for each frame so that the luminance size always matches the
        // current preview.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame (left 0, top 0, full width and height), and false means
        // no horizontal flip; for a 640 × 480 preview, the reader uses the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String code;
        try {
            // HybridBinarizer turns the luminance into black and white before decoding.
            code = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ReaderException covers a missing barcode as well as checksum and format errors; the
            // method just waits for the next frame.
            return;
        } finally {
            // The reset runs on success and failure alike, clearing reader state before the next
            // frame.
            reader.reset();
        }
        // Suppose code A fails: frames showing A are ignored, but a different code B is looked up,
        // and if B fails too it replaces A, so A can be asked for again.
        if (!code.equals(failedCode)) {
            getProductDetail(code);
        }
    }

    /**
     * Asks Payke for the product with the request ShowProductDetailPageActivity builds.
     */
    private void getProductDetail(final String code) {
        // Set before the call so that frames arriving during the request are dropped; only a
        // failure clears it, since success finishes the activity.
        requesting = true;
        SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Both values come from the "user" preferences; either is null if it was never stored.
        String payke_user_id = preference.getString("payke_user_id", null);
        String latlng = preference.getString("latitude_and_longitude", null);
        ProductDetailRequest request = new ProductDetailRequest();
        // The auth key is the user id followed by the partner key, hashed through
        // SHA256Encrypt.bin2hex and uppercased; a null id enters the concatenation as the text
        // "null".
        request.auth_key = SHA256Encrypt.bin2hex(payke_user_id + "YOUR_PARTNER_KEY").toUpperCase();
        request.partner_id = Constant.PAYKE_PARTNER_ID;
        request.user_id = payke_user_id;
        // Defaults to 0 when no Payke language has been stored.
        request.lang = preference.getInt("payke_language", 0);
        if (latlng != null) {
            // The stored value has the form "lat,lng"; for example, "12.5,34.25" gives lat 12.5
            // and lng 34.25.
            String[] parts = latlng.split(",");
            request.lat = Double.valueOf(parts[0]);
            request.lng = Double.valueOf(parts[1]);
        } else {
            // With no stored position, both coordinates are sent as Double.MIN_VALUE, the smallest
            // positive double, not as zero or a negative value.
            request.lat = Double.MIN_VALUE;
            request.lng = Double.MIN_VALUE;
        }
        request.item_id = code;

        // Enqueued asynchronously; Retrofit on Android delivers the callbacks on the main thread,
        // so the fields and views below are touched there.
        Call<ProductDetailResponse> call = PaykeEngine.getInstance().getPaykeManager().apiProductDetail.getProductDetail(request);
        call.enqueue(new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                ProductDetailResponse product = response.body();
                // A 2xx reply with a body counts as found; any other status or an empty body is
                // treated as an unknown code.
                if (response.isSuccessful() && product != null) {
                    TITLE = product.title;
                    NAME = product.name;
                    IMAGE = product.image;
                    DETAIL = product.detail;
                    SPEC = product.spec;
                    // The static fields are set before the next screen starts, so they are ready
                    // when it reads them.
                    Intent intent = new Intent(CaptureActivity.this, ShowProductDetailPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", code);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing releases the camera through onPause and ends scanning; pressing
                    // back on the product page does not return here.
                    finish();
                } else {
                    // Scanning is re-enabled, but the code is remembered so that frames still
                    // showing it do not request the same unknown product in a loop.
                    requesting = false;
                    failedCode = code;
                    Toast.makeText(CaptureActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                requesting = false;
                failedCode = code;
                Toast.makeText(CaptureActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                // Unlike an unknown code, a network failure also offers the retry dialog.
                netWorkFailureDialog(code);
            }
        });
    }

    private void netWorkFailureDialog(final String code) {
        // No dialog is shown while the activity is finishing, because showing one then would fail
        // to attach its window.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A retry calls getProductDetail directly, skipping the failedCode check in
                    // onPreviewFrame, and sets requesting again.
                    getProductDetail(code);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Turns the torch on or off.
     */
    void setFlesh_control() {
        // Valid only while the camera is open, between onResume and onPause.
        Camera.Parameters parameters = camera.getParameters();
        // When torchOn is true, the flash is turned off; otherwise FLASH_MODE_TORCH gives a steady
        // light.
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        // Flipped after setParameters, so the flag changes only if the camera accepted the mode
        // without throwing.
        torchOn = !torchOn;
    }
}
