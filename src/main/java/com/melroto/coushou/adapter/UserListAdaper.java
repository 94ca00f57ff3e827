/*
 * Binds a list of nearby users to ListView rows and controls avatar loading around scrolling.
 * getView reuses each row's ViewCache tag, then fills distance, introduction, search icon, name,
 * age, sex styling, online status and avatar from the UserBean at that position. The row whose
 * userId equals the signed-in id, read once in the constructor, gets special distance, text and
 * online handling. Avatars are requested from AsyncImageLoader with the server base URL plus the
 * bean's header path, and a sex-based default is shown while no loaded picture is available. The
 * scroll listener locks the loader while the list moves, and loadImage hands it the visible range
 * and unlocks it once scrolling stops.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melroto.coushou.common.AsyncImageLoader;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页附近的用户列表适配器
 *
 */
public class UserListAdaper extends BaseAdapter {
	private Context mContext;
	/**
	 * Scratch slot for the avatar chosen in the current getView call; every bind overwrites it, so
	 * it keeps no per-row state.
	 */
	private Drawable drawable;
	private Drawable drawableMale;
	private Drawable drawableFamale;

	/**
	 * Also rebuilt on each bind that has a header path; it is not tied to any one row.
	 */
	private String url;
	private ListView lstView;
	/**
	 * Starts empty rather than null, so getCount is 0 before setUserLst; a null passed to
	 * setUserLst is also counted as empty by getCount.
	 */
	List<UserBean> userLst = new ArrayList<UserBean>();
	/**
	 * Compared against each bean's userId to pick out the signed-in user's own row.
	 */
	private String currentUserId;
	private int currentTag = 0;
	private UserBean currentUserBean;
	/**
	 * Stays null when the stored profile has no search text; the signed-in user's search row then
	 * falls back to its description.
	 */
	private String userIntroText;

	/**
	 * All drawables and the avatar base URL are resolved once here, so getView only assigns cached
	 * objects. The signed-in id and profile are also read now, so later changes to preferences are
	 * not seen until a new adapter is built.
	 */
	public UserListAdaper(Context context, ListView mLstView) {
		this.mContext = context;
		this.lstView = mLstView;
		this.asyncImgLoader = new AsyncImageLoader();

		drawableMale = mContext.getResources().getDrawable(
				R.drawable.default_male);
		drawableFamale = mContext.getResources().getDrawable(
				R.drawable.default_famale);

		// Base prefix put in front of each bean's header path to form the avatar URL.
		iconUrl = mContext.getString(R.string.urlConnection);

		SexMale = mContext.getResources().getDrawable(R.drawable.sex_male);
		SexFamale = mContext.getResources().getDrawable(R.drawable.sex_famale);
		SexMaleBg = mContext.getResources().getDrawable(R.drawable.sex_male_bg);
		SexFamaleBg = mContext.getResources().getDrawable(
				R.drawable.sex_famale_bg);

		currentUserId = SharedPreferencesUtil.getCurrentUserId(mContext);
		/**
		 * 获得用户搜索时的简介
		 */
		currentUserBean = SharedPreferencesUtil.getCurrentUserInfo(mContext);
		if (currentUserBean.getReqCSText() != null) {
			userIntroText = currentUserBean.getReqCSText();
		}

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
		View base = convertView;
		ViewCache viewCache;
		// A new row is inflated and a ViewCache is stored as its tag; a recycled row brings back
		// its cache, so child lookups happen once per row view.
		if (base == null) {
			LayoutInflater factory = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			base = factory.inflate(R.layout.user_list_item, null);
			viewCache = new ViewCache(base);
			base.setTag(viewCache);
		} else {
			viewCache = (ViewCache) base.getTag();
		}
		// A row that is not clickable or focusable does not consume the touch, so the ListView's
		// own item click handling still applies.
		base.setClickable(false);
		base.setFocusable(false);
		// Fetched before the data check so the same image view receives either the avatar or the
		// default below.
		ImageView imgUserHeader = viewCache.getWebImageView();
		// With an empty or null list the row is returned without binding.
		if (userLst != null && userLst.size() > 0) {
			UserBean userBean = userLst.get(position);

			String range = userBean.getRange();
			// Only at position 0 is the id compared with the signed-in id: a match shows 0.00km,
			// and any other row 0 goes through the same range rules as later rows.
			if (position == 0) {
				if (userBean.getUserId() != null
						&& userBean.getUserId().equals(currentUserId)) {
					viewCache.getTxtDistance().setText("0.00km");
				} else {
					if (range != null) {
						// A range of exactly "0.0" is shown as 0.01km so a user nearby never reads
						// as zero distance; any other value goes through StringUtils.getRangeKM
						// and gets "km" appended.
						if ("0.0".equals(range)) {
							viewCache.getTxtDistance().setText("0.01km"); // 距离小于0.01km
						} else {
							viewCache.getTxtDistance().setText(
									StringUtils.getRangeKM(userBean.getRange())
											+ "km");
						}
					} else {
						// Blank text is set rather than leaving the field alone, since a recycled
						// row would otherwise keep the previous user's distance.
						viewCache.getTxtDistance().setText("  ");
					}
				}
			} else {
				if (range != null) {
					if ("0.0".equals(range)) {
						viewCache.getTxtDistance().setText("0.01km"); // 距离小于0.01km
					} else {
						viewCache.getTxtDistance().setText(
								StringUtils.getRangeKM(userBean.getRange())
										+ "km");
					}
				} else {
					viewCache.getTxtDistance().setText("  ");
				}
			}

			String description = userBean.getDescription(); // 个人简介

			/**
			 * 个人介绍
			 */
			if (description != null) {
				// Text longer than 12 characters is cut to its first 12 plus "...", so a
				// 20-character text becomes 15 characters; shorter text passes unchanged.
				if (description.length() > 12) {
					description = description.substring(0, 12) + "...";
				}
			}

			// A null or whitespace-only description falls back to the default message resource.
			if (description == null || "".equals(description.trim())) {
				description = mContext.getResources().getString(
						R.string.default_msg);
			}
			/**
			 * 如果是搜手, 则看是否要显示搜手的文本
			 */
			if (userBean.getIsRequestCS() != null
					&& "1".equals(userBean.getIsRequestCS())) {
				// The signed-in user's row shows the search text read once in the constructor, every
				// other row that user's own; a row without one shows its description.
				String reqCSText = userBean.getUserId() != null && userBean.getUserId().equals(currentUserId)
						? userIntroText : userBean.getReqCSText();
				// Search rows are drawn in black and all others in gray (97,97,97); both branches
				// set the color so a recycled row never keeps the other style.
				viewCache.getTxtIntroduction().setText(
						reqCSText == null || "".equals(reqCSText.trim()) ? description : reqCSText);
				viewCache.getTxtIntroduction().setTextColor(
						Color.rgb(0, 0, 0));
			} else {
				viewCache.getTxtIntroduction().setText(description);
				viewCache.getTxtIntroduction().setTextColor(
						Color.rgb(97, 97, 97));
			}
			/**
			 * 如果是搜手, 则允许显示搜手的图标
			 */
			if(userBean.getIsRequestCS() != null && "1".equals(userBean.getIsRequestCS())){
				// INVISIBLE keeps the icon's space, so the rest of the row lines up whether or not
				// the user is searching.
				viewCache.getCoushouStateBtn().setVisibility(View.VISIBLE);
			}else{
				viewCache.getCoushouStateBtn().setVisibility(View.INVISIBLE);
			}
			

			viewCache.getTxtNickName().setText(userBean.getNickName());// 姓名
			viewCache.getTxtAge().setText(userBean.getAge() + "岁"); // 年龄
			String sex = userBean.getSex();
			// Both sex backgrounds are cleared first, so a recycled row whose sex is null or
			// unrecognized shows none instead of the previous user's.
			viewCache.getImgSex().setBackgroundDrawable(null);
			viewCache.getSexLyot().setBackgroundDrawable(null);
			if (sex != null) {
				if ("男".equals(sex.trim())) {
					viewCache.getImgSex().setBackgroundDrawable(SexMale);
					viewCache.getSexLyot().setBackgroundDrawable(SexMaleBg);
				}
				if ("女".equals(sex.trim())) {
					viewCache.getImgSex().setBackgroundDrawable(SexFamale);
					viewCache.getSexLyot().setBackgroundDrawable(SexFamaleBg);
				}
			}

			String txtOnlineFlag = userBean.getOnline(); // 在线状态
			// The signed-in user is always shown online in green, whatever the stored flag says.
			if (userBean.getUserId() != null
					&& userBean.getUserId().equals(currentUserId)) {
				// 如果是当前用户显示在线
				viewCache.getTxtOnline().setText("在线");
				viewCache.getTxtOnline().setTextColor(Color.rgb(119, 185, 60));
			} else {
				// Cleared first, so any flag other than "0" or "1" leaves the field empty instead
				// of showing the previous row's status.
				viewCache.getTxtOnline().setText("");
				if (txtOnlineFlag != null) {
					if ("0".equals(txtOnlineFlag)) {
						viewCache.getTxtOnline().setText("不在线");
						viewCache.getTxtOnline().setTextColor(
								Color.rgb(128, 128, 128));
					}
					if ("1".equals(txtOnlineFlag)) {
						viewCache.getTxtOnline().setText("在线");
						viewCache.getTxtOnline()
								.setTextColor(Color.rgb(119, 185, 60));
					}
				}
			}

			if (position == 0) {
				LogUtil.debug("当前头像路径:" + userBean.getHeaderUrl());
			}

			// A header path that is null, blank or the literal text "null" counts as absent; the
			// default is then chosen by sex, with the male picture for any value other than "女".
			if (userBean.getHeaderUrl() == null
					|| "".equals(userBean.getHeaderUrl().trim())
					|| "null".equals(userBean.getHeaderUrl().trim())) {
				if ("男".equals(sex)) {
					drawable = drawableMale;
				} else if ("女".equals(sex)) {
					drawable = drawableFamale;
				} else {
					drawable = drawableMale;
				}
				imgUserHeader.setImageDrawable(drawable);

			} else {

				imgUserHeader.setTag(userBean.getHeaderUrl());
				url = iconUrl + userBean.getHeaderUrl();
				LogUtil.debug("加载用户头像: ____" + url);
				if (url != null && !"".equals(url.trim())) {
					// Only a drawable returned right away and visible is shown. Otherwise the sex
					// default is shown until the picture arrives and the rows are bound again.
					drawable = asyncImgLoader.loadDrawable(url, AsyncImageLoader.rebind(this));

					if (drawable == null || (!drawable.isVisible())) {
						if ("男".equals(sex)) {
							drawable = drawableMale;
						} else if ("女".equals(sex)) {
							drawable = drawableFamale;
						} else {
							drawable = drawableMale;
						}
					}

					imgUserHeader.setImageDrawable(drawable);
				}
			}
		}

		return base;
	}

	// 缓存view
	class ViewCache {
		/**
		 * Row root that every getter searches; each getter looks its child up by id on first use
		 * and keeps it, so later binds of the same row skip findViewById.
		 */
		private View baseView;
		private TextView txtNickName;// 姓名
		private ImageView imgSex;
		private TextView txtOnline;// 在线或者不在线
		private TextView txtAge;// 年龄
		private TextView txtDistance;// 距离
		private TextView txtIntroduction;// 介绍
		private ImageView coushouStateBtn;// 搜手状态
		private LinearLayout sexLyot;
		private ImageView webImageView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public View getBaseView() {
			return baseView;
		}

		/**
		 * Replacing the root does not clear children already cached from the old root.
		 */
		public void setBaseView(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * 用户名
		 * 
		 * @return
		 */
		public TextView getTxtNickName() {
			if (txtNickName == null) {
				txtNickName = (TextView) baseView.findViewById(R.id.txtNickName);
			}
			return txtNickName;
		}

		/**
		 * Each setter overrides the cached child, and the matching getter then returns it without
		 * searching baseView.
		 */
		public void setTxtNickName(TextView txtNickName) {
			this.txtNickName = txtNickName;
		}

		/**
		 * 性别
		 * 
		 * @return
		 */
		public ImageView getImgSex() {
			if (imgSex == null) {
				imgSex = (ImageView) baseView.findViewById(R.id.imgSex);
			}
			return imgSex;
		}

		public void setImgSex(ImageView imgSex) {
			this.imgSex = imgSex;
		}

		/**
		 * 是否在线
		 * 
		 * @return
		 */
		public TextView getTxtOnline() {
			if (txtOnline == null) {
				txtOnline = (TextView) baseView.findViewById(R.id.txtOnline);
			}
			return txtOnline;
		}

		public void setTxtOnline(TextView txtOnline) {
			this.txtOnline = txtOnline;
		}

		/**
		 * 年龄
		 * 
		 * @return
		 */
		public TextView getTxtAge() {
			if (txtAge == null) {
				txtAge = (TextView) baseView.findViewById(R.id.txtAge);
			}
			return txtAge;
		}

		public void setTxtAge(TextView txtAge) {
			this.txtAge = txtAge;
		}

		/**
		 * 距离
		 * 
		 * @return
		 */
		public TextView getTxtDistance() {
			if (txtDistance == null) {
				txtDistance = (TextView) baseView.findViewById(R.id.txtDistance);
			}
			return txtDistance;
		}

		public void setTxtDistance(TextView txtDistance) {
			this.txtDistance = txtDistance;
		}

		/**
		 * 个性介绍
		 * 
		 * @return
		 */
		public TextView getTxtIntroduction() {
			if (txtIntroduction == null) {
				txtIntroduction = (TextView) baseView
						.findViewById(R.id.txtIntroduction);
			}
			return txtIntroduction;
		}

		public void setTxtIntroduction(TextView txtIntroduction) {
			this.txtIntroduction = txtIntroduction;
		}

		public LinearLayout getSexLyot() {
			if (sexLyot == null) {
				sexLyot = (LinearLayout) baseView.findViewById(R.id.sex_lyot);
			}
			return sexLyot;
		}

		public void setSexLyot(LinearLayout sexLyot) {
			this.sexLyot = sexLyot;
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

		/**
		 * Avatar image with id iconUserHeader, the same id the image-load listener looks up.
		 */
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

	}

	/**
	 * Sex badge icons and row-section backgrounds, chosen in getView by a trimmed sex of "男" or
	 * "女".
	 */
	private Drawable SexMale;
	private Drawable SexFamale;
	private Drawable SexMaleBg;
	private Drawable SexFamaleBg;
	/**
	 * Created in the constructor; its lock state is set by the scroll listener and loadImage.
	 */
	private AsyncImageLoader asyncImgLoader;
	private String iconUrl;

	// 下载用户头像
	AsyncImageLoader.OnImageLoadListener imageLoadListener = new AsyncImageLoader.OnImageLoadListener() {
		// Finds the row view carrying the given Integer tag and sets the loaded avatar on its
		// iconUserHeader image only when the drawable is non-null and visible; if no view has that
		// tag the result is dropped.
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// 根据tag获取该条目
			View view = lstView.findViewWithTag(t);
			if (view != null) {
				ImageView iconUserHeader = (ImageView) view
						.findViewById(R.id.iconUserHeader);
				if (drawable != null) {
					if (drawable.isVisible()) {
						iconUserHeader.setImageDrawable(drawable);
					}
				}
			}
		}

		@Override
		public void onError(Integer t) {
			lstView.findViewWithTag(t);
		}

	};

	/**
	 * Clamps the last index to the final adapter position, so 10 users with last visible position
	 * 10 give end 9, then hands the loader that range and unlocks it. With no users end becomes
	 * -1.
	 */
	public void loadImage() {
		int start = lstView.getFirstVisiblePosition();
		int end = lstView.getLastVisiblePosition();

		if (end >= getCount()) {
			end = getCount() - 1;
		}
		asyncImgLoader.setLoadLimit(start, end);
		asyncImgLoader.unlock();
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging lock the loader so requests pause while rows move;
			// reaching idle recomputes the visible range and unlocks it.
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				loadImage();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				asyncImgLoader.lock();
				break;
			case SCROLL_STATE_FLING:
				asyncImgLoader.lock();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	public List<UserBean> getUserLst() {
		return userLst;
	}

	/**
	 * Only swaps the reference without notifying the list; the new data appears once the ListView
	 * rebinds its rows.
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

}
