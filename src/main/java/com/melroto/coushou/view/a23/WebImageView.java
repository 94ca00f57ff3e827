/*
 * Shows an image inside a ViewFlipper that starts on its first child and switches to the second
 * when a background load task finishes. setImageUrl loads a full URL through the shared static
 * AsyncImageLoader, while setImageByCache joins a base URL and a relative path itself. Both fall
 * back to the resource in drawID on failure. Background tasks write the drawable field, and
 * onPostExecute reads it on the UI thread to fill image1. Constructors run initComponent first,
 * since the image setters use image1 and viewFlipper1.
 */
package com.melroto.coushou.view.a23;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.melroto.coushou.R;
import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.util.LogUtil;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class WebImageView extends RelativeLayout{
	
   /**
    * Static, so one loader is shared by every instance of this view.
    */
   private static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();//异步加载图片
	
	/**
	 * The last loaded image: the background tasks write it, and onPostExecute and hasImage read
	 * it.
	 */
	private Drawable drawable;//图片对象
 
	/**
	 * The resource shown when a path is empty or loading fails; each URL setter stores it before
	 * its task starts.
	 */
	private int drawID;//默认图片资源ID
	
	private String imageUrl;//联网加载图片的路径
	
    private Context mContext;
    
	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
  
	/**
	 * Unlike setDrawable, this changes what is shown without touching the drawable field, so
	 * hasImage is unaffected.
	 */
	public void setDrawableImage(Drawable drawable2) 
	{
	     image1.setImageDrawable(drawable2);
	}
	
	public void setImageBitmap(Bitmap bitmap)
	{
		image1.setImageBitmap(bitmap);
	}
	
	public void setImageResource(int imageID)
	{
		image1.setImageResource(imageID);
	}
	
	/**
	 * 设置加载网络图片
	 * 
	 * @param imageUrl 图片路径
	 * @param defaultImageID 默认图片ID
	 * @param imageWidth  图片宽度
	 * @param imageHeight 图片高度
	 */
	public void setImageUrl(String imageUrl, int defaultImageID, int imageWidth ,int imageHeight){
		
		// Both fields must be set before loadImage runs, because its task reads them from the
		// fields rather than from arguments.
		this.imageUrl = imageUrl;
		this.drawID = defaultImageID;
		
		this.loadImage(imageWidth, imageHeight);
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public boolean hasImage(){
		return drawable != null;
	}
	
	private HashMap<String,SoftReference<Drawable>> imageCache = new HashMap<String,SoftReference<Drawable>>();
	
	private String connurlstr = "";

	/**
	 * 通过自定义缓存加载图片
	 * 
	 * @param iconUrl 相对路径
	 * @param connUrl  绝对路径
	 * @param defaultImageId  默认图片ID
	 */
	public void setImageByCache(final String iconUrl,final String connUrl ,final int defaultImageId){
		
		this.drawID = defaultImageId;
		// 缓存只在本次调用内有效
		final HashMap<String,SoftReference<Drawable>> cache = new HashMap<String,SoftReference<Drawable>>();
		
		//加载图片
		new AsyncTask<Integer, Integer, Integer>() {
			
		  @SuppressWarnings("unused")
		  int i;
			
		  @Override
		  protected Integer doInBackground(Integer... params) {
		    String url = null;
			try{
			   url = connUrl + iconUrl.substring(1);
			   // Built only to validate the joined URL; a malformed one also goes to the catch
			   // branch and the default image.
			   new URL(url);
			   if (iconUrl == null || "".equals(iconUrl) || "null".equals(iconUrl)) {
					// i records the branch taken, for the debug log: 1 empty path, 2 cache hit, 3
					// network load, 4 error.
					i = 1;
					drawable = getContext().getResources().getDrawable(drawID);
			     } else {
							
					if (cache.containsKey(url)) {
						SoftReference<Drawable> softReference = cache.get(url);
						drawable = softReference.get();
						i = 2;
					} else {
							i = 3;
							drawable = asyncImageLoader.loadImageFromUrl(url);
							SoftReference<Drawable> softReference = new SoftReference<Drawable>(drawable);
							cache.put(url, softReference);
					}
			     }
		      } catch (Exception e) {
				 // Loads the default resource; the -1 result is not read, so onPostExecute still
				 // shows it and flips to the image child.
				 i = 4;
				 LogUtil.error(e.toString(),e.getCause());
				 drawable = getContext().getResources().getDrawable(drawID);
				 SoftReference<Drawable> softReference = new SoftReference<Drawable>(drawable);
				 cache.put(url, softReference);
				 return -1;
				}
			    return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
		  Log.d("jzf",""+i);
		  image1.setImageDrawable(drawable);
		  viewFlipper1.setDisplayedChild(1);
		}
	 }.execute(0xffb9);
	}

	/**
	 * 设置加载图片
	 * @param imageWidth
	 * @param imageHeight
	 */
	@SuppressWarnings("unused")
	private void loadImage(final int imageWidth ,final int imageHeight)
	{		
	  try{
		  new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {				
                try
                {
                	drawable = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
	        				public void imageLoaded(Drawable imageDrawable) {	        						                  
                       if(imageDrawable != null)	  
                       {
                    	   drawable = imageDrawable;
                       }
        				}
	        		});
                	
                	// Replaces a null or non-visible drawable with the default resource.
                	if(drawable == null || !drawable.isVisible())
                	{
                		drawable = getContext().getResources().getDrawable(drawID);
			  		}
                }catch(Exception e)
                {
                	e.fillInStackTrace();
                	drawable = getContext().getResources().getDrawable(drawID);
                	return -1;
                }				
                return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
			  image1.setImageDrawable(drawable);
			  // 只有传入了width和height才需要重新设置图片的大小	
              if(imageWidth != 0 && imageHeight != 0){
			    	ViewGroup.LayoutParams lp = image1.getLayoutParams();
			    	lp.width = imageWidth;
			    	lp.height = imageHeight;
			    	image1.setLayoutParams(lp);
			  }
                viewFlipper1.setDisplayedChild(1);
			  }
			
			 }.execute(0);
	   }catch(Exception e)
	   {
		 e.fillInStackTrace();
	   }
	}
	
	 
	/**
	 * 设置当前组件不可见
	 */
	public void setViewVabile(){
		// GONE, so the view also gives up its layout space.
		setVisibility(View.GONE);
	}
	
	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initComponent();
	}

	public WebImageView(Context context ,AttributeSet attrs)
	{
		super(context,attrs);
		mContext = context;
        initComponent();		
	}
	
	public WebImageView(Context context){
		 super(context);
		 mContext = context;
         initComponent();		 
	}

	private LayoutInflater layoutInflater;
	private ViewFlipper viewFlipper1;
	private ImageView image1;
	/**
	 * Inflates web_image_view into this layout and keeps the flipper on child 0; the load tasks
	 * later switch it to child 1.
	 */
	private void initComponent()
	{				
		layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.web_image_view, this);
		viewFlipper1 = (ViewFlipper) this.findViewById(R.id.viewFlipper1);
		image1 = (ImageView) this.findViewById(R.id.image1);
		if(viewFlipper1!=null){
			viewFlipper1.setDisplayedChild(0);
		}
	}
}
