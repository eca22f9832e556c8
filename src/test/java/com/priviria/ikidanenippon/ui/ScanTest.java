/*
 * Robolectric tests for the barcode scanner and the product page it opens. setUp clears the user
 * preferences and gives them a language, a payke user id and a stored location, and adds one
 * camera to ShadowCamera so the scanner can open it. openScanner calls the preview surface's
 * callbacks itself to start the camera, and frame draws an EAN-13 code into an NV21 buffer that
 * goes to the preview callback as a camera frame. The product page tests fill CaptureActivity's
 * static fields directly rather than scanning, and those statics stay set between tests.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.CouponsTest.click;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.calvevia.AspectRatioImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.ProductDetailResponse;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private ReplacementServer server;

    @Before
    public void setUp() {
        TestSupport.openClicks();
        server = ReplacementServer.shared();
        server.setDown(false);
        server.clearRequests();
        // The stored latitude and longitude are expected in the product and coupon requests below.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear()
                .putString("language", "en").putString("payke_user_id", "PK000001").putInt("payke_language", 1)
                .putString("latitude_and_longitude", "35.6925,139.7716").commit();
        // Registers camera id 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private List<ReplacementServer.Request> asked(String path) {
        // Requests whose path matches exactly, kept in the order they were made.
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The scanner with its preview on screen, and its camera. */
    private Camera openScanner(CaptureActivity activity) {
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        // Robolectric does not create the surface by itself, so the callbacks are called by hand;
        // surfaceCreated is where the scanner starts its camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the scanner's private "camera" field by reflection, so it depends on that field
        // name.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A preview frame in NV21 holding the EAN-13 barcode of the code. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 is a full-size luma plane followed by a half-size chroma plane, so a 640x480
        // preview needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, leaving a grey image whose brightness alone carries the code.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A bar becomes black luma 0 and a space white luma 255.
                nv21[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void scanningABarcodeOpensItsProduct() throws Exception {
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        Camera camera = openScanner(activity);
        // Each click of the flash control switches the torch on, then off again.
        click(activity.findViewById(R.id.flesh_control));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(activity.findViewById(R.id.flesh_control));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        shadowOf(camera).invokePreviewCallback(frame(camera, "4901234567894"));
        // The scanner finishes itself once a known code's product has been found.
        waitFor(activity::isFinishing);
        ReplacementServer.Request asked = asked("/payke/v1/products").get(0);
        assertTrue(asked.body.contains("\"item_id\":\"4901234567894\""));
        // The product request carries the scanned code and the stored latitude.
        assertTrue(asked.body.contains("\"lat\":35.6925"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProductDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4901234567894", next.getExtras().getString("result"));

        ShowProductDetailPageActivity product = Robolectric.buildActivity(ShowProductDetailPageActivity.class, next).setup().get();
        LinearLayout describe = product.findViewById(R.id.show_product_detail_page_describe_item);
        // The product page shows six items in order: the title, the name, two images, the detail
        // and the spec.
        assertEquals(6, describe.getChildCount());
        assertEquals("Green tea", ((TextView) describe.getChildAt(0)).getText().toString());
        assertEquals("Uji Sencha 100 g", ((TextView) describe.getChildAt(1)).getText().toString());
        assertTrue(describe.getChildAt(2) instanceof AspectRatioImageView);
        assertTrue(describe.getChildAt(3) instanceof AspectRatioImageView);
        assertEquals("Leaf tea from Uji, Kyoto.", ((TextView) describe.getChildAt(4)).getText().toString());
        assertEquals("100 g, best before 12 months", ((TextView) describe.getChildAt(5)).getText().toString());
    }

    @Test
    public void anUnknownCodeIsToldAndScanningGoesOn() throws Exception {
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        Camera camera = openScanner(activity);
        shadowOf(camera).invokePreviewCallback(frame(camera, "4006381333931"));
        // An unknown code gives the "Update failed." toast and leaves the scanner open.
        waitFor(() -> "Update failed.".equals(ShadowToast.getTextOfLatestToast()));
        // the same unknown code is not asked again; another code is
        shadowOf(camera).invokePreviewCallback(frame(camera, "4006381333931"));
        shadowOf(camera).invokePreviewCallback(frame(camera, "4987654321018"));
        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("4006381333931", "4987654321018"), asked("/payke/v1/products").stream()
                .map(r -> r.body.replaceAll(".*\"item_id\":\"(\\d+)\".*", "$1")).collect(Collectors.toList()));
        // The found product's title is left in CaptureActivity's static TITLE.
        assertEquals("Eye drops", CaptureActivity.TITLE);
    }

    private ShowProductDetailPageActivity productPage() {
        // These statics are the data the product page shows; nulls and an empty image array keep
        // the page to just its title.
        CaptureActivity.TITLE = "Green tea";
        CaptureActivity.NAME = CaptureActivity.DETAIL = CaptureActivity.SPEC = null;
        CaptureActivity.IMAGE = new ProductDetailResponse.Image[0];
        Bundle extras = new Bundle();
        extras.putString("result", "4901234567894");
        return Robolectric.buildActivity(ShowProductDetailPageActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void productPageStripsTheNearbyCouponsAPageAtATime() throws Exception {
        ShowProductDetailPageActivity activity = productPage();
        RecyclerView strip = activity.coupon_list;
        // Waits for ten coupons and for the first row to be laid out before reading it.
        waitFor(() -> strip.getAdapter().getItemCount() == 10 && strip.findViewHolderForAdapterPosition(0) != null);
        ReplacementServer.Request asked = asked("/v1/coupons").get(0);
        assertEquals("10", asked.query.get("limit"));
        assertEquals("35.6925,139.7716", asked.query.get("location"));
        // A product page asks for ten coupons near the stored location and names no store group.
        assertNull(asked.query.get("coupon_store_group_id"));
        assertEquals("Kanda Drugstore", CouponsTest.text(strip, 0, R.id.coupon_list_item_text_title));

        // A 3000 px/s fling to the left, run for one second of looper time, moves the strip by
        // exactly one strip width, one page.
        strip.getOnFlingListener().onFling(3000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(strip.getWidth(), strip.computeHorizontalScrollOffset());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCouponDetailPageActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 opens its coupon detail with a positive coupon id.
        assertTrue(next.getIntExtra("CouponId", 0) > 0);
    }

    @Test
    public void theCameraRefusedIsTold() {
        ShowProductDetailPageActivity activity = productPage();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(activity.header_show_detail_page_camera_image);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // This reads and discards the intent the permission request started, so the null check
        // below sees only what the denial starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        // 2 is passed as the camera request code; a denial shows the toast and opens no scanner.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.this_function_need_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity.header_show_detail_page_camera_image);
        // With the permission granted, the camera button opens the scanner.
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
