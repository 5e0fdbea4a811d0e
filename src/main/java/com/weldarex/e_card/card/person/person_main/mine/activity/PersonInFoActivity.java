/*
 * Lets the signed-in user edit their profile (photo, nickname, sex, birthday and occupation) and
 * see their real-name verification status, then posts the changes to the server. On creation the
 * views are filled from the profile fields held by App, and click handlers are wired onto them. A
 * three-button dialog offers camera capture, which first checks the CAMERA permission, or a
 * gallery pick, and the base class hands the chosen file back through onPhotoTaked. The selected
 * sex, the photo path and the on-screen texts are read by clickRight when saving, and a result of
 * "1" copies the returned profile back into App and closes the screen. Occupation and verification
 * come back from child screens through onActivityResult.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseCaptureActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.dialog.ThreeButtonDialog;
import com.weldarex.e_card.helper.ImageTools;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInFoActivity extends BaseCaptureActivity implements View.OnClickListener {
	/**
	 * Request code passed to the system permission prompt when the camera permission is not yet
	 * held.
	 */
	private static final int REQUEST_CODE = 1000;
	private PersonUser mPerson;
	private ImageView iv_photo, iv_photo_take,iv_boy,iv_gril;
	private EditText tv_nickname;
	private LinearLayout ll_boy, ll_gril, ll_age, ll_work,ll_smrz;
	private TextView tv_boy, tv_gril, tv_work, tv_birthday,tv_renzheng;
	/**
	 * Local path of the photo to upload. It is set to the cached avatar file by loadImage and
	 * replaced by onPhotoTaked, and clickRight thumbnails whatever it holds.
	 */
	String imagePath = "";
	private ThreeButtonDialog threeButtonDialog;
	/**
	 * Sex as the server code: "1" for the boy option and "2" for the girl option. It defaults to
	 * "1" and is sent as usex.
	 */
	private String sex = "1";
	public static List<String> uploadListImg = new ArrayList<String>();
	//个人信息存储在里面
	private PersonUser mPersonUser = App.getInstance().getPersonUser();
	private String  work="";
	/**
	 * Occupation id returned by SelectWorkActivity together with the occupation name.
	 */
	private String workId="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_person_in_fo);
		setIbLeftImg(R.mipmap.back);
		setTitleName("个人资料");
		setRightName("保存");
		// initialUI must run before initialData, because initialData attaches listeners to the
		// views that initialUI looks up.
		initialUI();
		initialData();
	}

	//照完照之后返回照片的路径,photoPath即为照片路径 imagePath
	@Override
	protected void onPhotoTaked(String photoPath) {
		// Keeping the path makes the next save upload this photo instead of the previously loaded
		// avatar.
		imagePath=photoPath;

		Glide.with(this).load(photoPath).centerCrop().crossFade().into(iv_photo);
	}

	@Override
	public void initialUI() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo_take = (ImageView) findViewById(R.id.iv_photo_take);
		tv_nickname = (EditText) findViewById(R.id.tv_nickname);
		ll_boy = (LinearLayout) findViewById(R.id.ll_boy);
		ll_gril = (LinearLayout) findViewById(R.id.ll_gril);
		iv_boy=(ImageView)findViewById(R.id.iv_boy);
		tv_boy = (TextView) findViewById(R.id.tv_boy);
		iv_gril=(ImageView)findViewById(R.id.iv_gril);
		tv_gril = (TextView) findViewById(R.id.tv_gril);
		tv_work = (TextView) findViewById(R.id.tv_work);
		tv_renzheng=(TextView)findViewById(R.id.tv_renzheng);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		ll_work = (LinearLayout) findViewById(R.id.ll_work);
		ll_smrz = (LinearLayout) findViewById(R.id.ll_smrz);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		// Runs only after every view is bound, because it writes into them.
		getData();
		threeButtonDialog = new ThreeButtonDialog(this).
				setFirstButtonText("拍照").
				setBtn1Listener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] permissions = new String[]{Manifest.permission.CAMERA};
						// The photo is taken only when the camera permission is already held;
						// otherwise the system prompt is raised with REQUEST_CODE.
						isAllGranted = checkPermissionGranted(permissions);
						if (isAllGranted) {
							takePhoto();
						} else {
							// 如果没有授予该权限，就去提示用户请求
							ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
						}
					}
				})
				.setSecondButtonText("相册").
				setBtn2Listener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhoto();
					}
				}).autoHide();
	}




	private void getData() {
		try {
			// The stored image is a server-relative path, so it is prefixed with the API host and
			// fetched only when non-empty. A null value throws and is swallowed, leaving the
			// layout's default photo. Each field below has its own try, so one failing getter does
			// not stop the rest.
			if (App.getInstance().getImage().length()>0) {
				loadImage("http://api.host.example" +App.getInstance().getImage());
			}


		}catch (Exception e){

		}
		try {
			tv_nickname.setText(App.getInstance().getUname());
		}catch (Exception e){

		}
		try {

			// "1" draws the boy option in the darker text color and greys the girl option, and "2"
			// does the reverse. Any other value leaves the layout defaults and keeps sex at "1".
			if ("1".equals(App.getInstance().getSex())){
				sex="1";
				iv_boy.setImageResource(R.drawable.boy);
				tv_boy.setTextColor(Color.parseColor("#393939"));
				iv_gril.setImageResource(R.drawable.gril_un);
				tv_gril.setTextColor(Color.parseColor("#d9d9d9"));

			}else if ("2".equals(App.getInstance().getSex())){
				sex="2";
				iv_boy.setImageResource(R.drawable.box_un);
				tv_boy.setTextColor(Color.parseColor("#d9d9d9"));
				iv_gril.setImageResource(R.drawable.gril);
				tv_gril.setTextColor(Color.parseColor("#393939"));
			}
		}catch (Exception e){

		}

		try {
			tv_birthday.setText(App.getInstance().getAge());
		}catch (Exception e){

		}

		try {
			tv_work.setText(App.getInstance().getZy());
		}catch (Exception e){

		}
		try {

			// Only "1" shows the verified label; any other value, null included, shows the
			// unverified one.
			if ("1".equals(App.getInstance().getRz())){
				tv_renzheng.setText("已认证");
			}else {
				tv_renzheng.setText("未证过");
			}

		}catch (Exception e){

		}
	}

	@Override
	public void initialData() {
		iv_photo.setOnClickListener(this);
		iv_photo_take.setOnClickListener(this);
		ll_boy.setOnClickListener(this);
		ll_gril.setOnClickListener(this);
		ll_age.setOnClickListener(this);
		ll_work.setOnClickListener(this);
		ll_smrz.setOnClickListener(this);

	}

	@Override
	protected void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by whichever child screen the branch opens.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.iv_photo:
				threeButtonDialog.show();
				break;
			case R.id.iv_photo_take:
				threeButtonDialog.show();
				break;
			case R.id.ll_boy:
				// Only the local field and the highlighting change here; App is updated only after
				// a successful save.
				sex = "1";
				iv_boy.setImageResource(R.drawable.boy);
				tv_boy.setTextColor(Color.parseColor("#393939"));
				iv_gril.setImageResource(R.drawable.gril_un);
				tv_gril.setTextColor(Color.parseColor("#d9d9d9"));
				break;
			case R.id.ll_gril:
				sex = "2";
				iv_boy.setImageResource(R.drawable.box_un);
				tv_boy.setTextColor(Color.parseColor("#d9d9d9"));
				iv_gril.setImageResource(R.drawable.gril);
				tv_gril.setTextColor(Color.parseColor("#393939"));
				break;
			case R.id.ll_age:
				getTimes();
				tv_birthday.setTextColor(Color.parseColor("#393939"));
				break;
			case R.id.ll_work:
				intent.setClass(this, SelectWorkActivity.class);
				// Request codes 0 (occupation) and 1 (verification) are matched in
				// onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_smrz:
				intent.setClass(this, RealNameActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
	/**
	 * Shared by getTimes and updateTimeShow. The calendar keeps the last picked date, so the
	 * picker reopens on it; it starts at the current date.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	private void getTimes(){
		// Calendar.MONTH and DatePicker months are both zero-based, so the values pass straight
		// through in both directions.
		DatePickerDialog datePickerDialog=new DatePickerDialog(this, R.style.ThemeDialog,new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH,monthOfYear);
				calendar.set(Calendar.DATE, dayOfMonth);
				updateTimeShow();
			}
		},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();

	}
	private void updateTimeShow(){
		// Keeps the text before the first space, which is the date part of the date-time string.
		// It then turns 年 and 月 into dashes and drops 日, so a date shown as Y年M月D日 becomes Y-M-D.
		String str=format.format(calendar.getTime()).split(" ")[0];
		str=str.replace("年","-");
		str=str.replace("月","-");
		str=str.replace("日","");
		tv_birthday.setText(str);
	}

	@Override
	protected void clickRight() {
		super.clickRight();
		// The dialog is created and shown only while the field is null; loadFinish dismisses it
		// but does not clear the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("uid", App.getInstance().getPersonUser().getUid());
		params.put("uname", tv_nickname.getText().toString());

		List<Bitmap> listPic = new ArrayList<Bitmap>();
		// The photo at imagePath is cut to a 200x200 thumbnail and Base64-encoded. The list holds
		// exactly one bitmap, so the loop sets pic once.
		listPic.add(ImageTools.createThumbnail(imagePath, 200, 200));
		String pic = "";
		if (listPic.size() > 0) {
			for (int k = 0; k < listPic.size(); k++) {
				pic = ImageTools.bitmapToBase64(listPic.get(k));

			}
		}
        params.put("pic", pic);
		params.put("usex", sex);
		// Birthday and occupation are sent as displayed text, carrying whatever getData or the
		// pickers last wrote.
		params.put("uage", tv_birthday.getText().toString());
		params.put("occupation", tv_work.getText().toString());

		String url = "http://api.host.example/UserApi/upuser";
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadFinish();
				// Non-empty response text is parsed into PersonUser. A result of "1" means saved,
				// and the returned fields are copied into App so other screens and the next
				// getData see them.
				if (!TextUtils.isEmpty(response.toString())) {
					mPersonUser = new Gson().fromJson(response.toString(), PersonUser.class);
					if ("1".equals(mPersonUser.getResult())) {
						App.getInstance().setUser(mPersonUser);
						App.getInstance().setUname(mPersonUser.getUname());
						App.getInstance().setImage(mPersonUser.getImage());
						App.getInstance().setAge(mPersonUser.getAge());
						App.getInstance().setSex(mPersonUser.getSex());
						App.getInstance().setZy(mPersonUser.getZy());
						App.getInstance().setRz(mPersonUser.getRz());

						toast(mPersonUser.getMessage());
						// Leaving through onBackPressed reports RESULT_CANCELED to the caller even
						// after a successful save.
						onBackPressed();
					} else {
						toast(mPersonUser.getMessage());
					}
				} else {
					showErrorDialog(context);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadFinish();
				showErrorDialog(context);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadFinish();
				showErrorDialog(context);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				loadFinish();
				// A failure with a string body is shown as a timeout; failures with JSON bodies
				// are shown as generic errors.
				showTimeoutDialog(context);
			}
		});

	}

	private boolean isAllGranted;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				// The result is ignored when there is no data or no "work" extra, for example when
				// the picker is left with back.
				if (data == null || data.getStringExtra("work") == null) break;
				work = data.getStringExtra("work");
				tv_work.setText(work);
				workId = data.getStringExtra("workId");
				break;
			case 1:
				// RealNameActivity signals success with result code 1, not RESULT_OK (which is
				// -1). Only then are the label and App's flag set to verified.
				if (resultCode == 1) {
					tv_renzheng.setText("已认证");
					App.getInstance().setRz("1");
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void loadFinish() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	private Handler mHandler=new Handler();
	/**
	 * Maps the avatar URL to a file under the external storage APK folder and shows that file at
	 * once. It then downloads the image asynchronously with OkHttp and hands it to onSaveBitmap
	 * for that file. imagePath points at the file, so a save without a new photo uploads the
	 * cached avatar. The posted runnables have empty bodies, so nothing on screen changes when the
	 * download ends.
	 */
	public void loadImage(String urls) {
		//获取网络图片
		//取得文件的名字
		String fileName=urls.substring(urls.lastIndexOf('/'));
		//获取设备外部存储的根文件夹
		File scCard= Environment.getExternalStorageDirectory();
		//保存到外部存储的APK目录下
		final File saveFile=new File(scCard,"/APK/"+fileName);
		Log.e("TAG","图片保存位置："+saveFile.getAbsoluteFile());
		imagePath=saveFile.getAbsolutePath();
		// Glide loads the local file before the download finishes, so only a copy saved on an
		// earlier visit can appear now.
		Glide.with(PersonInFoActivity.this).load(imagePath).centerCrop().crossFade().into(iv_photo);
		//接下来为从网络上取得此图片的文件内容，保存到本地上
		OkHttpClient client=new OkHttpClient();
		final Request request=new Request.Builder().url(urls).build();
		Call call=client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// 失败：
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				//取得文件，返回一个 inputStream
				mHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});

				InputStream is=null;
				try{
					ResponseBody body = response.body();
					if (body == null) {
						return;
					}
					is=body.byteStream();

					// The stream is turned into a bitmap and passed with saveFile to onSaveBitmap;
					// any exception is only logged.
					Bitmap bitmap = toBitmap(is);

					//保存图片至手机
					onSaveBitmap(bitmap,saveFile);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				}catch (Exception e){
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {

						}
					});


				}finally {
					//关闭流
					if(is!=null){
						is.close();
					}

				}
			}
		});

	}

	@Override
	protected boolean checkPermissionGranted(String[] permissions) {
		// Returns false at the first permission not granted; an empty array yields true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
