/*
 * Lets a newly registered user pick or shoot an avatar and up to three public photos, crop each to
 * a square, save it as a PNG under MELROTO/USER/<userId>/ on external storage and upload it, then
 * log in and open the index screen. Tapping an image stores a slot flag "1" to "4" as the shared
 * ApplicationContext attribute "imageFlag". selectPhoto, onActivityResult, both file-name helpers
 * and uploadImage all read that flag back, so it must hold the same slot from the tap until the
 * upload result is handled. Gallery results (request 1) and camera results (request 2) both go to
 * the crop screen (request 33), whose bitmap is written, size-checked and uploaded. The go button
 * starts LoginTask only after some upload has come back as a success.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.manager.UserManager;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LocationUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.PreReadTask;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面2
 */
public class PersonPhotoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public photo slots 1 to 3: a tap sets flag "2", "3" or "4", and a successful crop shows the
	 * bitmap in the matching view.
	 */
	private ImageView publicPhoto1;
	private ImageView	publicPhoto2;
	private ImageView	publicPhoto3;
	
	
/** image类型  */
public static final String IMAGE_UNSPECIFIED = "image/*";
public static final int TAGDETAIL = 4;
AlertDialog.Builder builder;
AlertDialog alertDialog;
private Resources resource;
/**
 * Base server address read in initData; uploadImage puts the upload action path after it.
 */
private String urlConnection;
/**
 * Request code for the crop screen; onActivityResult checks the literal 33, so the two values must
 * stay equal.
 */
public static final int PHOTORESOULT = 33;
private static File mCurrentPhotoFile;// 照相机照的照片文件

/**
 * Cropped PNG for the current upload, set in uploadImage's onPreExecute and read in its
 * doInBackground; static, so it is shared by every instance in the process.
 */
private static File currentImageFile;
/**
 * Read from the "nickName" intent extra and only logged here; null when the extra is absent.
 */
private String nickName;

/**
 * Full-size original for the current slot: the camera writes to it, and a gallery pick replaces it
 * with the picked file's path or null. Uploads for flags "2" to "4" send it beside the cropped
 * file.
 */
private static File currentMaxImageFile;

private Bitmap bt;
private String imageUrl;
private GeoPoint geoPoint = new GeoPoint();

/**
 * Set to this in initComponent and cleared in exitRegisteActivity; LoginTask uses it for location,
 * the login URL and toasts.
 */
private Context context;

private Button leftBtn;

private Button rightBtn;

private TextView title;
/** 照片 */
private ImageView myPhoto;
/** 显示进度条 */
private ProgressDialog dialog;
/**
 * Names the per-user storage folder; the uploads read the user id again from preferences instead
 * of using this field.
 */
private String userId;
/**
 * Logged-in user from preferences. LoginTask takes the email and password from it, and a null
 * value sends the user to MainTabActivity.
 */
private UserBean currentUserInfo;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.person_photo);

	// Views and listeners are wired first; initData then loads the user, the intent extra and the
	// server address.
	initComponent();
	initData();
} // end onCreate()
private void initComponent() {
	context = this;
	
	leftBtn = (Button) findViewById(R.id.top_bar_left_button);		
	// The left button is hidden, so this screen shows no back action, though onClick still handles
	// its id.
	leftBtn.setVisibility(View.INVISIBLE);
	rightBtn=(Button)findViewById(R.id.top_bar_right_button);
	// The right button becomes the go button; onClick lets it start the login only after a
	// successful upload.
	rightBtn.setBackgroundResource(R.drawable.go_button_background);
	rightBtn.setText(R.string.go_txt);
	rightBtn.setOnClickListener(this);
	title=(TextView) findViewById(R.id.top_bar_center_text);
	title.setBackgroundResource(R.drawable.title_photo_setting);
	
	myPhoto = (ImageView) findViewById(R.id.person_photo_image);
	
	publicPhoto1 = (ImageView)findViewById(R.id.person_public_photo1);
	publicPhoto2 = (ImageView)findViewById(R.id.person_public_photo2);
	publicPhoto3 = (ImageView)findViewById(R.id.person_public_photo3);
   
	// 添加监听器
	myPhoto.setOnClickListener(this);
	publicPhoto1.setOnClickListener(this);
	publicPhoto2.setOnClickListener(this);
	publicPhoto3.setOnClickListener(this);

}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returns false for every key and never calls super.onKeyDown, so the base Activity key
	// handling, back key included, is skipped.
	return false;
}
/**
 * 初始化数据
 */
private void initData() {
	// When offline, the user is told so; the screen still reads what a later upload needs.
	if(!checkNetWorkState()) {// 无网络
		Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
	currentUserInfo=SharedPreferencesUtil.getCurrentUserInfo(this);//当前登录用户
	userId = SharedPreferencesUtil.getCurrentUserId(this);
	nickName=(String)getIntent().getSerializableExtra("nickName");
	LogUtil.debug ("-------------RegisteActivity传过来的nickName-------------------"+nickName);
	resource = getResources();
	// Read once here; every later upload builds its URL from this value.
	urlConnection = resource.getString(R.string.urlConnection);
}

/**
 * 上传完成并登录后进入导航界面
 */
protected void loginFinished() {
	// Finishing removes this screen from the back stack once the index screen opens.
	startActivity(new Intent(PersonPhotoActivity.this, PageIndexActivity.class));
	finish();
}

private void uploadGpsData() {
	// The argument 0 is ignored; LoginTask gets everything it needs in onPreExecute.
	new LoginTask().execute(0);
}


/**
 * 按钮监听器
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.person_photo_image://头像
		// The flag is process-wide and each tap overwrites it, so results, file names and upload
		// endpoints follow the most recent tap.
		ApplicationContext.setAttribute("imageFlag", "1");
		selectPhoto();
		break;
	case R.id.person_public_photo1://公开图片1
		ApplicationContext.setAttribute("imageFlag", "2");
		selectPhoto();
		break;
	case R.id.person_public_photo2://公开图片2
		ApplicationContext.setAttribute("imageFlag", "3");
		selectPhoto();
		break;
	case R.id.person_public_photo3://公开图片3
		ApplicationContext.setAttribute("imageFlag", "4");
		selectPhoto();
		break;
	case R.id.top_bar_left_button:
		exitRegisteActivity();
		break;
	case R.id.top_bar_right_button:
		// uploadSuccess becomes true after any successful slot upload, a public photo included,
		// and is never reset here.
		if(!uploadSuccess){
			Toast.makeText(this, "请先上传头像!", Toast.LENGTH_SHORT).show();
		}else{
			uploadGpsData();	
		}
		
		break;
	default:
		break;
	} // end switch
	
}


/**
 * 选择照片
 */
private void selectPhoto() {

	// onClick matches the chosen item by its label text, so these labels and the equals checks
	// below must change together.
	final String[] getPic = { "打开图片库", "打开相机", "取消操作" };
	AlertDialog.Builder builder = new AlertDialog.Builder(PersonPhotoActivity.this);
	builder.setTitle("操作选择");
	builder.setItems(getPic, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getPic[which].equals("打开图片库")) {
						// Both gallery and camera need mounted external storage, because the
						// cropped and original files are written there.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType(IMAGE_UNSPECIFIED);
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							/* 取得相片后返回本画面 */
							startActivityForResult(intent, 1);
						} else {
							Toast.makeText(PersonPhotoActivity.this, "没有检测到SD卡!", Toast.LENGTH_SHORT).show();
						}

					} else if (getPic[which].equals("打开相机")) {
						// 检查SDCard是否存在
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Cropped and original photos share the folder MELROTO/USER/<userId>/ on
							// external storage, which is created on demand.
							File file = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ "/MELROTO/USER/" + userId+"/");//大图路径
							if (!file.exists()) {
								file.mkdirs();
							}
							// setMaxImageFileName turns flag "3" into "3_artwork.png", and a
							// missing or empty flag into "0".
							currentMaxImageFile = new File(file,setMaxImageFileName());
							Uri tmpuri = Uri.fromFile(currentMaxImageFile);
							// 指定照片保存路径
							intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
							// The camera writes to EXTRA_OUTPUT, so the request 2 handler reads
							// currentMaxImageFile instead of the result intent.
							startActivityForResult(intent, 2);
						} else {
							Toast.makeText(PersonPhotoActivity.this, "没有检测到SD卡!", Toast.LENGTH_SHORT).show();
						}
					} else if (getPic[which].equals("取消操作")) {
						dialog.dismiss();
					}
				}
			});
	builder.show();

}


/**
* 裁剪图片方法实现
*/
public void startPhotoZoom(Uri uri) {
	// Asks for a 1:1 crop scaled to 200 by 200 pixels.
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	// 设置裁剪
	intent.putExtra("crop", "true");
	// aspectX aspectY 是宽高的比例
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	// outputX outputY 是裁剪图片宽高
	intent.putExtra("outputX", 200);
	intent.putExtra("outputY", 200);
	// return-data makes the crop come back as a Bitmap in the "data" extra; the request 33 branch
	// reads it there.
	intent.putExtra("return-data", true);
	startActivityForResult(intent, PHOTORESOULT);
}

/**
* 选择图库中的图片,照相完成显示方法
*/
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Three separate checks keyed by request code; anything not RESULT_OK, or with another code,
	// is ignored.
	super.onActivityResult(requestCode, resultCode, data);

	if (resultCode == RESULT_OK && requestCode == 1) {
		try {
			if (currentMaxImageFile != null) {
				LogUtil.debug ("图库：currentMaxImageFile:"+currentMaxImageFile.exists()+"大小："+(currentMaxImageFile.length()/1024));	
			}
			Uri uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			// The moveToFirst result is not checked: an empty result makes the column read below
			// throw, and the catch turns that into the failure toast.
			cursor.moveToFirst();	
			// The row's _data column is the file path. It replaces the camera file, so a public photo
			// upload sends the picked original as the full-size file; a provider without a path sends
			// none.
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			currentMaxImageFile = dataColumn < 0 || cursor.isNull(dataColumn) ? null : new File(cursor.getString(dataColumn));
			cursor.close();
			LogUtil.debug (" 点击相册 返回Uri :"+uri);
			// The crop is started from the content Uri itself, not from the file path read above.
			startPhotoZoom(uri);
		} catch (Exception error) {
			error.printStackTrace();
			Toast.makeText(this, "处理图片失败!", Toast.LENGTH_SHORT).show();
		}
	}

	if (resultCode == RESULT_OK && requestCode == 33) {// 保存照片
		// 存取的是经过裁剪之后的照片
		Bitmap bt = (Bitmap) data.getExtras().get("data");
	
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/MELROTO/USER/" + userId+"/");
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			// Without a slot flag nothing is written and nothing is uploaded.
			Object obj=ApplicationContext.getAttribute("imageFlag");
			if(obj==null){
				Toast.makeText(this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();
				return;				
			}
			String ImagFlag =String.valueOf(obj);
			if(ImagFlag==null||"".equals(ImagFlag)){
				Toast.makeText(this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.debug("图片类型: "+ImagFlag);
			// Each slot writes "<flag>.png", for example "1.png", and stops if the file exceeds
			// 100 KB. The integer division means 103,423 bytes gives 100 and passes, while 103,424
			// gives 101 and is rejected without an upload or a preview.
			if ("1".equals(ImagFlag)) {// 用户头像
				file = new File(file, getPhotoFileName());
				FileOutputStream fOut = new FileOutputStream(file);
				bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();	
				fOut.close();
				// The written file stays on disk when it is rejected; only the preview and the
				// upload are skipped.
				if(file.length()/1024>100){
					Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_overlength), Toast.LENGTH_LONG).show();
					return;
				}else{
					LogUtil.debug("文件大小: "+file.length()/1024);
				}
				// The preview is set only after the size check passes.
				myPhoto.setImageBitmap(bt);
			}
			if ("2".equals(ImagFlag)) {// 公开图片1
				file = new File(file, getPhotoFileName());
				FileOutputStream fOut = new FileOutputStream(file);
				bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();	
				fOut.close();
				if(file.length()/1024>100){
					Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_overlength), Toast.LENGTH_LONG).show();
					return;
				}else{
					LogUtil.debug("文件大小: "+file.length()/1024);
				}
				publicPhoto1.setImageBitmap(bt);
			}
			if ("3".equals(ImagFlag)) {// 公开图片2
				file = new File(file, getPhotoFileName());
				FileOutputStream fOut = new FileOutputStream(file);
				bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();	
				fOut.close();
				if(file.length()/1024>100){
					Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_overlength), Toast.LENGTH_LONG).show();
					return;
				}else{
					LogUtil.debug("文件大小: "+file.length()/1024);
				}
				publicPhoto2.setImageBitmap(bt);
			}
			if ("4".equals(ImagFlag)) {// 公开图片3
				file = new File(file, getPhotoFileName());
				FileOutputStream fOut = new FileOutputStream(file);
				bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();	
				fOut.close();
				if(file.length()/1024>100){
					Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_overlength), Toast.LENGTH_LONG).show();
					return;
				}else{
					LogUtil.debug("文件大小: "+file.length()/1024);
				}
				publicPhoto3.setImageBitmap(bt);
			}

			// Reached only when no slot block returned early; uploadImage stores this path as
			// currentImageFile.
			uploadImage(file.getPath());
		} catch (Exception error) {
			error.printStackTrace();
		}

	}

	if (resultCode == RESULT_OK && requestCode == 2) {// 点击照相图标时,进行裁剪请求
		try {
			// A missing or unwritten capture file gives the failure toast instead of a crop.
			if (currentMaxImageFile!=null&&currentMaxImageFile.exists()) {
				LogUtil.debug("照片大小:"+currentMaxImageFile.length()/1024);
				startPhotoZoom(Uri.fromFile(currentMaxImageFile));
			} else {
				Toast.makeText(this, "处理图片失败!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}

	}
	
}

/**
 * Writes the bitmap to <folder>/<flag>.png on a background thread, then uploads that path on the
 * UI thread.
 */
public void saveUserImg(final Bitmap bitmap) {

	PreReadTask<Integer, Integer, Integer> task = new PreReadTask<Integer, Integer, Integer>() {
		@Override
		protected Integer doInBackground(Integer... param) {

			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/MELROTO/USER/" + userId+"/");
			
			LogUtil.debug ("保存照片的路径："+file);
			if (!file.exists()) {
				file.mkdirs();
			}

			// fileName is an instance field, so onPostExecute reads the path set here.
			fileName = file.getPath() + "/" + getPhotoFileName();						
			LogUtil.debug ("图片文件名字："+fileName);

			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The result is always null; onPostExecute uploads whether or not the write succeeded.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			LogUtil.debug ("路径:"+fileName);
			uploadImage(fileName);
			super.onPostExecute(result);
		}

	};
	task.execute(0);
}

/** 保存文件用到的图片名字 */
String fileName = null;

/**
 * 修改图片存储文件名
 * @return
 */
private String getPhotoFileName() {
	// Flag "2" gives "2.png"; a missing or empty flag gives "0.png".
	Object obj=ApplicationContext.getAttribute("imageFlag");
	if(obj==null){
		return "0.png";	
	}
	String ImagFlag =String.valueOf(obj);
	if(ImagFlag==null||"".equals(ImagFlag)){
		ImagFlag="0";
	}
	return new StringBuilder(String.valueOf(ImagFlag)).append(".png").toString();
}

/**
 * 上传图片
 */
private void uploadImage(final String imgPath) {
	// onPreExecute picks the endpoint from the flag on the UI thread, doInBackground uploads, and
	// onPostExecute maps the server's reply to toasts, stored image ids and uploadSuccess.
	new AsyncTask<Integer, Integer, String>() {
		// Built in onPreExecute and read in doInBackground; AsyncTask runs onPreExecute before
		// doInBackground starts.
		StringBuilder sb = new StringBuilder();

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(PersonPhotoActivity.this, null, "上传中", true);

			// When offline only the toast is shown; doInBackground still runs, with sb empty.
			if (!checkNetWorkState()) {
				Toast.makeText(PersonPhotoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();	
	        } else {
	        	sb.append(urlConnection);
				Object obj=ApplicationContext.getAttribute("imageFlag");
				if(obj==null){
					Toast.makeText(PersonPhotoActivity.this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();	
				}else{
					String ImagFlag =String.valueOf(obj);
					if(ImagFlag == null || "".equals(ImagFlag)){
						Toast.makeText(PersonPhotoActivity.this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();
					} else {
						// Flag "1" adds the avatar action and "2" to "4" the public photo action,
						// giving urlConnection plus that action path.
						if("1".equals(ImagFlag)){
							sb.append(resource.getString(R.string.uploadImage_action));
						} else if("2".equals(ImagFlag)||"3".equals(ImagFlag)||"4".equals(ImagFlag)){
							sb.append(resource.getString(R.string.upload_UserImg_action));
						} 					
						LogUtil.debug("网络连接路径: " + sb.toString());
						LogUtil.debug("图片文件路径: " + imgPath);
						// Written here on the UI thread so doInBackground uploads this file.
						currentImageFile = new File(imgPath);
						super.onPreExecute();
					}
				}
	        }
			
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// "0", null or empty (the upload failed) is an upload error, "-1" is a server exception
			// and "2" means the photo is too large. None of these sets uploadSuccess.
			if ("0".equals(result) || result == null || "".equals(result)) {
				Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_uploaderror),
						Toast.LENGTH_LONG).show();
			} else if ("-1".equals(result)) {// 服务器端异常
				Toast.makeText(PersonPhotoActivity.this, "服务端出现异常,请稍候再试!", Toast.LENGTH_LONG).show();

			}else if ("2".equals(result)) {
				Toast.makeText(PersonPhotoActivity.this, getResources().getString(R.string.photo_overlength),
						Toast.LENGTH_LONG).show();
			} else {
				// Any other result counts as success and unlocks the go button, even if the JSON
				// parse below then fails.
				uploadSuccess=true;//上传成功			
				// The slot is read again from the shared flag at completion, so the flag must
				// still match the slot that was uploaded.
				Object obj=ApplicationContext.getAttribute("imageFlag");
				if(obj==null){
					Toast.makeText(PersonPhotoActivity.this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();	
				}else{
					String ImagFlag =String.valueOf(obj);
					if(ImagFlag==null||"".equals(ImagFlag)){
						Toast.makeText(PersonPhotoActivity.this, "处理图片失败,请重新尝试!", Toast.LENGTH_SHORT).show();
					} else {
			              if(ImagFlag!=null&&"1".equals(ImagFlag)){//用户头像上传成功
			      			    try {					    				    	
			    					// getUploadImgId reads the image id from the reply.
			    					// saveUserImgId takes four positional ids (avatar, then public
			    					// photos 1 to 3), and null is passed for the slots not being
			    					// set.
			    					String imgId=JSONUtil.getUploadImgId(result);
			    					SharedPreferencesUtil.saveUserImgId(PersonPhotoActivity.this, imgId, null, null, null);
			                      } catch (Exception e) {
			                            e.fillInStackTrace();
			                      Toast.makeText(context, "服务端异常,请稍候再试!", Toast.LENGTH_SHORT).show();
			                      }
			               } else if("2".equals(ImagFlag)||"3".equals(ImagFlag)||"4".equals(ImagFlag)) {//其他文图片上传成功
				        			try {					      					        				
				      					String imgId=JSONUtil.getUploadImgId(result);
				      					
				      		            if("2".equals(ImagFlag)){// 公开图片1
				      					 SharedPreferencesUtil.saveUserImgId(PersonPhotoActivity.this, null, imgId, null, null);
				      		            } 
				      		            if("3".equals(ImagFlag)){// 公开图片2
				      					    SharedPreferencesUtil.saveUserImgId(PersonPhotoActivity.this, null, null, imgId, null);
				      		            }
				      		            if("4".equals(ImagFlag)){// 公开图片3
				      					    SharedPreferencesUtil.saveUserImgId(PersonPhotoActivity.this, null, null, null, imgId);
				      		            }
				      		            Toast.makeText(PersonPhotoActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();			      					
				                      } catch (Exception e) {
				                            e.fillInStackTrace();
				                            Toast.makeText(context, "服务端异常,请稍候再试!", Toast.LENGTH_SHORT).show();
				                      }
			             } else {
			    					Toast.makeText(context, "服务端异常,请稍候再试!", Toast.LENGTH_SHORT).show();
			              }			 	                   
						super.onPostExecute(result);
				    }
				}
			}

		}

		@Override
		protected String doInBackground(Integer... arg0) {
			// Flag "1" uploads only the cropped avatar. Flags "2" to "4" also send
			// currentMaxImageFile and the image id already stored for that slot.
			String findResult = null;
			Object obj=ApplicationContext.getAttribute("imageFlag");
			if(obj==null){
				return null;				
			}
			String ImagFlag =String.valueOf(obj);
			if(ImagFlag==null||"".equals(ImagFlag)){
				return null;
		    }
			if(ImagFlag==null||"".equals(ImagFlag)){
				return null;
			}
			if ("1".equals(ImagFlag)) {
				findResult= UserManager.uploadUserIconFile(sb.toString(), currentImageFile,SharedPreferencesUtil.getCurrentUserId(PersonPhotoActivity.this));
            } else {
            	String userImgId=null;
            	if("2".equals(ImagFlag)){// 公开图片1
            		// Flag n reads stored index n-1, so "2" maps to 1 and "4" maps to 3.
            		userImgId =SharedPreferencesUtil.getUserImgId(PersonPhotoActivity.this,1);
            	} 
            	if("3".equals(ImagFlag)){// 公开图片2
            		userImgId =SharedPreferencesUtil.getUserImgId(PersonPhotoActivity.this,2);
            	}
            	if("4".equals(ImagFlag)){// 公开图片3
            		userImgId =SharedPreferencesUtil.getUserImgId(PersonPhotoActivity.this,3);
            	}
            	// userImgId stays null when the flag matches none of "2" to "4".
            	findResult=UserManager.uploadImage(sb.toString(),currentImageFile,currentMaxImageFile, SharedPreferencesUtil.getCurrentUserId(PersonPhotoActivity.this), userImgId);
            }    		
			LogUtil.debug("上传文件返回字符串: " + findResult);
			return findResult;
		}

	}.execute(0);
}
/**
 * 退出用户注册页面
 */
private void exitRegisteActivity() {
	// Clears context, which LoginTask and some toasts read, then closes the screen.
	context = null;
	finish();
	
}

@Override
protected void onDestroy() {
		super.onDestroy();
}

/**
 * 修改图片存储文件名
 * @return
 */
private String setMaxImageFileName() {
	
	// Flag "4" gives "4_artwork.png"; a missing or empty flag gives "0", with no extension.
	Object obj=ApplicationContext.getAttribute("imageFlag");
	if(obj==null){
		return "0";	
	}
	String ImagFlag =String.valueOf(obj);
	if(ImagFlag==null||"".equals(ImagFlag)){
		return "0";
	}
	if(ImagFlag==null||"".equals(ImagFlag)){
		ImagFlag="0";
	}
	return new StringBuilder(String.valueOf(ImagFlag)).append("_artwork.png").toString();
}

/**
 * Gates the go button in onClick; only uploadImage's success branch sets it.
 */
boolean uploadSuccess=false;//上传图片是否成功

/**
 * Logs in with the stored email and password plus location and app identifiers, saves the returned
 * profile to preferences, then opens the index screen.
 */
class LoginTask extends AsyncTask<Integer, Void, String> {
	
	String url;
	private String result;
	String emailStr;
	String pwdStr;
	/**
	 * Empty strings are sent as lat and lng when no location is known.
	 */
	String latitude="";
	String longitude="";
    String appTypeStr;//应用类别
	String clientTypeStr;// 客户端类别
	String appTagIdStr; // 应用细分标签ID
	private ProgressDialog progressDialog;
	/**
	 * 在运行在UI线程中的异步任务实例上最先执行 该方法通常用来对任务的初始设置
	 */
	@Override
	protected void onPreExecute() {
		LogUtil.debug("----------------onPreExecute()---");
		// doInBackground still runs after this redirect, with emailStr and pwdStr left null.
		if(currentUserInfo==null){//检测当前登录用户,若无则跳到MainTabActivity
 		   Intent it = new Intent(PersonPhotoActivity.this,MainTabActivity.class);
 		               LogUtil.debug("----------------跳到MainTabActivity---");
 		   startActivity(it);
 		   finish();
 	    } else {	
 	        emailStr=currentUserInfo.getEmail();
		    pwdStr=currentUserInfo.getPassWord();		
		    progressDialog = ProgressDialog.show(PersonPhotoActivity.this, null,"正在登录，请稍候", true);
		    // When a location is found, latitude and longitude are the string forms of
		    // getLatitudeE6 and getLongitudeE6.
		    GeoPoint currentGeopoint = LocationUtil.getCurrentLocation(context);
		    if (currentGeopoint != null) {
			    latitude = String.valueOf(currentGeopoint.getLatitudeE6());
			    longitude = String.valueOf(currentGeopoint.getLongitudeE6());
		    } else {
			    latitude = "";
			    longitude = "";
		    }
			appTypeStr=getResources().getString(R.string.appType);
			clientTypeStr=getResources().getString(R.string.clientType);
			appTagIdStr=getResources().getString(R.string.appTagId);
		    super.onPreExecute();
		}
	}

	/**
	 * 该方法用于在执行完 onPreExecute() 后执行 此方法在后台线程中执行，完成任务的主要工作，通常需要较长的时间
	 * 在执行过程中可以调用 publishProgress(Progress... values)来更新进度信息
	 */
	@Override
	protected String doInBackground(Integer... params) {
		LogUtil.debug("----------------doInBackground()---");
		
		url = ApplicationContext.getActionUrlByResId(context, R.string.user_login_action);
		Map<String,String> map = new HashMap<String,String>();
		map.put("email", emailStr);
		map.put("password", pwdStr);
		map.put("lng", longitude);
		map.put("lat", latitude);	
		map.put("appType", appTypeStr); //应用类别
		map.put("clientType", clientTypeStr); // 客户端类别
	    map.put("appSubclass",appTagIdStr); // 应用细分标签ID
		
		try {
			LogUtil.debug("---------用户名:" + emailStr);
			LogUtil.debug("---------latitude:" + latitude+"--------longitude:"+longitude);
			// If the request throws, result stays null and onPostExecute reports a server failure.
			result = HttpClientUtil.getStringByPost(url, map, 120 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 运行在ui线程中，在doInBackground()执行完毕后，onPostExecute()
	 * 方法将被UI线程调用，后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户
	 */
	@Override
	protected void onPostExecute(String result) {
		UserBean user=new UserBean();
		
		LogUtil.debug("onPostExecute()-------------"+result);
		if (progressDialog != null && progressDialog.isShowing()) {
		    progressDialog.dismiss();
		    progressDialog = null;
	    }
		// A blank reply or the text "null" means no usable answer, and "0", "2", "3" and "4" are
		// error codes with their own messages. Any other reply is parsed as the user JSON.
		if (result == null || "".equals(result.trim()) || "null".equals(result.trim())) {
			Toast.makeText(PersonPhotoActivity.this, "访问服务器失败,请稍候再试!", Toast.LENGTH_SHORT).show();			
		} else if ("0".equals(result)) {
			Toast.makeText(context, getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();			
		} else if ("2".equals(result)) {
			Toast.makeText(context, getResources().getString(R.string.login_unusable), Toast.LENGTH_SHORT).show();	
		} else if ("3".equals(result)) {
			Toast.makeText(context, getResources().getString(R.string.login_link_timeout), Toast.LENGTH_SHORT).show();
		} else if ("4".equals(result)) {
			Toast.makeText(context, getResources().getString(R.string.nickname_unexist), Toast.LENGTH_SHORT).show();
		} else {				
			LogUtil.debug("-------------SharedPreferencesUtil.saveUserInfo()---");
			try {			 
				 // When the parse fails, the toast is shown and the user stays on this screen.
				 user = JSONUtil.getUserBean(result);	
			 } catch (Exception e) {
			 		Toast.makeText(PersonPhotoActivity.this, R.string.transfor_faild, Toast.LENGTH_SHORT).show();
			 		return;
			 }
			
			 // A null user returns silently, without saving anything or navigating.
			 if(user==null){//判断用户是否为空
				return;
			 }
			 String headUrl=user.getHeaderUrl();			 
			 LogUtil.debug("-----------判断用户头像是否为空user.getHeaderUrl():" + headUrl);			 
			 //更新用户信息,集合
			 SharedPreferencesUtil.saveUserInfo(context,user.getUserId(),emailStr,pwdStr,user.getNickName(),user.getSex(), null,user.getHeaderUrl(),
					 null,user.getDescription(), null,null,null,null,user.getAttentionNum(),
					 user.getAge(),user.getIsRequestCS(),user.getReqCSEffectiveTime(),user.getIsShowReqCSText(),user.getReqCSText(),user.getFansNum());				
			 ApplicationContext.setAttribute("requestCSTxt", user.getReqCSText().trim());
			 // Navigation happens only after the profile and the request text are saved.
			 loginFinished();
		}

		super.onPostExecute(result);
	}

}

}
