/*
 * Registers a new base account through a form screen that collects phone, password, SMS code and
 * business and bank details, plus grid photos and one license photo, and posts them all as one
 * request. Grid photos come from the picker library: their results return through onActivityResult
 * into loadAdpater and the static uploadListImg. The license photo uses the capture base class,
 * whose onPhotoTaked callback stores a path when tag is 2. getRegister later reads both sources,
 * turns each image into a 200x200 thumbnail encoded as Base64 text, and sends it. A code button
 * starts a 60 second countdown, and a share dialog sends a fixed web link through the UMeng share
 * SDK.
 */
package com.weldarex.e_card.card.jide.jide_login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.base.BaseCaptureActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.dialog.ThreeButtonDialog;
import com.weldarex.e_card.card.entity.ShareBean;
import com.weldarex.e_card.card.person.person_main.activity.ContentActivity;
import com.weldarex.e_card.helper.ImageTools;
import com.weldarex.e_card.utils.PhoneUtils;
import com.weldarex.pictureselector.SelectModel;
import com.weldarex.pictureselector.intent.PhotoPickerIntent;
import com.weldarex.pictureselector.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class JideRegisterActivity extends BaseCaptureActivity implements View.OnClickListener{
    String pathContent = "";
    /**
     * File path of the license photo, set only by onPhotoTaked when tag is 2 and read by
     * getRegister.
     */
    String pathYYZZ = "";
    private Context context;
    /**
     * Request code matched in onRequestPermissionsResult; other codes are passed to the
     * superclass.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Request codes that tell onActivityResult whether a list came back from the multi-select
     * picker or from the preview screen.
     */
    private static final int REQUEST_CAMERA_CODE_PINGJIA = 10;
    private static final int REQUEST_PREVIEW_CODE_PINGJIA = 20;
    private AsyncHttpClient mAsyncHttpClient;
    private BaseActivity.GridAdapter pingjiaAdapter;
    private BaseActivity.GridAdapter pingjiaAdapter_YYZZ;
    /**
     * Static list of selected photo paths that also backs the grid adapter; the "paizhao" entry
     * marks the add-photo tile and is kept last. Because it is static it outlives the activity, so
     * onDestroy clears it.
     */
    public static List<String> uploadListImg = new ArrayList<String>();
    private PersonUserBean mPersonUserBean;
    private EditText mobile,et_code,et_password,et_jide_name,et_danwei_name,et_bank_account,et_kaihuhang,et_contact,et_zuoji,et_phone_num;;
    private Button btn_code;
    private CheckBox rb_agree;
    private TextView agree_content, tv_content_fanben;
    private Button btn_register;
    private ThreeButtonDialog threeButtonDialog;
    private GridView gv_issue_activity;
    private ImageView iv_yingyezhizhao;
    /**
     * Which image slot the capture dialog is filling; onClick sets it to 2 before opening the
     * dialog for the license image, and onPhotoTaked acts only on 2.
     */
    private int tag = 0;
    private ShareBean mShareBean;
    private ShareAction mShareAction;
    private UMImage image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTransparent and contentView come from the base classes; initialUI must run before
        // initialData because the listeners attach to views that initialUI looks up.
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_jide_register);
        context = this;
        setIbLeftImg(R.mipmap.back);
        initialUI();
        initialData();
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        // Only the license slot uses the capture callback; grid photos come back through
        // onActivityResult instead.
        if (tag == 2) {
            pathYYZZ = photoPath;
            Glide.with(this)
                    .load(photoPath)//要显示图片 ,URL或本地的图片,路径等
                    .centerCrop()
                    .crossFade()// 淡入淡出的效果
                    .into(iv_yingyezhizhao);//显示在哪个控件
        }
    }
    @Override
    public void initialUI() {
        tv_content_fanben = findViewById(R.id.tv_content_fanben);
        mobile = findViewById(R.id.mobile);
        et_code = findViewById(R.id.et_code);
        btn_code = findViewById(R.id.btn_code);
        et_password = findViewById(R.id.et_password);
        et_jide_name = findViewById(R.id.et_jide_name);
        et_danwei_name = findViewById(R.id.et_danwei_name);
        et_bank_account = findViewById(R.id.et_bank_account);
        et_kaihuhang = findViewById(R.id.et_kaihuhang);
        et_contact = findViewById(R.id.et_contact);

        //拍照
        gv_issue_activity = (GridView) findViewById(R.id.gv_issue_activity);
        // The column count is screen width in pixels divided by density in dpi, roughly the width
        // in inches, with a floor of 3: 1080 px at 480 dpi gives 2, which is raised to 3.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
        int width = getResources().getDisplayMetrics().densityDpi;// 获取手机宽高密度
        int numColumns = screenWidth / width;
        numColumns = numColumns < 3 ? 3 : numColumns;
        gv_issue_activity.setNumColumns(numColumns);// 设置列数量=列数
        gv_issue_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid item is a path string taken from uploadListImg.
                String imgs = (String) parent.getItemAtPosition(position);
                // The "paizhao" tile opens the multi-select picker, capped at five photos and
                // passed the current selection so it shows as checked; any other tile opens the
                // preview at that position.
                if ("paizhao".equals(imgs)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(JideRegisterActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(5); // 最多选择照片数量
                    intent.setSelectedPaths((ArrayList<String>) uploadListImg); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE_PINGJIA);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(JideRegisterActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths((ArrayList<String>) uploadListImg);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE_PINGJIA);
                }
            }
        });
        // Seed the grid with only the add-photo tile; the clear in onDestroy keeps a reopened
        // screen from starting with two of them.
        uploadListImg.add("paizhao");
        pingjiaAdapter = new BaseActivity.GridAdapter((ArrayList<String>) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);
        et_zuoji = findViewById(R.id.et_zuoji);
        et_phone_num = findViewById(R.id.et_phone_num);
        iv_yingyezhizhao = findViewById(R.id.iv_yingyezhizhao);
        // Dialog for the license image: its two buttons hand off to takePhoto and pickPhoto from
        // the capture base class, which report the chosen path through onPhotoTaked.
        threeButtonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        takePhoto();
                    }
                })
                .setSecondButtonText("相册")
                .setBtn2Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        pickPhoto();
                    }
                }).autoHide();
        btn_register = findViewById(R.id.btn_register);
        agree_content = findViewById(R.id.agree_content);
        rb_agree = findViewById(R.id.rb_agree);
        // One client is reused for both the code request and the registration post.
        mAsyncHttpClient = new AsyncHttpClient();

    }

    @Override
    public void initialData() {
        // rb_agree is registered too, but onClick has no case for it, so its clicks fall through
        // to default.
        btn_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        rb_agree.setOnClickListener(this);
        agree_content.setOnClickListener(this);
        tv_content_fanben.setOnClickListener(this);
        iv_yingyezhizhao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_content_fanben:
                share();
                break;
            case R.id.btn_code:
                getCode();
                break;

            case R.id.btn_register:
            getRegister();
            break;
            case R.id.iv_yingyezhizhao:
                // Mark the license slot before the dialog opens so onPhotoTaked knows where the
                // result belongs.
                tag=2;
                threeButtonDialog.show();
                break;
            case R.id.agree_content:
                // Opens the user agreement page in ContentActivity, which receives its address in
                // the "url" extra.
                intent.setClass(context, ContentActivity.class);
                intent.putExtra("url","http://api.service.example/Public/userProtocal.html");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    //注册
    ProgressDialog mProgressDialog;
    RequestParams params = new RequestParams();

    /**
     * Checks run in order and stop at the first failure: phone format, then phone and password
     * present, then base name; all other fields are sent as typed, even when empty. When all
     * checks pass, it shows a progress dialog, fills a local parameter set and posts it, and each
     * handler callback closes the dialog through endFinish.
     */
    private void getRegister() {
        RequestParams params = new RequestParams();
        if (!PhoneUtils.isMobileNO(mobile.getText().toString())) {
            toast("手机号格式不正确");
        } else if (mobile.getText().toString().trim().isEmpty() || et_password.getText().toString().isEmpty()) {
            toast("请填写完整");
        } else if (et_jide_name.getText().toString().trim().length() == 0) {
            toast("请输入基地名称");
        } else {
            // The progress dialog is created once and reused on later attempts.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("加载中...");
            }
            mProgressDialog.show();
            //截取图片部分
            try {
                // Copy the selected paths while dropping the add-photo placeholder, which is not a
                // real file. Any exception in this block skips it from that point, and
                // registration goes on without the image fields.
                List<String> imageFile = new ArrayList<>();
                for (int i = 0; i < uploadListImg.size(); i++) {
                    imageFile.add(uploadListImg.get(i));
                    if (imageFile.get(i).toString().equals("paizhao")) {
                        imageFile.remove(i);
                    }
                }
                // Each photo becomes a 200x200 thumbnail and then Base64 text; keys are numbered
                // from 1 in selection order, so two photos are sent as image1 and image2.
                List<Bitmap> bitmaps = new ArrayList<>();
                if (imageFile.size() > 0) {
                    for (int i = 0; i < imageFile.size(); i++) {
                        bitmaps.add(ImageTools.createThumbnails(imageFile.get(i), 200, 200));

                    }
                }
                ArrayList<String> image = new ArrayList<>();
                if (bitmaps.size() > 0) {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        image.add(ImageTools.bitmapToBase64(bitmaps.get(i)));
                    }
                }
                //拼接不为空的图片
                for (int i = 0; i < image.size(); i++) {
                    params.put("image" + (i + 1), image.get(i));
                    logError("image" + (i + 1) + "==" + image.get(i));

                }

            } catch (Exception e) {
            }

            try {
                // The license photo is encoded the same way; if any step throws, no license field
                // is sent and registration still goes ahead.
                String license = ImageTools.bitmapToBase64(ImageTools.createThumbnails(pathYYZZ, 200, 200));
                params.put("license", license);

            } catch (Exception e) {

            }
            // Every text field is trimmed before it is put under the key the server reads, the
            // password included.
            params.put("phone", mobile.getText().toString().trim());
            params.put("password", et_password.getText().toString().trim());
            params.put("yzm", et_code.getText().toString().trim());
            params.put("bname", et_jide_name.getText().toString().trim());
            params.put("uname", et_danwei_name.getText().toString().trim());
            params.put("bnum", et_bank_account.getText().toString().trim());
            params.put("bank", et_kaihuhang.getText().toString().trim());
            params.put("user", et_contact.getText().toString().trim());
            params.put("call", et_zuoji.getText().toString().trim());
            params.put("uphone", et_phone_num.getText().toString().trim());
            String url = "https://api.service.example/UserApi/basereg";
            // Callbacks are delivered to the thread that created the handler, here the main
            // thread, so they can show toasts and dialogs directly.
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("======================== 忘记密码 获取验证码 response=========" + response.toString());
                    // The progress dialog is closed before parsing, so it goes away even if
                    // parsing throws.
                    endFinish();
                    if (!TextUtils.isEmpty(response.toString())) {
                        // The response is parsed as PersonUserBean; a result of "1" means success,
                        // and any other result shows the server's message.
                        mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                        if ("1".equals(mPersonUserBean.getResult())) {
                            toast("注册成功");
                            // The dialog's login button opens LoginJiDeActivity and finishes this
                            // screen; cancel leaves the form as it is.
                            new AlertDialog.Builder(context)
                                    .setTitle("提示信息")
                                    .setMessage("注册成功")
                                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, LoginJiDeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            toast(mPersonUserBean.getMessage());
                        }

                    } else {
                        toast("网络异常");
                    }
                }

                // Both JSON failure forms close the progress dialog and show a network-error
                // toast; the string-body failure below only closes the dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    endFinish();
                    toast("网络异常");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    endFinish();
                    toast("网络异常");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    endFinish();
                }
            });
        }
    }

    /**
     * The null check covers a call made before any registration has created the dialog.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Applies the same phone checks as getRegister, then starts the countdown and the code request
     * together.
     */
    private void getCode() {
        if (!PhoneUtils.isMobileNO(mobile.getText().toString())) {
            toast("手机号格式不正确");
        } else if (mobile.getText().toString().trim().isEmpty()) {
            toast("请输入手机号");
        } else {
            // intervalRange emits 0 to 59, one per second and the first at once, so the label
            // counts down from 60. At aLong 59, 60 minus 59 is 1, and the button is reset and
            // re-enabled instead of showing 1.
            Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            btn_code.setEnabled(false);
                            btn_code.setText(60 - aLong + "秒后重新发送");
                            if ((60 - aLong) == 1) {
                                btn_code.setText("获取验证码");
                                btn_code.setEnabled(true);
                            }
                        }
                    });
            RequestParams params = new RequestParams();
            params.put("phone", mobile.getText().toString().trim());
            params.put("zc", "1");
            String url = "http://api.service.example/UserApi/fdx";
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // loadFinish comes from the base class; the countdown runs on whatever the
                    // server replies.
                    loadFinish();
                    if (!TextUtils.isEmpty(response.toString())) {
                        mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                        if ("1".equals(mPersonUserBean.getResult())) {
                            toast("发送成功");
                        } else {
                            toast(mPersonUserBean.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    loadFinish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    loadFinish();
                }
            });
        }
    }


    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * 分享
     */
    String Url = "";

    /**
     * Set the Url field before the dialog opens, because socialShare reads it later when a share
     * entry is tapped.
     */
    private void share() {
        Url = "http://api.service.example/Upload/hzxy.pdf";
        showShareDialog();
        System.out.println("===========================产品详情 分享url = " + Url);
    }

    //显示分享界面
    private void showShareDialog() {
        // Inflates the share layout into a dialog that closes when the user touches outside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_jide_zhuce_share_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.recharge_pay_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Every click closes the dialog after it is handled; the WEIXIN entry starts a share
        // first.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_older_detail_share_ll_wx:
                        socialShare(SHARE_MEDIA.WEIXIN);
                        System.out.println("===========================产品详情 分享到微信好友对话  ");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();

            }
        };
        ViewGroup mViewWeixin = (ViewGroup) view.findViewById(R.id.layout_older_detail_share_ll_wx);//微信
        ViewGroup mViewWeixinquan = (ViewGroup) view.findViewById(R.id.layout_older_detail_share_ll_wxquan);//微信朋友圈
        mViewWeixin.setOnClickListener(l);

        // Padding is removed and the width set to match the parent, so the dialog spans the screen
        // width and sits centered.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    //分享到微信好友对话
    private void socialShare(SHARE_MEDIA shareMedia) {
        // Shares Url as a web link under the title set below, and shareListener reports the
        // outcome.
        UMWeb web = new UMWeb(Url);
        web.setTitle("合同范本");

        mShareAction = new ShareAction(this).setPlatform(shareMedia).setCallback(shareListener).withMedia(web);

        mShareAction.share();

    }


    /**
     * Outcome callbacks from the share SDK; onResult shows a separate toast only for
     * WEIXIN_FAVORITE, and every other platform gets the same success toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                toast("收藏成功");
            } else if (platform.name().equals("QQ")) {
                toast("分享成功");
            } else {
                toast("分享成功");
            }
            System.out.println("============================ ProductDetailsWebViewActivity onResult======= 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast(" 分享失败");
            System.out.println("============================ ProductDetailsWebViewActivity onError======= 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast(" 分享取消");
            System.out.println("============================ ProductDetailsWebViewActivity onCancel======= 分享取消");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // When the user backs out, data may be null; the picker and preview cases catch any
        // exception and leave the grid unchanged. Case 1 reads a "parking" extra only to log it.
        switch (requestCode) {
            case REQUEST_CAMERA_CODE_PINGJIA:
                try {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdpater(list);
                } catch (Exception e) {
                }
                break;
            case REQUEST_PREVIEW_CODE_PINGJIA:
                try {
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                } catch (Exception e) {
                }
                break;
            case 1:
                String str = data.getStringExtra("parking");
                logError(str + "ssss============");
                break;
        }
    }


    /**
     * Rebuilds the grid from a returned list. It clears the shared list, removes the placeholder
     * from the incoming list in place and appends it once at the end, so ["a","paizhao","b"]
     * becomes ["a","b","paizhao"]. It then sets a new adapter, logs each entry next to its JSON
     * form, and refits the grid height for three columns.
     */
    private void loadAdpater(ArrayList<String> paths) {

        if (uploadListImg != null && uploadListImg.size() > 0) {
            uploadListImg.clear();
        }
        if (paths.contains("paizhao")) {
            paths.remove("paizhao");
        }
        paths.add("paizhao");
        uploadListImg.addAll(paths);
        pingjiaAdapter = new BaseActivity.GridAdapter((ArrayList<String>) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);


        JSONArray obj = null;
        try {
            obj = new JSONArray(uploadListImg);
            for (int i = 0; i < uploadListImg.size(); i++) {
                logError("TAG" + uploadListImg.get(i).toString());
                logError("TAGJSON" + obj.get(i));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重新填充数据后重置GridView的高度
        fitGridViewHeight(3, gv_issue_activity);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list outlives the activity; clearing it here keeps old paths and an extra
        // placeholder out of the next screen.
        uploadListImg.clear();
    }

    /*
        * 请求权限，根据请求码处理不同的操作
        */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_PERMISSION is handled here, and only by logging each permission's grant
        // state; other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //这个是把该界面背景变成灰色或者不透明
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window, from 0 for fully transparent to 1 for opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    //popwind关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores full opacity when a popup closes, undoing any dimming applied through
         * backgroundAlpha.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
