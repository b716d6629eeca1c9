/*
 * Shows the signed-in user's phone, name and avatar, and lets the user change the name or the
 * avatar. For an avatar change, a photo sheet offers the camera (after a runtime permission
 * request) or a gallery pick. Either result is turned into a file path, or into a decoded bitmap
 * that is saved to a file, and handed to ImageFilterCropActivity. The path that activity returns
 * is compressed and passed to the presenter for upload. onActivityResult is the hub: it dispatches
 * on the request codes requestName, requestPick, requestCrop and 100, and each flow ends by
 * starting the next activity for result.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.mine.contract.PersonalInfoContract.PersonalInfoView;
import com.lanlatro.epark.mine.model.PersonalInfoModel;
import com.lanlatro.epark.mine.presenter.PersonalInfoPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.helper.ImagePickerHelper;
import com.lanlatro.epark.publics.helper.mvp.popup.PopupView;
import com.lanlatro.epark.publics.helper.mvp.popup.impl.PopupViewImpl;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.util.TitleBarUtil;
import com.lanlatro.epark.util.image.CameraHelper;
import com.lanlatro.epark.util.image.PhotoSelectorHelper;
import com.lanlatro.epark.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

@RuntimePermissions
public class PersonalInfoActivity extends BasisActivity<PersonalInfoPresenter> implements View.OnClickListener, PersonalInfoView {

    /**
     * Tags for RxBus posts; onExitChoice posts false under LOGIN_EXIT_KEY so subscribers elsewhere
     * can react to a logout.
     */
    public interface EventKeys {
        String LOGIN_EXIT_KEY = "LOGIN_EXIT_FLAG";
        String HEAD_UPDATE_KEY = "HEAD_UPDATE_FLAG";
    }

    /**
     * Both sheets are built lazily on their first show and then reused for the life of the
     * activity.
     */
    private PopupView photoSheet;
    private PopupView exitSheet;
    private View headLayout;
    private CircleImageView headImage;

    private TextView userNameText;

    private UserSession userSession;
    /**
     * Created lazily in launchCamera; the request-code-100 branch reads its photo file, so while
     * it is still null that branch ends in the save-failure toast.
     */
    private CameraHelper cameraHelper;

    /**
     * Inflated in initPopupViews; its ensure and cancle buttons send clicks to this activity's
     * onClick.
     */
    private View popupView;

    /**
     * Built once in initHeadImage and reused by every loadHeadImage call.
     */
    private DisplayImageOptions displayOptions;

    private ImagePickerHelper imagePicker;

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other and from
     * 100, which the camera branch uses.
     */
    private final int requestPick = 2, requestCrop = 0, requestName = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initViews() {
        // The activity is passed both as context and as PersonalInfoView, so the presenter can
        // call back into view methods such as loadHeadImage.
        presenter = new PersonalInfoPresenter(this, this, new PersonalInfoModel());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        // Runs first so imagePicker exists before any click can reach the cancle case in onClick.
        initPopupViews();
        TitleBarUtil.initTitleBar("", this, true, null);
        userSession = UserSession.getInstance();
        headLayout = findViewById(R.id.rela_head);
        headLayout.setOnClickListener(this);
        headImage = findViewById(R.id.circle_img);
        headImage.setOnClickListener(this);
        headImage.setBorderColor(getResources().getColor(R.color.light));

        ((TextView) findViewById(R.id.user_phone)).setText(UserSession.getInstance().getUserPhone());

        findViewById(R.id.user_name_item).setOnClickListener(this);
        userNameText = findViewById(R.id.user_name);
        userNameText.setText(userSession.getUserName());

        // Must come after headImage is looked up, because loadHeadImage displays into it.
        initHeadImage();
    }

    public void initHeadImage() {
        ActivityNavigator.init(ParkApplication.getInstance());
        // The null check keeps repeated calls from rebuilding the options; a placeholder portrait
        // is shown when the URI is empty or loading fails, with disk caching on and memory caching
        // off.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).
                    showImageForEmptyUri(R.drawable.login_ic_head_portrait).
                    showImageOnFail(R.drawable.login_ic_head_portrait).
                    cacheInMemory(false).cacheOnDisk(true).
                    bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
        loadHeadImage();
    }

    private void initPopupViews() {
        imagePicker = new ImagePickerHelper(this);
        popupView = View.inflate(this, R.layout.popupview, null);
        TextView ensureView = popupView.findViewById(R.id.ensure);
        TextView cancelView = popupView.findViewById(R.id.cancle);
        ensureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 加载头像
     */
    @Override
    public void loadHeadImage() {
        String nowTime = UserSession.getInstance().getNowTime();
        // The session's nowTime is appended as a query parameter, so a new nowTime value gives a
        // new URL and therefore a new cache key, rather than reusing the image cached for the old
        // one.
        String url = RequestParams.buildPngAppUrl() + "&nowtime=" + nowTime;
        ImageLoader.getInstance().displayImage(url, headImage, displayOptions);
    }


    @Override
    public void onClick(View v) {
        // Click routing: the head row opens the photo sheet, the name row opens the name editor
        // for a result, the round image opens the full-size view, and cancle dismisses the picker.
        switch (v.getId()) {
            case R.id.rela_head: {
                showPhotoSheet();
                break;
            }

            case R.id.user_name_item: {
                // On return the name label is refreshed from the session whatever the result code
                // is.
                startActivityForResult(new Intent(this, PersonalNameActivity.class), requestName);
                break;
            }

            case R.id.circle_img: {
                startActivity(new Intent(this, PhotoActivity.class));
                break;
            }
            case R.id.cancle: {
                imagePicker.dismiss();
                break;
            }
        }
    }

    /**
     * onActivityResult 返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the name back from the session rather than from the returned intent.
            case requestName: {
                userNameText.setText(userSession.getUserName());
                break;
            }
            case requestPick: {
                if (resultCode == RESULT_OK) {
                    //调用剪切功能
                    try {
                        // The path is resolved in this order: getPathFromUri; then, if that path
                        // lacks a ".jpg" or ".png" part, the DATA column of the URI; then a bitmap
                        // decoded from the stream; and when there is no URI, the "data" parcelable
                        // extra. For example, "/sdcard/DCIM/a.jpg" is used as is, while a ".webp"
                        // path falls through to the cursor query.
                        Bitmap bmp = null;
                        Uri uri = data.getData();
                        String path = getPathFromUri(uri);

                        // contains rather than endsWith, so a path such as "/x/a.jpg.tmp" also
                        // counts as an image path here.
                        if (!TextUtils.isEmpty(path) && (path.contains(".jpg") || path.contains(".png"))) {
                            ToastUtil.debug("!TextUtils.isEmpty(path)&&path.contains(\".jpg\")||path.contains(\".png\")");
                        } else {
                            if (data != null && uri != null) {
                                ContentResolver cr = this.getContentResolver();
                                Cursor cursor = cr.query(uri, null, null, null, null);
                                if (cursor != null) {
                                    try {
                                        // Any exception raised while reading the row ends in the
                                        // outer catch and its toast.
                                        cursor.moveToFirst();
                                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                        ToastUtil.debug("cursor.moveToFirst();");
                                    } finally {
                                        cursor.close();
                                    }
                                }
                                // Decodes the full image only when no usable path was found;
                                // try-with-resources closes the stream afterwards.
                                if (TextUtils.isEmpty(path)) {
                                    try (InputStream in = cr.openInputStream(uri)) {
                                        bmp = BitmapFactory.decodeStream(in);
                                    }
                                    ToastUtil.debug("bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));");
                                }
                            } else {
                                // With no URI, the picker's result may carry a Bitmap under the
                                // "data" extra instead.
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    bmp = extras.getParcelable("data");
                                    ToastUtil.debug("bmp = extras.getParcelable(\"data\");");
                                }
                            }
                        }
                        // The crop screen always gets a "path" extra, chosen in priority order:
                        // the resolved path, then the path of the saved bitmap, then the
                        // unresolved path value.
                        Intent cropIntent = new Intent(this, ImageFilterCropActivity.class);
                        if (!TextUtils.isEmpty(path)) {
                            cropIntent.putExtra("path", path);
                        } else {
                            if (bmp != null) {
                                // The string returned by saveBitmap is sent on as the image path.
                                String savedPath = PhotoSelectorHelper.saveBitmap(bmp);
                                cropIntent.putExtra("path", savedPath);
                            } else {
                                ToastUtil.show(this, "");
                                cropIntent.putExtra("path", path);
                            }
                        }
                        startActivityForResult(cropIntent, requestCrop);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PersonalInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case requestCrop: {
                // The crop screen returns the cropped image's location in the "path" extra.
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("path");
                    uploadAvatar(path);
                }
                break;
            }

            // Camera result: the captured file comes from cameraHelper, not from the returned
            // intent.
            case 100: {

                if (resultCode == RESULT_OK) {
                    File file = null;
                    if (cameraHelper != null) {
                        file = cameraHelper.getPhotoFile();
                    }
                    // A missing or absent file skips cropping and shows the save-failure toast
                    // instead.
                    if (file != null && file.exists()) {
                        try {
                            Intent intent = new Intent(this, ImageFilterCropActivity.class);
                            intent.putExtra("path", file.getAbsolutePath());
                            startActivityForResult(intent, requestCrop);
                        } catch (Exception e) {
                            try {
                                Bitmap bmp = null;
                                Uri uri = data.getData();
                                String path = "";
                                if (uri == null) {
                                    Bundle extras = data.getExtras();
                                    if (extras != null) {
                                        bmp = extras.getParcelable("data");
                                    }
                                } else {
                                    ContentResolver cr = this.getContentResolver();
                                    Cursor cursor = cr.query(uri, null, null, null, null);
                                    if (cursor != null) {
                                        try {
                                            cursor.moveToFirst();
                                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); //获取照片路径
                                        } finally {
                                            cursor.close();
                                        }
                                    }
                                    // The stream is decoded only when the cursor gave no path.
                                    if (TextUtils.isEmpty(path)) {
                                        try (InputStream in = cr.openInputStream(uri)) {
                                            bmp = BitmapFactory.decodeStream(in);
                                        }
                                    }
                                }
                                Intent intent = new Intent(this, ImageFilterCropActivity.class);
                                if (!TextUtils.isEmpty(path)) {
                                    intent.putExtra("path", path);
                                } else {
                                    if (bmp != null) {
                                        String savedPath = PhotoSelectorHelper.saveBitmap(bmp);
                                        intent.putExtra("path", savedPath);
                                    } else {
                                        ToastUtil.show(this, "");
                                        intent.putExtra("path", path);
                                    }
                                }
                                startActivityForResult(intent, requestCrop);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(this, "相机保存失败，请您稍后再操作", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "相机保存失败，请稍后再操作", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {
        ToastUtil.show(this, "正在上传头像");
        // Compresses with 480 and 800 as bounds and returns a file name; when that name is empty
        // or the file does not exist, the upload is skipped after the toast has already been
        // shown.
        String fileName = PhotoSelectorHelper.compressImage(path, 480, 800, false);
        File file = new File(fileName);
        if (TextUtils.isEmpty(fileName) || !file.exists()) {
            return;
        }
        presenter.uploadAvatar(fileName);
    }

    private String getPathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the provider lacks the DATA column, so
                        // the path stays null instead of the read throwing.
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * The sheet has three entries mapped by index in onPhotoChoice: 0 requests camera permissions,
     * 1 opens the gallery, 2 dismisses.
     */
    private void showPhotoSheet() {
        if (photoSheet == null) {
            List<String> items = new ArrayList<>();
            items.add("");
            items.add("");
            items.add("");
            photoSheet = new PopupViewImpl(this, items);
            photoSheet.setOnItemSelectedListener(new PopupView.OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int i) {
                    onPhotoChoice(i);
                }
            });
        }
        photoSheet.show();
    }

    /**
     * The sheet has two entries mapped in onExitChoice: 0 logs out, 1 dismisses; the note is set
     * after every show.
     */
    private void showExitSheet() {
        if (exitSheet == null) {
            List<String> items = new ArrayList<>();
            items.add("");
            items.add("");
            exitSheet = new PopupViewImpl(this, items);
            exitSheet.setOnItemSelectedListener(new PopupView.OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int i) {
                    onExitChoice(i);
                }
            });
        }
        exitSheet.show();
        exitSheet.showNote("亲，您确定退出么?");
    }

    private void onExitChoice(int which) {
        if (which == 0) {
            // Order matters: the session is marked as logged out before the bus event is posted,
            // so subscribers see the new state. The login screen is then opened and this activity
            // finished.
            UserSession.getInstance().setLoggedOut(true);
            RxBus.getDefault().post(false, PersonalInfoActivity.EventKeys.LOGIN_EXIT_KEY);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (which == 1) {
            exitSheet.dismiss();
        }
    }


    private void onPhotoChoice(int which) {
        if (which == 0) {
            // The camera is reached only through the permission request, which calls
            // onCameraPermissionGranted and then launchCamera once access is granted.
            PersonalInfoPermissions.requestCameraPermissions(this);
        } else if (which == 1) {
            // The gallery pick is started directly, without a permission request here.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestPick);
        } else if (which == 2) {
            photoSheet.dismiss();
        }
    }

    /**
     * Takes a photo only when external storage is mounted; photos go to an "img" folder under the
     * app's external cache directory.
     */
    private void launchCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (cameraHelper == null) {
                cameraHelper = new CameraHelper(this, new File(ParkApplication.getInstance().getExternalCacheDir(), "img"));
            }
            cameraHelper.takePhoto();
        } else {
            ToastUtil.showShort("");
        }
    }

    /**
     * Runs once both CAMERA and READ_EXTERNAL_STORAGE are granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraPermissionGranted() {
        launchCamera();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationale(final PermissionRequest request) {
        // The rationale dialog's first callback continues the permission request and its second
        // cancels it.
        ActivityNavigator.showDialog(this, "", new ActivityNavigator.DialogCallback() {
            @Override
            public void call() {
                request.proceed();
            }
        }, new ActivityNavigator.DialogCallback() {
            @Override
            public void call() {
                request.cancel();
            }
        }, false, "", "");
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showCameraPermissionDenied() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * After "never ask again", the first dialog callback opens this app's system details settings
     * so the user can grant access by hand; the second does nothing.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraPermissionNeverAsk() {
        ActivityNavigator.showDialog(this, "", new ActivityNavigator.DialogCallback() {
            @Override
            public void call() {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, new ActivityNavigator.DialogCallback() {
            @Override
            public void call() {
            }
        }, false, "", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the permission helper so that the annotated callbacks above
        // fire.
        PersonalInfoPermissions.handleCameraResult(this, requestCode, grantResults);
    }
}
