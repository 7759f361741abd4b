/*
 * Shows a list of hero covers and, below it, a list of skins for one hero. onCreate downloads a
 * JSON hero list and fills hero_ids in response order. It binds the covers to rv, then chains a
 * second request for a fixed hero's skin page and fills listmap for rv1. Tapping a cover runs the
 * same skin request for that hero through loadHeroSkins. Tapping a skin opens a paged image
 * viewer, where a long press offers to save the picture. All callbacks read and write the shared
 * fields hero_ids, listmap, them_names and map.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.MyPicDownload;
import com.norvoDor.bin.Utils.Tkshow;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WzbzActivity extends BaseActivity {
	/**
	 * Reassigned for each skin entry, so the field only holds the last entry built.
	 */
	private HashMap<String,Object>map = new HashMap<>();
	/**
	 * Backing list for rv1. The same instance is handed to every Recyclerview2Adapter, so clearing
	 * it also empties the adapter currently shown.
	 */
	private ArrayList<HashMap<String,Object>>listmap = new ArrayList<>();
	/**
	 * Parallel to the hero list: index i holds the id for entry i, and Recyclerview1Adapter reads
	 * it by adapter position.
	 */
	private List<String> hero_ids = new ArrayList<>();
	/**
	 * Fixed-size list produced by Arrays.asList over the last parsed name array.
	 */
	private List<String> them_names = new ArrayList<>();

	@BindView(R.id.rv)
	RecyclerView rv;
	@BindView(R.id.rv1)
	RecyclerView rv1;

	/**
	 * Uses _data only for the item count; cover URLs come from hero_ids at the same position, so
	 * both lists must have the same length and order.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder>{

		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr){
			_data = _arr;
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent drops the root's layout params, which is why explicit
			// params are set below.
			View _view = _inflater.inflate(R.layout.item_wz2, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			return new ViewHolder(_view);
		}
		@Override
		public void onBindViewHolder(ViewHolder _holder, @SuppressLint("RecyclerView") final int _position) {
			View _view = _holder.itemView;
			
			MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
			ImageView tp1 = _view.findViewById(R.id.tp1);


				//加载封面
				Glide.with(WzbzActivity.this).load("https://game.gtimg.cn/images/yxzj/img201606/heroimg/" + hero_ids.get(_position) + "/" + hero_ids.get(_position) + ".jpg").into(tp1);

			// 加载该英雄的皮肤
			cardview1.setOnClickListener(v -> loadHeroSkins(_position, v));
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v){
				super(v);
			}
		}

		/**
		 * Shows the loading dialog, requests the skin page for hero_ids[position], turns the
		 * marked text into skin names, rebuilds listmap and installs a new Recyclerview2Adapter on
		 * rv1.
		 */
		private void loadHeroSkins(int position, View view) {
				ItemOnClick.LoadingDialog(WzbzActivity.this);
				String godurl = "http://m-api.cloudcpte.com/wzrytj/?heroid=" + hero_ids.get(position);
				HttpRequest.build(WzbzActivity.this, godurl).addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
					@SuppressLint("NotifyDataSetChanged")
					@Override
					public void onResponse(String response, Exception error) {
						// Dismissed before parsing so the dialog closes whether parsing succeeds
						// or falls into the catch.
						ItemOnClick.loadDialog.dismiss();

						try {
							String lw1 =
							"<ul class=\"pic-pf-list pic-pf-list3\" data-imgname=\"";
							//结束标记
							String mb1 =
							"\">";
							// The text returned for these start and end markers is treated as a
							// '|'-separated list of skin names.
							String th = ItemOnClick.JieQu(WzbzActivity.this,response,lw1,mb1);
							//过滤去除所有数字
							String[] arr = th.replace("&","").replaceAll("[\\d]+","").split("\\|");
							them_names = Arrays.asList(arr);
							//listmap数组
							listmap.clear();
							// Image numbers start at 1 while names start at 0, so three names map
							// to bigskin-1..3 paired with names 0..2.
							for(int i=1;i<=them_names.size();i++){
								map = new HashMap<>();
								//添加比如当铠到逆羽的名字
								map.put("img","https://game.gtimg.cn/images/yxzj/img201606/skin/hero-info/" + hero_ids.get(position) + "/" + hero_ids.get(position) + "-bigskin-" + i +".jpg");
								map.put("name",them_names.get(i-1));
								listmap.add(map);
								Log.e("===",them_names.get(i-1));
							}

							rv1.setAdapter(new Recyclerview2Adapter(listmap));
							rv1.getAdapter().notifyDataSetChanged();
						}catch (Exception e){
							// Any exception from extraction, splitting or list building ends here,
							// possibly after listmap has already been cleared.
							Tkshow.toast("解析皮肤数据 失败");
						}

					}
				}).doGet();
		}

	}

	/**
	 * Binds each entry's "name" to txt1 and its "img" URL to tp1.
	 */
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder>{

		ArrayList<HashMap<String, Object>> _data;
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr){
			_data = _arr;
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		@Override
		public Recyclerview2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater _inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _inflater.inflate(R.layout.item_wz1, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_view.setLayoutParams(_lp);
			return new ViewHolder(_view);
		}
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;

				MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
				TextView txt1 = _view.findViewById(R.id.txt1);
				ImageView tp1 = _view.findViewById(R.id.tp1);
				// The cast requires the "name" value to be a String or other CharSequence.
				txt1.setText((CharSequence) _data.get(_position).get("name"));
						Glide.with(WzbzActivity.this).load(_data.get(_position).get("img")).into(tp1);

						// 创建图片列表
						final java.util.ArrayList<String> imageList = new java.util.ArrayList<>();
						for (HashMap<String, Object> item : _data) {
							imageList.add(String.valueOf(item.get("img")));
						}

						cardview1.setOnClickListener(v -> openImageViewer(_view, _position, imageList, v));

		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v){
				super(v);
			}
		}

		/**
		 * The position here is the viewer's current page index from the long press, not the
		 * adapter position. The image is downloaded only after the user confirms.
		 */
		private void showSaveConfirmDialog(java.util.List<String> imageList, BasePopupView popupView, int position) {
			// 创建并显示确认对话框
			new XPopup.Builder(WzbzActivity.this)
							.asConfirm("提示", "保存此图片到本地吗？",
											() -> {
												//创建下载类
												new MyPicDownload(WzbzActivity.this).SaveImgWithCallBack(imageList.get(position), "保存的图片", new MyPicDownload.SaveImgCallback() {
													@Override
													public void onSaveComplete() {
														Tkshow.toast("保存成功！");
													}

													@Override
													public void onSaveFail() {
														Tkshow.toast("保存失败！");
													}
												});
											}
							)
							.show();
		}
		/**
		 * Opens at the tapped index with this card's tp1 as the source view; the built-in save
		 * button is hidden, so saving goes only through the long press.
		 */
		private void openImageViewer(View view, int position, java.util.List<String> imageList, View cardView) {
			new XPopup.Builder(WzbzActivity.this)
							.asImageViewer(view.findViewById(R.id.tp1), position, imageList, new OnSrcViewUpdateListener() {
								@Override
								public void onSrcViewUpdate(ImageViewerPopupView popupView, int i) {
									// Every page maps back to the tapped card's image, whichever
									// page is showing.
									popupView.updateSrcView(view.findViewById(R.id.tp1));
								}
							}, new SmartGlideImageLoader())
							.isShowSaveButton(false)
							.setLongPressListener((popup, index) -> showSaveConfirmDialog(imageList, popup, index))
							.show();
		}

	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzbz);
		// Must follow setContentView so the views with ids rv and rv1 exist when they are bound.
		butterknife.ButterKnife.bind(this);

		Toolbar bar_home= findViewById(R.id.toolbar);
		bar_home.setTitle("王者荣耀图集");
		setSupportActionBar(bar_home);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		bar_home.setNavigationOnClickListener(v -> onBackPressed());

//缓存全部条目视图
		rv.setItemViewCacheSize(9999);
		rv1.setItemViewCacheSize(9999);

		// The dialog stays up until the nested skin request responds, or until the hero list
		// fails.
		ItemOnClick.LoadingDialog(WzbzActivity.this);
		String heroapi = "https://pvp.qq.com/web201605/js/herolist.json";
		HttpRequest.build(WzbzActivity.this, heroapi).addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
			@SuppressLint("NotifyDataSetChanged")
			@Override
			public void onResponse(String response, Exception error) {
				try {
					// Gson maps JSON numbers inside untyped maps to Double, so an "ename" of 7
					// arrives as 7.0 and the replace below turns it into "7".
					ArrayList<HashMap<String, Object>> arrData = new Gson().fromJson(response, new TypeToken<ArrayList<HashMap<String, Object>>>() {
					}.getType());
					//收集英雄编号，用于加载封面
					for (int i = 0; i < arrData.size(); i++) {
					//去掉.0号
						String stAvatar = String.valueOf(arrData.get(i).get("ename")).replace(".0", "");
						// Appended without clearing; the list is filled only in this callback.
						hero_ids.add(stAvatar);
					}


					rv.setAdapter(new Recyclerview1Adapter(arrData));
					rv.getAdapter().notifyDataSetChanged();
					// A fixed hero id seeds the skin list before any cover is tapped. This repeats
					// the loadHeroSkins parsing without clearing listmap, which is still empty at
					// this point.
					String godurl = "http://m-api.cloudcpte.com/wzrytj/?heroid=" + "105";
					HttpRequest.build(WzbzActivity.this, godurl).addHeaders("Charset", "UTF-8").setResponseListener(new ResponseListener() {
						@Override
						public void onResponse(String response, Exception error) {
								ItemOnClick.loadDialog.dismiss();

								try {
									String lw1 =
											"<ul class=\"pic-pf-list pic-pf-list3\" data-imgname=\"";
									//结束标记
									String mb1 =
											"\">";
									String th = ItemOnClick.JieQu(WzbzActivity.this,response,lw1,mb1);
									//过滤去除所有数字
									String[] arr = th.replace("&","").replaceAll("[\\d]+","").split("\\|");
									them_names = Arrays.asList(arr);
									for(int i=1;i<=them_names.size();i++){
										map = new HashMap<>();
										//添加比如当铠到逆羽的名字
										map.put("img","https://game.gtimg.cn/images/yxzj/img201606/skin/hero-info/" + "105" + "/" + "105" + "-bigskin-" + i +".jpg");
										map.put("name",them_names.get(i-1));
										listmap.add(map);
										Log.e("===",them_names.get(i-1));
									}

									rv1.setAdapter(new Recyclerview2Adapter(listmap));
									rv1.getAdapter().notifyDataSetChanged();
								}catch (Exception e){
									Tkshow.toast("解析皮肤数据 失败");
								}
						}
					}).doGet();
				}catch (Exception e){
					// If the hero list fails to parse, the nested skin request is never sent, so
					// the dialog has to be closed here.
					ItemOnClick.loadDialog.dismiss();
					Tkshow.toast("英雄数据异常");
				}
			}
		}).doGet();

	}

	@Override
	public void isEnableSlidingBack() { }
}
