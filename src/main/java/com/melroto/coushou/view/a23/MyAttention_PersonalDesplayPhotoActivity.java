/*
 * Shows one photo full screen from the path passed in the "photo_path" extra. The path is first
 * rewritten to an "_artwork" variant of the same file. If the network check passes, a background
 * task loads that variant behind a progress dialog, and if nothing comes back it reverts to the
 * plain path and tries once more. Tapping the image toggles a 90-degree rotation of the loaded
 * drawable. The close button and the back key clear the held fields and finish. The drawable field
 * is shared by the loader and the tap handler, which ignores taps until it is set.
 */
package com.melroto.coushou.view.a23;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.util.ImageUtil;
import com.melroto.coushou.util.LogUtil;

public class MyAttention_PersonalDesplayPhotoActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	
	private Context context;
	private Resources resource;
	private String photo_path = "";
	private AsyncImageLoader asyncImgLoader;
	/**
	 * Written by the background load and read by the tap handler; it stays null until a load
	 * returns an image.
	 */
	private Drawable drawable;
	
	private ImageView photo_view;
	private Button closePhoto;
	
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	/**
	 * False means the next tap rotates the image 90 degrees; true means the next tap shows it
	 * unrotated.
	 */
	private boolean firstClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_show);
		
		photo_path = getIntent().getStringExtra("photo_path"); //得到图片路径
		
		// Only the first matching extension is rewritten, and replace changes every occurrence,
		// e.g. "a/b.png" becomes "a/b_artwork.png". A path without any of the three extensions
		// keeps its value.
		if (photo_path == null) {
			// no path: the check below reports it
		}else if (photo_path.contains(".png")) {
			photo_path = photo_path.replace(".png", "_artwork.png");
		}else if (photo_path.contains(".jpg")) {
			photo_path = photo_path.replace(".jpg", "_artwork.jpg");
		}else if (photo_path.contains(".jpeg")) {
			photo_path = photo_path.replace(".jpeg", "_artwork.jpeg");
		}
		
		LogUtil.info("相册图片地址是："+photo_path);
		
		// An empty extra is treated like a missing one, so the screen closes before any views are
		// wired.
		if (photo_path==null||"".equals(photo_path)) {
			Toast.makeText(this, "图片地址是空的！", Toast.LENGTH_SHORT).show();
			exitCurrentActivity();
		}else {
			initComponent();
			initData();
		}
		LogUtil.debug("----图片截取后的路径："+photo_path);
	}

	private void initComponent(){
		context = this;
		resource = this.getResources();
		
		asyncImgLoader = new AsyncImageLoader();
		
		photo_view = (ImageView) findViewById(R.id.photo_view);
		photo_view.setOnClickListener(new OnClickEventListener());
	
		closePhoto = (Button) findViewById(R.id.closePhoto);
		closePhoto.setOnClickListener(new OnClickEventListener());
	}
	
	private void initData(){
		// Without network the screen closes with no message.
		if (!checkNetWorkState()) {
			this.finish();
		}else {
			new AsyncTask<Integer, Integer, Drawable>() {
				// The task's own copy of the path, since leaving the screen clears the field.
				private String photo_path = MyAttention_PersonalDesplayPhotoActivity.this.photo_path;

				@Override
				protected void onPreExecute() {
					LogUtil.info("正在加载个人相片...");
					progressDialog = ProgressDialog.show(context,null,resource.getString(R.string.data_loading_please_wait),true);
					progressDialog.setCancelable(true);
					super.onPreExecute();
				}

				@Override
				protected Drawable doInBackground(Integer... params) {
					if (photo_path!=null&&!"".equals(photo_path.trim())) {
						drawable = asyncImgLoader.loadDrawable(photo_path, null);
					}
					// Fallback: strip "_artwork" back out and load the plain file, e.g.
					// "b_artwork.jpg" becomes "b.jpg".
					if (drawable==null) {
						if (photo_path.contains("_artwork.png")) {
							photo_path = photo_path.replace("_artwork.png",".png");
						}else if (photo_path.contains("_artwork.jpg")) {
							photo_path = photo_path.replace("_artwork.jpg",".jpg");
						}else if (photo_path.contains("_artwork.jpeg")) {
							photo_path = photo_path.replace("_artwork.jpeg",".jpeg");
						}
						drawable = asyncImgLoader.loadDrawable(photo_path, null);
					}
					
					return drawable;
				}

				@Override
				protected void onPostExecute(Drawable result) {
					// The dialog is dismissed before any branch, so it closes on every outcome.
					dismissProgressDialog();
					
					if (result!=null&&!"".equals(result)) {
						if (result.equals("-1")) {
							showToastInfo(R.string.server_exception, Toast.LENGTH_LONG);
						}else if (result.equals("0")) {
							showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
						}else if (!result.equals("1") && photo_view != null) {
							photo_view.setImageDrawable(result);
						}
					} else {
						// A null result reports a failure toast instead of showing an image.
						showToastInfo(R.string.manipulate_fail, Toast.LENGTH_LONG);
					}
					
					super.onPostExecute(result);
				}

			}.execute(0);
			
		}
	}
	
	private void exitCurrentActivity(){ 
		this.progressDialog = null; 
		this.context = null; 
		this.resource = null; 
		this.photo_path = null; 
		this.photo_view = null; 
		this.closePhoto = null; 
		this.finish(); 
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitCurrentActivity();
			break;
		default:
			break;
		}
		// The back key is still passed to the superclass after the fields are cleared.
		return super.onKeyDown(keyCode, event); 
	}
	
	private void dismissProgressDialog(){
		if (progressDialog!=null) {
			progressDialog.dismiss();
			// Nulling the dialog here makes a second call do nothing.
			progressDialog = null;
		}
	}
	
	private class OnClickEventListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo_view:
				if (drawable == null) {// not loaded
					break;
				}
				if (!firstClick) {
					// Each tap rebuilds from the original drawable, not from the last rotated
					// bitmap, so rotations don't pile up: successive taps give 90, then 0, then
					// 90.
					matrix.setRotate(90);
					bitmap = ImageUtil.drawable2bitmap(drawable);
					// With the matrix applied over the whole source, a 400x300 image comes back as
					// 300x400 after the 90-degree turn.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					photo_view.setImageBitmap(bitmap);
					firstClick = true;
				}else {
					matrix.setRotate(0);
					bitmap = ImageUtil.drawable2bitmap(drawable);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					photo_view.setImageBitmap(bitmap);
					firstClick = false;
				}
				break;
			case R.id.closePhoto:
				LogUtil.info("退出个人相册界面...");
				exitCurrentActivity();
				break;
			}
		}
	}

}
