/*
 * Runs the app's start-up and login flow. onCreate deletes any leftover Parent.apk on external
 * storage and asks the version endpoint whether the build differs. If it does, the user is offered
 * a download; the file is checked against the installed app's signatures and handed to the package
 * installer. Declining, failing or finding no update leads to zanshi, which either logs in through
 * a verified "parentsapp" link with wx_login or falls back to next_type. Login state lives in
 * SPUtils keys (login_first, who, username, password, type, wx_username, wx_role). A successful
 * login stores the returned URL bundle through saveData and opens MainActivity with the incoming
 * scheme and uri.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.Login_bean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private EditText ed_username;
	private EditText ed_password;
	private Button but;
	String TAG = "brouse";
	private LinearLayout ll_login;
	/**
	 * Replaced in zanshi by the launch intent's scheme and passed to MainActivity as the "sch"
	 * extra.
	 */
	private String scheme = "";//微信跳转
	/**
	 * Launch intent data, set in zanshi and forwarded to MainActivity with setData.
	 */
	private Uri uri = null;
	/**
	 * Same path that getLatestAPK downloads to, so clearing it here removes the previous run's
	 * installer file.
	 */
	private String apkPath;
	private TextView check_p;
	private TextView check_s;
	private String stuid;
	RelativeLayout rl_downLoading;
	ProgressBar pb_downLoading;
	private ImageView iv_loading;
	private TextView tv_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Parent.apk";
		File file = new File(apkPath);
		if (file.exists()) {
			file.delete();
		}
		rl_downLoading = (RelativeLayout) findViewById(R.id.rl_downLoading);
		pb_downLoading = (ProgressBar) findViewById(R.id.pb_downLoading);
		// Every later screen is reached from here: the version callbacks call zanshi or start the
		// download.
		getVersion();
	}
	private void getVersion() {
		OkHttpUtils
				.get()
				.url("http://203.0.113.64:8888/MdjParents/EvaluateCon/version.do")
				.build()
				.execute(new StringCallback() {
					 @Override
			    public void onError(Call call, Exception e, int id) {
						 zanshi();
					 }
					 @Override
			    public void onResponse(String response, int id) {
					 L.d("tag", response);
					 JSONObject object = null;
					 try {
						 object = new JSONObject(response);
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
					 if (object != null) {
						 if (TextUtils.equals("200", object.optString("state"))) {
							 // Any difference from the literal "1.6.5" counts as an update,
							 // including a lower reported version.
							 if (!TextUtils.equals(object.optJSONObject("data").optString("android"),"1.6.5")) {//有新版本
								 // The progress panel is shown while the dialog is still open and
								 // hidden again only by the cancel button or a failed or rejected
								 // download.
								 rl_downLoading.setVisibility(View.VISIBLE);
								 AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).setTitle("有新版本！是否更新？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialog, int which) {
										 getLatestAPK();
									 }
								 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialog, int which) {
										 rl_downLoading.setVisibility(View.GONE);
										 zanshi();
									 }
								 }).show();
							 }else {//无新版本
								 zanshi();
							 }
						 }else {//状态不是200
							 zanshi();
						 }
					 }else {   //没数据
						 zanshi();
					 }
				 }
					 });

	}

	/**
	 * Downloads into the external storage root under the name Parent.apk, the same file onCreate
	 * deletes on the next launch.
	 */
	private void getLatestAPK() {
		OkHttpUtils
				.get()
				.url("http://203.0.113.43:8888/resource/app/ParentsApp-release.apk")
				.build()
				.execute(
						new FileCallBack(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ File.separator, "Parent.apk") {

							@Override
							public void inProgress(float progress,
									long total, int id) {
								// The library reports progress as a 0..1 fraction; for example
								// 0.427 becomes 42 on the 0..100 bar.
								pb_downLoading.setProgress((int) (100 * progress));
								L.e(TAG, "inProgress :"
										+ (int) (100 * progress));
							}

							@Override
							public void onError(Call call, Exception e,
									int id) {
								L.e(TAG, "onError :" + e.getMessage());
								rl_downLoading.setVisibility(View.GONE);
								zanshi();
							}

							@Override
							public void onResponse(File file, int id) {
								L.e(TAG, "onResponse :"
										+ file.getAbsolutePath());
								// The installer is launched only after the archive passes
								// isSignedLikeThisApp; a mismatch deletes the file and continues
								// as if no update existed.
								if (!isSignedLikeThisApp(LoginActivity.this, file)) {
									L.e(TAG, "onResponse : signature mismatch");
									file.delete();
									rl_downLoading.setVisibility(View.GONE);
									zanshi();
									return;
								}
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								// NEW_TASK lets the package installer open as its own task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(
										Uri.fromFile(new File(file
												.getAbsolutePath())),
										"application/vnd.android.package-archive");
								startActivity(intent);
							}
						});

	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and its signer
	 * set equals the installed app's signer set. The comparison uses sets, so order is ignored but
	 * an extra or missing signer fails; for example, installed {A} and archive {A, B} gives false.
	 * Any lookup failure returns false rather than throwing.
	 */
	public static boolean isSignedLikeThisApp(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<>(Arrays.asList(installed.signatures))
					.equals(new HashSet<>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Chooses the start path in a fixed order: a stored link login (wx_username) wins, then saved
	 * credentials when login_first is false, otherwise the login form.
	 */
	public void next_type(){
		if (SPUtils.contains(this,"wx_username")) {
			wx_login(SPUtils.get(this,"wx_username","").toString(),SPUtils.get(this,"wx_role","").toString());
		}else {
			if (SPUtils.contains(this,"login_first")) {
				// login_first is stored as a Boolean; the default true means a present but
				// unreadable value shows the form.
				if (!(boolean) SPUtils.get(this,"login_first",true)) {
					post();
				}else {
					setUi();
				}
			}else {
				setUi();
			}
		}
	}
	/**
	 * Replaces the welcome layout with the form and creates the views that post and loginFailed
	 * check for null. "who" is reset to "0", so the parents tab is always selected when the form
	 * appears.
	 */
	public void setUi(){
		setContentView(R.layout.activity_login);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		SPUtils.put(this,"who","0");
		check_p = (TextView) this.findViewById(R.id.text_parents);
		check_p.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check_p.setTextColor(Color.WHITE);
				check_p.setBackgroundResource(R.drawable.shape_left__lan_tian);
				check_s.setTextColor(Color.BLACK);
				check_s.setBackgroundResource(R.drawable.shape_right_tian);
				// "who" holds "0" for parents and "1" for students; post sends it as the login
				// type and each tab restores the last username saved for that role.
				SPUtils.put(LoginActivity.this , "who","0");
				ed_username.setText(SPUtils.get(LoginActivity.this , "username_parents","" ).toString());
			}
		});
		check_s = (TextView) this.findViewById(R.id.text_student);
		check_s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check_s.setTextColor(Color.WHITE);
				check_s.setBackgroundResource(R.drawable.shape_right_lan_tian);
				check_p.setTextColor(Color.BLACK);
				check_p.setBackgroundResource(R.drawable.shape_left_tian);
				SPUtils.put(LoginActivity.this , "who","1");
				ed_username.setText(SPUtils.get(LoginActivity.this , "username_students","" ).toString());
			}
		});
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		ed_username = (EditText) findViewById(R.id.login_edit_username);
		ed_username.setText(SPUtils.get(this,"username_parents","").toString());
		ed_password = (EditText) findViewById(R.id.login_edit_password);
		but = (Button) findViewById(R.id.but_loginactivity);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both fields are evaluated; either being empty only shows a toast and sends
				// nothing.
				if (ed_username.getText().toString().equals("")
						| ed_password.getText().toString().equals("")) {
					T.showShort(getApplicationContext(),
							"用户名密码不能为空");
				} else {
					post();
					// Prevents repeat submissions while the request runs; the failure paths make
					// the button clickable again.
					but.setClickable(false);
				}
			}
		});
	}

	public void post() {
		// post can run from next_type before setUi has built the form, when these views are still
		// null.
		if (ll_login != null && iv_loading != null && tv_loading != null) {
			ll_login.setVisibility(View.VISIBLE);
			tv_loading.setText("正在登录...");
			Glide.with(this).load(R.drawable.loading).into(iv_loading);
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Saved credentials are used only when login_first is stored as false; otherwise the form
		// fields and the selected "who" are sent.
		if (SPUtils.contains(this,"login_first")) {
			if (!(boolean) SPUtils.get(this,"login_first",true)) {
				builder.add("username", SPUtils.get(this,"username","").toString());
				builder.add("password", SPUtils.get(this,"password","").toString());
				builder.add("type", SPUtils.get(this,"type","").toString());
			}else {
				builder.add("username", ed_username.getText().toString());
				builder.add("password", ed_password.getText().toString());
				builder.add("type", SPUtils.get(this,"who","0").toString());
			}
		}else {
			builder.add("username", ed_username.getText().toString());
			builder.add("password", ed_password.getText().toString());
			builder.add("type", SPUtils.get(this,"who","0").toString());
		}
		Request request = new Request.Builder().url(Constants.Login_url_mdj)
				.post(builder.build()).build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
		com.squareup.okhttp.Call call = okHttpClient.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				// OkHttp calls back on a background thread, which is why toasts and setUi are
				// wrapped in runOnUiThread.
				String resultStr = response.body().string();
				JSONObject jsonObject = null;
				int status = 0;
				try {
					jsonObject = new JSONObject(resultStr);
					status = jsonObject.getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON or lacks an integer "status" is treated like a
					// network failure, so the form is shown.
					onFailure(response.request(), new IOException(e));
					return;
				}
				// Only 400 counts as wrong credentials; any other parsed status is handled as a
				// successful login.
				if (status == 400) {
					runOnUiThread(new Runnable() {
						public void run() {
							T.showShort(
									LoginActivity.this,
									"用户名或密码错误");
							loginFailed();
						}
					});
					if (but!=null){
						but.setClickable(true);
					}

				}else {
					Gson gson = new Gson();
					Login_bean jsonBean = null;
					try {
						jsonBean = gson.fromJson(resultStr,Login_bean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// The URL bundle is saved only when present, but navigation to MainActivity
					// follows either way.
					if (jsonBean !=null&&jsonBean.getModelUrl()!=null) {
						saveData(jsonBean.getModelUrl());
					}
						if (SPUtils.contains(App.getInstances(),"login_first")) {
							// Auto-login with saved credentials: nothing is re-saved before
							// opening MainActivity.
							if (!(boolean)SPUtils.get(App.getInstances(),"login_first",true)) {
								Intent intent = new Intent(
										LoginActivity.this,
										MainActivity.class);
								intent.putExtra("sch", scheme);
								intent.setData(uri);
								startActivity(intent);
								finish();
							}else {
								// First successful login persists the credentials and type and
								// sets login_first to false, so next_type logs in automatically on
								// later launches; the username is also remembered per role for the
								// tabs.
								SPUtils.put(App.getInstances(),"username",ed_username.getText().toString());
								SPUtils.put(App.getInstances(),"password",ed_password.getText().toString());
								SPUtils.put(App.getInstances(),"type",SPUtils.get(App.getInstances(),"who","0").toString());
								SPUtils.put(App.getInstances(),"login_first",false);
								if (SPUtils.get(App.getInstances(),"who","0").equals("0")) {
									SPUtils.put(App.getInstances(),"username_parents",ed_username.getText().toString());
								}else {
									SPUtils.put(App.getInstances(),"username_students",ed_username.getText().toString());
								}
								Intent intent = new Intent(
										LoginActivity.this,
										MainActivity.class);
								intent.putExtra("sch", scheme);
								intent.setData(uri);
								startActivity(intent);
								finish();
							}
						}else {
							// Same as the first-login branch, for when login_first has never been
							// written.
							SPUtils.put(App.getInstances(),"username",ed_username.getText().toString());
							SPUtils.put(App.getInstances(),"password",ed_password.getText().toString());
							SPUtils.put(App.getInstances(),"type",SPUtils.get(App.getInstances(),"who","0").toString());
							SPUtils.put(App.getInstances(),"login_first",false);
							if (SPUtils.get(App.getInstances(),"who","0").equals("0")) {
								SPUtils.put(App.getInstances(),"username_parents",ed_username.getText().toString());
							}else {
								SPUtils.put(App.getInstances(),"username_students",ed_username.getText().toString());
							}
							Intent intent = new Intent(
									LoginActivity.this,
									MainActivity.class);
							intent.putExtra("sch", scheme);
							intent.setData(uri);
							startActivity(intent);
							finish();
						}

				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						setUi();
						T.showShort(getApplicationContext(), "登陆失败");
						if (but!=null){
							but.setClickable(true);
						}
					}
				});
				L.e("tag", "登陆失败的原因=========" + e.getMessage());

			}

		});

	}

	/**
	 * Hides the loading overlay; when the rejected credentials were the saved ones, they and
	 * login_first are removed so the form is shown and the next launch does not retry them.
	 */
	private void loginFailed() {
		if (ll_login!=null) {
			ll_login.setVisibility(View.INVISIBLE);
		}
		if (SPUtils.contains(this,"login_first")) {
			if (!(boolean)SPUtils.get(this,"login_first",true)) {
				SPUtils.remove(getApplicationContext(),"username");
				SPUtils.remove(getApplicationContext(),"password");
				SPUtils.remove(getApplicationContext(),"login_first");
				setUi();
			}
		}
		but.setClickable(true);
	}

	/**
	 * Only a launch intent with scheme "parentsapp", data and a matching signature leads to a link
	 * login; any other intent goes to next_type.
	 */
	public void zanshi(){
		Intent intent = getIntent();
		if(intent == null){
			next_type();
		}
		scheme = intent.getScheme();
		uri = intent.getData();
		if(scheme!=null && scheme.equals("parentsapp") && uri!=null){
			String signature = uri.getQueryParameter("signature");
			String nonr = uri.getQueryParameter("nonr");
			String timestamp = uri.getQueryParameter("timestamp");
			String serect = "YOUR_WECHAT_APP_ID";
			// The expected signature is the SHA-1 hex of timestamp, nonr and the secret
			// concatenated in that order; parameter order changes the digest.
			String key = timestamp +nonr + serect;
			// 校验微信跳转的签名
			if(TextUtils.equals(signature, LoginActivity.encryptToSHA(key))){
				String argument = null;
				// Role "2" looks the student up by stuId and then logs in with type "2"; any other
				// role logs in as a parent with parentsId and type "4".
				if(uri.getQueryParameter("role").equals("2")){
					stuid = uri.getQueryParameter("stuId");
					// Uri.encode escapes the id so it cannot break the query string.
					argument = "?mdjStuId=" + Uri.encode(stuid);
					String url_Ts = "http://203.0.113.48:8888/ea/api/eaUser/findStuInfor" + argument;
					Request request = new Request.Builder().url(url_Ts).build();
					OkHttpClient okHttpClient = new OkHttpClient();
					com.squareup.okhttp.Call call = okHttpClient.newCall(request);
					call.enqueue(new com.squareup.okhttp.Callback() {
						@Override
						public void onFailure(Request request, IOException e) {
							Log.e("tag222", "15415341351435");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.show(LoginActivity.this,"服务器网络异常，请稍后重试");
								}
							});
							// A failed lookup closes the activity after the toast instead of
							// showing the form.
							finish();
						}

						@Override
						public void onResponse(Response response) throws IOException {
							String string = response.body().string();
							try {
								JSONObject js = new JSONObject(string);
								if(!TextUtils.equals(SPUtils.get(App.getInstances(),"stuNo","").toString(),js.getJSONObject("student").getString("studyNumber"))){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
										}
									});
								}
								// Marks the session as a student ("who" = "1") and mirrors it into
								// "type", the value post sends on auto-login.
								SPUtils.put(LoginActivity.this,"who","1");
								SPUtils.put(LoginActivity.this,"type",SPUtils.get(LoginActivity.this,"who","0").toString());
								wx_login(LoginActivity.this.uri.getQueryParameter("stuId"),"2");

							} catch (JSONException e) {
								Log.e("fail",e.toString());
								e.printStackTrace();
							}
						}
					});
				}else {
					SPUtils.put(LoginActivity.this,"who","0");
					SPUtils.put(LoginActivity.this,"type",SPUtils.get(LoginActivity.this,"who","0").toString());
					wx_login(uri.getQueryParameter("parentsId"),"4");
				}
			}else {
				next_type();
			}
		}else {
			next_type();
		}
	}

	/**
	 * Hashes the string's bytes in the platform default charset with SHA-1 and returns the 20-byte
	 * digest as 40 lowercase hex characters via byte2hex.
	 */
	public static String encryptToSHA(String info) {
		byte[] digesta=null;
		try{
			MessageDigest alga = java.security.MessageDigest.getInstance("SHA-1");
			alga.update(info.getBytes());
			digesta=alga.digest();
		}catch (NoSuchAlgorithmException e){
			e.printStackTrace();
		}
		String rs=byte2hex(digesta);
		return rs;
	}
	/**
	 * Masking with 0xFF turns a negative byte into 0..255 and single digits get a leading zero:
	 * byte -1 gives "ff", byte 10 gives "0a". The output is always two characters per input byte.
	 */
	public static String byte2hex(byte[] b){
		String hs="";
		String stmp="";
		for(int n=0; n < b.length; n++){
			stmp = (Integer.toHexString(b[n] & 0xFF));
			if(stmp.length() == 1){
				hs = hs + "0" + stmp;
			}else{
				hs = hs + stmp;
			}
		}
		return hs;

	}



	/**
	 * Logs in by a GET carrying username and type. A usable bundle stores wx_username and wx_role,
	 * so next_type repeats this login on later launches; a refusal removes them and shows the
	 * form; a network failure closes the activity.
	 */
	public void wx_login(final String username, final String type){
		String url_Ts = "http://203.0.113.64:8888/MdjParents/loginController/toLogin.do" + "?username=" + Uri.encode(username) + '&' + "type=" + Uri.encode(type);
		Request request = new Request.Builder().url(url_Ts).build();
		OkHttpClient okHttpClient = new OkHttpClient();
		com.squareup.okhttp.Call call = okHttpClient.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("tag222", "15415341351435");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.show(LoginActivity.this,"服务器网络异常，请稍后重试");
					}
				});
				finish();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String resultStr = response.body().string();
				Gson gson = new Gson();
				Login_bean jsonBean = null;
				try {
					jsonBean = gson.fromJson(resultStr,Login_bean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (jsonBean ==null||jsonBean.getModelUrl()==null){
					// Refused: no login to keep, so the form is shown.
					SPUtils.remove(LoginActivity.this,"wx_username");
					SPUtils.remove(LoginActivity.this,"wx_role");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setUi();
							T.showShort(LoginActivity.this,"登陆失败");
						}
					});
					return;
				}
				SPUtils.put(LoginActivity.this,"wx_username",username);
				SPUtils.put(LoginActivity.this,"wx_role",type);
				saveData(jsonBean.getModelUrl());
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("sch", scheme);
				intent.setData(uri);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * Copies the login bundle into SPUtils under fixed keys that other screens read. Null fields
	 * are skipped by spPut, so values from an earlier login remain.
	 */
	private void saveData(Login_bean.ModelUrlBean modelUrlBean){
		spPut("userResourceUrl",modelUrlBean.getUserResourceUrl());
		spPut("homeworkUrl",modelUrlBean.getHomeworkUrl());
		spPut("lessonUrl",modelUrlBean.getLessonUrl());
		spPut("analysisUrl",modelUrlBean.getAnalysisUrl());
		spPut("evaluateUrl",modelUrlBean.getEvaluateUrl());
		spPut("commonResourceUrl",modelUrlBean.getCommonResourceUrl());
		spPut("hotResURL",modelUrlBean.getHotResURL());
		spPut("errorQuestion",modelUrlBean.getErrorQuestion());
		spPut("commonResSearch",modelUrlBean.getCommonResSearch());
		spPut("parentName",modelUrlBean.getParentName());
		spPut("parentId",modelUrlBean.getParentId());
		spPut("stuNo",modelUrlBean.getStuNum());
		spPut("stuName",modelUrlBean.getStuName());
		spPut("playURL",modelUrlBean.getPlayURL());
		spPut("subjectIdStr",modelUrlBean.getSubjectIdStr());
		spPut("ftpURL",modelUrlBean.getFtpURL());
		spPut("ftpUsername",modelUrlBean.getFtpUserName());
		spPut("ftpPassword",modelUrlBean.getFtpPassWord());
		spPut("FEEDBACK",modelUrlBean.getFeedbackURL());
		spPut("vaultURL",modelUrlBean.getVaultURL());
		spPut("stuId",modelUrlBean.stuId);
		spPut("userResSearch",modelUrlBean.getUserResSearch());
		spPut("upload_url",modelUrlBean.getUploadFile());
		spPut("parentId",modelUrlBean.getParentId());
		spPut("role",modelUrlBean.role);
		// Stored as a boolean: only "S" gives false, and a null parentsRole gives true.
		spPut("parentsRole",!TextUtils.equals("S",modelUrlBean.parentsRole));
	}

	/**
	 * Writes only non-null values, because a null is skipped rather than clearing the key.
	 */
	private void spPut(String key,Object value){
		if (value!=null) {
			SPUtils.put(App.getInstances(),key,value);
		}
	}
}
