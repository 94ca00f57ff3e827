/*
 * Fills a grid of users, one user_grid_item cell each, with a distance, an online marker, an
 * avatar and a marker shown when isRequestCS is "1". Cells are recycled through a ViewCache kept
 * in the view's tag, which finds its child views lazily. Avatars are loaded through
 * AsyncImageLoader from the urlConnection string followed by the user's header path. The male or
 * female default drawable is used when no image comes back. The url and sex fields are written by
 * getView and read by MyLoadImageTask, so they hold the values of the last cell bound.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.StringUtils;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class UserGridAdaper extends BaseAdapter {
	List<UserBean> userLst = new ArrayList<UserBean>();
	private Context mContext;
	private AsyncImageLoader asyncImgLoader;
	private String iconUrl;
	private int currentTag = 0;
	private Drawable drawableOnline;
	private Drawable drawableOffline;
	private Drawable drawableMale;
	private Drawable drawableFamale;
	LayoutInflater inflater;// 用于加载布局

	/**
	 * Resolves the inflater, the avatar URL prefix and the four drawables once, so every cell
	 * shares the same instances.
	 */
	public UserGridAdaper(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取作用于布局到组件
		asyncImgLoader = new AsyncImageLoader();
		drawableMale = mContext.getResources().getDrawable(
				R.drawable.default_male);
		drawableFamale = mContext.getResources().getDrawable(
				R.drawable.default_famale);
		iconUrl = mContext.getString(R.string.urlConnection);
		drawableOnline = mContext.getResources().getDrawable(
				R.drawable.img_online);
		drawableOffline = mContext.getResources().getDrawable(
				R.drawable.img_offline);
	}

	@Override
	public int getCount() {
		return userLst == null ? 0 : userLst.size();
	}

	@Override
	public Object getItem(int position) {
		return userLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewCache viewCache;
		if (view == null) {
			view = inflater.inflate(R.layout.user_grid_item, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}
		// Cells are made non-clickable and non-focusable so that touches reach the grid's own item
		// handling.
		view.setClickable(false);
		view.setFocusable(false);
		ImageView imgUserHeader = viewCache.getWebImageView();
		String onlineFlag = null;
		String range = null;
		Drawable drawable = null;
		if (userLst != null && userLst.size() > 0) {
			UserBean userBean = userLst.get(position);
			// Position 0 always shows 0.00km and the online marker, whatever its range and online
			// values. A range of "0.0" or a missing range shows 0.01km. Any other range goes
			// through StringUtils.getRangeKM, with "km" appended.
			range = userBean.getRange();

			if (position == 0) {
				viewCache.getTxtDistance().setText("0.00km");
			} else if (range != null) {
				if ("0.0".equals(range)) {
					viewCache.getTxtDistance()
							.setText(
									new StringBuilder("0.01km").toString());
				} else {
					viewCache.getTxtDistance().setText(
							new StringBuilder(
									String.valueOf(StringUtils.getRangeKM(userBean.getRange())))
									.append("km").toString());
				}

			} else {
				// distance
				viewCache.getTxtDistance().setText(
						new StringBuilder("0.01").append("km").toString());
			}
			onlineFlag = userBean.getOnline();
			// Only "0" and "1" set the marker. Any other value, or null, at a position after 0
			// leaves whatever marker the recycled cell last showed.
			if (position == 0) {
				viewCache.getImgOnOrOffline().setBackgroundDrawable(
						drawableOnline);
			} else if (onlineFlag != null) {
				if ("0".equals(onlineFlag)) {
					viewCache.getImgOnOrOffline().setBackgroundDrawable(
							drawableOffline);
				}
				if ("1".equals(onlineFlag)) {
					viewCache.getImgOnOrOffline().setBackgroundDrawable(
							drawableOnline);
				}
			}
			// A header path that is blank or the literal "null" skips the loader and goes straight
			// to the default avatar.
			if (userBean.getHeaderUrl() != null
					&& !"".equals(userBean.getHeaderUrl().trim())
					&& !("null".equals(userBean.getHeaderUrl().trim()))) {
				url = new StringBuilder(iconUrl).append(
						userBean.getHeaderUrl()).toString();
				sex = userBean.getSex();
				// A null result falls back to the default for the user's sex. A sex matching
				// neither value leaves drawable null, which clears the avatar background. A
				// non-null drawable is used as returned, whether or not it is visible.
				drawable = asyncImgLoader.loadDrawable(url, AsyncImageLoader.rebind(this));
				if (drawable != null && drawable.isVisible()) {

				} else if (drawable == null) {
					if ("男".equals(sex)) {
						drawable = drawableMale;
					}
					if ("女".equals(sex)) {
						drawable = drawableFamale;
					}
				}
				imgUserHeader.setBackgroundDrawable(drawable);
			} else {
				sex = userBean.getSex();
				if ("男".equals(sex)) {
					drawable = drawableMale;
				}
				if ("女".equals(sex)) {
					drawable = drawableFamale;
				}
				imgUserHeader.setBackgroundDrawable(drawable);
			}
			if (userBean.getIsRequestCS() != null
					&& "1".equals(userBean.getIsRequestCS())) {
				// INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not
				// shift.
				viewCache.getCoushouStateBtn().setVisibility(View.VISIBLE);
			} else {
				viewCache.getCoushouStateBtn().setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	/**
	 * Holds the cell's root view and caches each child on the first getter call, so findViewById
	 * runs once per child per cell.
	 */
	class ViewCache {

		private ImageView webImageView;// 头像信息
		private View baseView;
		private TextView txtDistance;// 距离控件
		private ImageView imgOnOrOffline;// 在线|离线
		private ImageView coushouStateBtn;// 搜手控件

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getBaseView() {
			return baseView;
		}

		public void setBaseView(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImgOnOrOffline() {
			if (imgOnOrOffline == null) {
				imgOnOrOffline = (ImageView) baseView
						.findViewById(R.id.imgOnorOffLine);
			}
			return imgOnOrOffline;
		}

		public void setImgOnOrOffline(ImageView imgOnOrOffline) {
			this.imgOnOrOffline = imgOnOrOffline;
		}

		public TextView getTxtDistance() {
			if (txtDistance == null) {
				txtDistance = (TextView) baseView
						.findViewById(R.id.txtDistance);
			}
			return txtDistance;
		}

		public void setTxtDistance(TextView txtDistance) {
			this.txtDistance = txtDistance;
		}

		public ImageView getWebImageView() {
			if (webImageView == null) {
				webImageView = (ImageView) baseView
						.findViewById(R.id.iconUserHeader);
			}
			return webImageView;
		}

		public void setWebImageView(ImageView webImageView) {
			this.webImageView = webImageView;
		}

		public ImageView getCoushouStateBtn() {
			if (coushouStateBtn == null) {
				coushouStateBtn = (ImageView) baseView
						.findViewById(R.id.coushou_state_btn);
			}
			return coushouStateBtn;
		}

		public void setCoushouStateBtn(ImageView coushouStateBtn) {
			this.coushouStateBtn = coushouStateBtn;
		}
	}

	 /**
	  * Expects params[0] to be the image URL and params[1] the target ImageView. It loads the
	  * image without a callback on the background thread. It falls back to the male default when
	  * the shared sex field matches it and to the female default otherwise, then sets the result
	  * as the view's background on the UI thread.
	  */
	 class MyLoadImageTask extends AsyncTask<Object, Void, Drawable> {

		ImageView imgUserHeader;
		Drawable drawable;

		@Override
		protected Drawable doInBackground(Object... params) {
			imgUserHeader = (ImageView) params[1];

			drawable = asyncImgLoader.loadDrawable("" + params[0], null);
			if (drawable != null && drawable.isVisible()) {

			} else {
				if ("男".equals(sex)) {
					drawable = drawableMale;
				} else
					drawable = drawableFamale;

			}
			return drawable;
		}

		protected void onPostExecute(Drawable result) {
			imgUserHeader.setBackgroundDrawable(result);
			super.onPostExecute(result);
		}
	}

	public List<UserBean> getUserLst() {
		return userLst;
	}

	/**
	 * Replaces the list reference, so notifyDataSetChanged is still needed to redraw.
	 */
	public void setUserLst(List<UserBean> userLst) {
		this.userLst = userLst;
	}

	public int getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(int currentTag) {
		this.currentTag = currentTag;
	}
	/**
	 * url is set only for cells that have a header path, while sex is set for every bound user and
	 * is also read by MyLoadImageTask.
	 */
	private String url;
	String sex;
}
