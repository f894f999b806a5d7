/*
 * Collects photos of an identity document for real-name verification and submits them with the
 * identity details passed in by the caller. For an ID card (type 0) it needs the front, back and a
 * handheld shot; for a passport it needs the page and a handheld shot. Tapping a slot records
 * which slot is being filled in imgType and opens a bottom sheet. The sheet's buttons set
 * typePhoto and request permissions; the permission callback then opens the camera or the album.
 * onActivityResult sends the chosen image to the system crop screen, decodes the cropped file and
 * uploads it. The upload callback stores the returned URL for the slot in imgType, and confirm
 * posts everything once every required URL is present.
 */
package com.quarito.app.newadd.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.FileUtilcll;
import com.quarito.app.util.PermissionsUtils;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PassportVerifyActivity extends BaseActivity implements View.OnClickListener {

    //类型 0为身份证 1为护照
    private int type;
    /**
     * name, passport, country and birth come from the launching intent in onCreate and are sent
     * unchanged in passportVerify; a missing extra stays null.
     */
    private String name;
    private String passport;
    private String birth;
    private String country;
    /**
     * The three URL fields are filled only by a successful upload, and an empty or null value
     * means that slot is still missing when confirm is pressed.
     */
    private String insideImgUrl;
    private String handheldImgUrl;
    private String negativeImgUrl;
    /**
     * Selects the slot for the next upload: 0 is front or passport page, 1 is handheld, 2 is back.
     * It is set on tap and read only when the upload succeeds, so the slot tapped last at that
     * moment gets the URL.
     */
    private int imgType = 0;

    private ImageView iv_passport_inside;//上传正面或者护照页
    private ImageView iv_passport_handheld;//上传手持正面或者护照页
    private ImageView iv_passport_negative;//上传反面
    private Button btn_confirm;
    private TextView tv_desc;

    /**
     * Each request replaces this with a new TreeMap, so the keys are passed on in sorted order.
     */
    private SortedMap<String, String> params;

    private Dialog mDialog;

    private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";// 裁剪后图片的保存位置
    /**
     * The crop screen writes its output to this URI, and the CROP_RESULT_CODE branch reads it
     * back. Every crop therefore overwrites the same file.
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION); // 传递路径
    /**
     * These request codes tell the three results apart in onActivityResult.
     */
    private static final int ALBUM_RESULT_CODE = 1000; // 相册
    private static final int CAMERA_RESULT_CODE = 1001; // 相机
    private static final int CROP_RESULT_CODE = 1002; // 裁剪
    /**
     * The same three permissions are checked whether the user chose the camera or the album.
     */
    String[] permissions = {
            //定义需要的执行的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Built in initView and stored here so that both sheet buttons can pass the same callback to
     * chekPermissions.
     */
    private PermissionsUtils.IPermissionsResult permissionsResult;

    /**
     * Set by openSysCamera and read again when the camera returns, because with EXTRA_OUTPUT the
     * photo lives in this file rather than in the result intent.
     */
    private File imgFile;
    private Uri imgUriOri;
    /**
     * 获取到的图片路径
     */
    private String imgPathOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_verify);
        setBarTitle(mContext.getResources().getString(R.string.string_real_name_verfied));
        // A missing "type" extra defaults to 0, the ID card layout.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        passport = getIntent().getStringExtra("passport");
        country = getIntent().getStringExtra("country");
        birth = getIntent().getStringExtra("birth");
        initView();
    }

    private void initView() {
        iv_passport_inside = findViewById(R.id.iv_passport_inside);
        iv_passport_handheld = findViewById(R.id.iv_passport_handheld);
        iv_passport_negative = findViewById(R.id.iv_passport_negative);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_desc = findViewById(R.id.tv_desc);

        iv_passport_inside.setOnClickListener(this);
        iv_passport_handheld.setOnClickListener(this);
        iv_passport_negative.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // An ID card shows three placeholder slots. A passport hides the back slot, so imgType 2
        // can only arise for ID cards.
        if (type == 0) {
            iv_passport_inside.setImageResource(R.mipmap.img_idcard_inside);
            iv_passport_handheld.setImageResource(R.mipmap.img_idcard_handed);
            iv_passport_negative.setImageResource(R.mipmap.img_idcard_negative);
            iv_passport_negative.setVisibility(View.VISIBLE);
            tv_desc.setText(R.string.string_idcard_photo_des);
        } else {
            iv_passport_inside.setImageResource(R.mipmap.img_passport_inside);
            iv_passport_handheld.setImageResource(R.mipmap.img_passport_outside);
            iv_passport_negative.setVisibility(View.GONE);
            tv_desc.setText(R.string.string_passport_photo_des);
        }

        /**
         * 权限结果回调
         */
        permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // typePhoto is set by the sheet button just before the permission check, so this
                // opens the source the user picked.
                if (typePhoto == 0) {
                    openSysAlbum();
                } else if (typePhoto == 1) {
                    openSysCamera();
                }
            }

            @Override
            public void forbitPermissons() {
                // On denial nothing is opened and the sheet stays up.
                ToastUtil.show(PassportVerifyActivity.this, PassportVerifyActivity.this.getResources().getString(R.string.string_permission_by_user));
            }
        };
    }

    //1 表示打开系统相机  ，0表示打开系统相册
    private int typePhoto = 0;

    /**
     * A new Dialog is built on every tap and kept in mDialog, so the crop result can close the one
     * shown last.
     */
    private void showSelectImgDialog() {
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_selecet_img_type, null);
        Button btnTakePhoto = (Button) inflate.findViewById(R.id.btn_take_photo);
        Button btnAlbum = (Button) inflate.findViewById(R.id.btn_album);
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typePhoto must be set before chekPermissions, because the granted callback may
                // run right away and reads it.
                typePhoto = 1;
                PermissionsUtils.getInstance().chekPermissions(PassportVerifyActivity.this, permissions, permissionsResult);
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePhoto = 0;
                PermissionsUtils.getInstance().chekPermissions(PassportVerifyActivity.this, permissions, permissionsResult);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });

        mDialog.setContentView(inflate);
        Window dialogWindow = mDialog.getWindow();
        // The sheet is anchored to the bottom and stretched to full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_passport_inside:
                imgType = 0;
                showSelectImgDialog();
                break;
            case R.id.iv_passport_handheld:
                imgType = 1;
                showSelectImgDialog();
                break;
            case R.id.iv_passport_negative:
                imgType = 2;
                showSelectImgDialog();
                break;
            case R.id.btn_confirm:
                // Checks run in a fixed order: front, back, then handheld for ID cards, and page,
                // then handheld for passports. The first missing image shows its toast and no
                // request is sent.
                if (type == 0) {
                    if (StringUtil.isEmpty(insideImgUrl)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.string_upload_idcard_positive));
                    } else if (StringUtil.isEmpty(negativeImgUrl)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.string_upload_idcard_negative));
                    } else if (StringUtil.isEmpty(handheldImgUrl)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.string_upload_idcard_handed));
                    } else {
                        passportVerify();
                    }
                } else {
                    if (StringUtil.isEmpty(insideImgUrl)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.string_upload_passport_inside));
                    } else if (StringUtil.isEmpty(handheldImgUrl)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.string_upload_passport_hand));
                    } else {
                        passportVerify();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the identity fields and the uploaded image URLs in one POST. On success it marks the
     * cached user as pending and returns RESULT_OK to the caller.
     */
    private void passportVerify() {
        params = new TreeMap<>();
        params.put("name", name);
        params.put("dateOfBirth", birth);
        params.put("fcountry", country);
        params.put("code", passport);
        // Appending "" turns the int into the string "0" or "1".
        params.put("ftype", type + "");
        if (type == 0) {
            // The URLs are joined by commas in the order front, back, handheld, for example
            // "u1,u2,u3". A passport sends only "u1,u2".
            params.put("imageAdd", insideImgUrl + "," + negativeImgUrl + "," + handheldImgUrl);
        } else {
            params.put("imageAdd", insideImgUrl + "," + handheldImgUrl);
        }

        showLoading(R.string.string_loading);
        XRequest.requestApiPost("/app/v1/user/identityByPassport", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {
                dismissLoading();
                ToastUtil.show(mContext, getResources().getString(R.string.string_passpport_verifying));
                // The cached user's m_realvalidate is set to 0 and saved before finishing, so
                // screens opened later read the new value.
                UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(0);
                DataUtil.saveUserInfo();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String result) {
                dismissLoading();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void needLogin() {
                // Results with request code 1005 match no case in this activity's onActivityResult
                // switch.
                LoginUtil.goLoginActivityForResult(mContext, 1005);
            }
        });
    }

    /**
     * 打开系统照相机
     */
    private void openSysCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置数据获取途径
        try {
            // If creating the file throws, imgFile keeps its earlier value, which may be null;
            // when it is null no camera is started.
            imgFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imgFile != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                imgUriOri = Uri.fromFile(imgFile);
            } else {
                /*7.0以上要通过FileProvider将File转化为Uri*/
                imgUriOri = FileProvider.getUriForFile(this, "com.btop.trade.fileprovider", imgFile);
            }
            // EXTRA_OUTPUT makes the camera write the full-size photo into imgFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(intent, CAMERA_RESULT_CODE);
        }

    }

    /**
     * 打开系统相册
     */
    private void openSysAlbum() {
        /**
         * 打开选择图片的界面
         */
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result's data URI points at the picked image, and ALBUM_RESULT_CODE passes it
        // straight to cropPic.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//相片类型
        startActivityForResult(intent, ALBUM_RESULT_CODE);
    }

    /**
     * 创建原图的临时路径
     * 表示从系统相机中获取图片转存的路径
     */
    private File createOriImageFile() throws IOException {
        // The name has one-second resolution, and createTempFile adds random characters, so two
        // shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;

        // The directory sits in the app-specific external Pictures folder and is created on first
        // use.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imgPathOri = image.getAbsolutePath();
        return image;
    }

    /**
     * A null URI returns without starting the crop, so nothing is uploaded. This happens, for
     * example, when getImageContentUri finds no file.
     */
    private void cropPic(Uri uri) {
        if (uri == null) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置的是16:9
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        // 320 by 180 keeps the 16:9 ratio set above, so the crop screen does not need to distort
        // the image.
        intent.putExtra("outputY", 180);
        intent.putExtra("scale",true);
        // With return-data false the result is written to imageUri rather than sent back as a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_RESULT_CODE);
    }

    /**
     * 根据文件路径获取到 contentUri
     *
     * @param imageFile
     * @return content Uri
     */
    private Uri getImageContentUri(File imageFile) {
        // Looks up the MediaStore row whose DATA column equals this path and builds a content URI
        // from its _ID. If there is no row and the file exists, it inserts one and returns the new
        // URI; otherwise it returns null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, shot or crop is ignored, leaving the slots and URLs as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ALBUM_RESULT_CODE:
                cropPic(data.getData());
                break;

            case CAMERA_RESULT_CODE:
                Uri uri = null;
                // The camera case reads the file chosen in openSysCamera, converted to a content
                // URI for the crop screen.
                uri = getImageContentUri(imgFile);
                cropPic(uri);
                break;

            case CROP_RESULT_CODE:
                // The sheet stays open through picking and cropping and is only closed here, once
                // a crop has come back.
                mDialog.cancel();
                InputStream is = null;
                Bitmap bitmap = null;
                try {
                    is = this.getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(is);
                    String path = FileUtilcll.saveFile(this, "crop.jpg", bitmap);
                    L.e("裁剪图片地址->" + path);
                    upLoadImg(path, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Uploads the file at path with empty params. On success it shows the bitmap in the slot
     * picked by imgType and stores the server URL for that slot.
     */
    private void upLoadImg(String path, Bitmap bitmap) {
        showLoading(R.string.string_loading);
        params = new TreeMap<>();
        XRequest.requestUploadImg("/app/v1/user/upload", path, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {
                dismissLoading();
                switch (imgType) {
                    case 0:
                        iv_passport_inside.setImageBitmap(bitmap);
                        // The response is expected to hold a "data" map with a "url" entry, and
                        // that URL is what passportVerify later sends.
                        insideImgUrl = ((Map) datas.get("data")).get("url").toString();
                        break;
                    case 1:
                        iv_passport_handheld.setImageBitmap(bitmap);
                        handheldImgUrl = ((Map) datas.get("data")).get("url").toString();
                        break;
                    case 2:
                        iv_passport_negative.setImageBitmap(bitmap);
                        negativeImgUrl = ((Map) datas.get("data")).get("url").toString();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(String result) {
                dismissLoading();
                ToastUtil.show(mContext, result);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 1005);
            }
        });
    }
}
