/*
 * Exercises the scan screen through its album path. qrImage draws a QR code into a temporary PNG,
 * and pickFromAlbum taps the album button and answers the pick request with that file. The tests
 * then idle in rounds until an activity, dialog or toast appears. The decoded text decides the
 * outcome: an order link leads to paying an arrear, plain text appears in a dialog, a code in
 * manual mode goes to fast charging, and a picture without a code gives a failure toast. One test
 * instead builds the camera surface and checks the crop rectangle against the scan window.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PayActivityTest;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.parking.ui.activity.ScanActivity;
import com.lanlatro.epark.parking.ui.activity.ScanParkDetailActivity;
import com.lanlatro.epark.parking.ui.activity.PayResultActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.activity.FastChargeActivity;
import com.synedex.zxing.ScanController;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen's album path: a picked picture is decoded with zxing and the fragment and its
 * presenter act on the text. The camera path needs a device and is not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        // Kept for building intents outside an activity, as the charging-mode test does.
        app = RuntimeEnvironment.getApplication();
        // ButterKnife ignores clicks until its posted re-enable has run; one left pending by an
        // earlier test is dropped with that test's main looper.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is made accessible and set on null.
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The scanned order, the user's own arrear, is paid as a back order (flag 4) from the wallet. */
    @Test
    public void orderCodeFromAlbumOpensTheOrderToPayIt() throws Exception {
        // 1000 shows as 10.00元 on the pay screen; the 400 arrear is 4.00元 and leaves 600.
        State.User user = PayActivityTest.logIn(1000);
        State.Order arrear = PayActivityTest.arrear(user, 400);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The code carries the arrear's id as the orderid parameter of a URL.
        pickFromAlbum(scan, qrImage("http://server.host.example:8070/pay?orderid=" + arrear.id));

        Intent next = waitForNextActivity(scan);
        assertEquals(ScanParkDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ScanParkDetailActivity.class, next).setup().get();
        AppStart.waitFor(() -> detail.findViewById(R.id.btn_detail_pay).getVisibility() == View.VISIBLE);
        assertTrue(PayActivityTest.text(detail, R.id.tx_detail).contains("应付金额：4.00元"));
        detail.findViewById(R.id.btn_detail_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Flag FROM_TYPE_4 together with the back-state flag marks the payment as a back order.
        assertEquals(PayActivity.FROM_TYPE_4, payIntent.getIntExtra(PayActivity.FROM_FLAG_KEY, 0));
        assertTrue(payIntent.getBooleanExtra(PayActivity.BACK_STATE_FLAG_KEY, false));
        PaySubActivity pay = PayActivityTest.payScreen(payIntent, "10.00元");
        pay.findViewById(R.id.pay_btn).performClick();
        // The result screen must report a successful payment.
        assertTrue(((PayResultInfo) AppStart.started(PayResultActivity.class)
                .getSerializableExtra("PayResultInfo")).payState);
        assertEquals("DONE", arrear.status);
        assertEquals(600, user.balance);
    }

    @Test
    public void textWithoutOrderIsShownForCopyAndPictureWithoutCodeFails() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A plate-like text matches no order, so it is shown for copying and nothing is started.
        pickFromAlbum(scan, qrImage("粤B12345"));
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("粤B12345", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(scan).getNextStartedActivity());

        File blank = folder.newFile("blank.png");
        // A new TYPE_INT_RGB image is all black and holds no code.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", blank);
        pickFromAlbum(scan, blank);
        // Up to 100 rounds of 50 ms, about 5 s, are allowed for the failure toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("扫描失败，请重新扫描！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void chargingModeHandsTheCodeToChargingAndClosesAfterIt() throws Exception {
        // TYPE_MANUAL puts the scan screen in the mode where decoded text goes to fast charging.
        Intent chargeMode = new Intent(app, ScanActivity.class).putExtra(ScanFragment.KEY_SCAN_FROM_TYPE, ScanFragment.TYPE_MANUAL);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, chargeMode).setup().get();
        pickFromAlbum(scan, qrImage("320101"));

        Intent charge = waitForNextActivity(scan);
        assertEquals(FastChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("320101", charge.getStringExtra(FastChargeFragment.KEY_PILE_CODE));
        // Answering the charge screen with RESULT_OK must make the scan screen finish.
        shadowOf(scan).receiveResult(charge, Activity.RESULT_OK, null);
        assertTrue(scan.isFinishing());
    }

    /** The camera's picture is cropped to the scan window where it lies on the camera's surface. */
    @Test
    @Config(qualifiers = AppStart.PHONE)
    public void cameraPictureIsCroppedToTheScanWindow() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView surface = scan.findViewById(R.id.surface_view);
        View window = scan.findViewById(R.id.scan_crop_layout);
        ScanController controller = null;
        // Calling surfaceCreated by hand on each callback of Robolectric's fake holder plays the
        // moment a real surface appears; controller keeps the last callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            controller = (ScanController) callback;
            callback.surfaceCreated(surface.getHolder());
        }
        // The surface lies below the title bar; the window's parent covers the surface. The
        // picture is turned upright, so its width is the camera's height.
        Point camera = controller.getCameraManager().getCameraResolution();
        Rect crop = controller.getFramingRect();
        // Surface pixels scale to picture pixels, with the multiplication done before the integer
        // division. For example, a left of 100 with camera.y 720 on a 1080-wide surface gives
        // 72000 / 1080 = 66.
        assertEquals(window.getLeft() * camera.y / surface.getWidth(), crop.left);
        assertEquals(window.getTop() * camera.x / surface.getHeight(), crop.top);
    }

    private File qrImage(String text) throws Exception {
        // UTF-8 keeps non-ASCII text such as the plate's 粤 decodable.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set bit is a dark module, so the picture is black on white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // An unnamed file is unique, so several codes in one test do not clash.
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Taps the album button and answers the gallery's pick request with the file.
     */
    private void pickFromAlbum(ScanActivity scan, File picture) {
        scan.findViewById(R.id.iv_album).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick must ask for the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The result hands back the file's Uri as the picked picture.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private Intent waitForNextActivity(ScanActivity scan) throws InterruptedException {
        Intent next = null;
        // Each round sleeps and then runs the main looper, for up to about 5 s; assertNotNull
        // fails the test if nothing was started.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    private android.app.Dialog waitForDialog() throws InterruptedException {
        // Same bounded polling as for activities, ending with the latest dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() throws InterruptedException {
        // The sleep lets work on other threads post to the main looper, and idle then runs what
        // was posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
