/*
 * Lists events parsed from a remote HTML page. onCreate fetches the default page and cuts it into
 * one HashMap per event, keyed time, name, img and gk. These maps fill the shared listmap, which
 * is handed to Recyclerview1Adapter. The single menu item opens a bottom sheet where a date text
 * is typed; its confirm button fetches that date's page, clears and refills the same listmap, and
 * sets a new adapter on a two-column staggered grid. Each card shows its image through Glide with
 * time and name; tapping the card shows the gk text, and tapping the image opens a viewer whose
 * long press offers to save it. Either request is sent only when ItemOnClick.isVPNConnected
 * returns false.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.MyPicDownload;
import com.norvoDor.bin.Utils.Tkshow;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class DayActivity extends BaseActivity {
    private RecyclerView rv;
    private int length;
    /**
     * Each parse pass assigns a fresh map before filling it, so entries already added to listmap
     * are never overwritten by later ones.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Backing list shared with the installed adapter. The date query clears and refills it in
     * place before a new adapter is set.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the launching intent's "name" extra.
        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rv=findViewById(R.id.rv);
        // A cache this large keeps off-screen rows instead of recycling and rebinding them.
        rv.setItemViewCacheSize(9999);
        // When isVPNConnected returns true, no loading dialog or request is made and the list
        // stays empty.
        if(!ItemOnClick.isVPNConnected(DayActivity.this)){
	        ItemOnClick.LoadingDialog(DayActivity.this);
	        HttpRequest
				.build(DayActivity.this, "https://hao.360.com/histoday/")
				.addHeaders("Charset", "UTF-8")
				.setResponseListener(new ResponseListener() {
					@Override
					public void onResponse(String response, Exception error) {
						// The dialog closes before parsing, so it goes away on success and failure
						// alike. error is never inspected; any exception raised while parsing
						// lands in the catch below and is shown as a toast.
						ItemOnClick.loadDialog.dismiss();
						{
							try {
								// The JieQu result is split on the plain item marker, and each
								// element of data becomes one map in listmap.
								String[] data = ItemOnClick.JieQu(DayActivity.this,response, "<dl class=\"tih-item open\">", "<div class=\"doc-ft\">").split("<dl class=\"tih-item\">");
								for (String x : data) {
									map = new HashMap<>();
									map.put("time", ItemOnClick.JieQu(DayActivity.this,x, "</em>. ", "-"));
									// The name's start marker is the time text plus a dash. For a
									// time of "1900", the name is looked for after "1900-", so it
									// depends on the time text matching exactly.
									map.put("name", ItemOnClick.JieQu(DayActivity.this,x,ItemOnClick.JieQu(DayActivity.this,x, "</em>. ", "-") + "-", "</dt>"));
									if(ItemOnClick.JieQu(DayActivity.this,x, "src=\"", "\"").contains("http")){
										map.put("img", ItemOnClick.JieQu(DayActivity.this,x, "src=\"", "\""));}
									else map.put("img", "http:" + ItemOnClick.JieQu(DayActivity.this,x, "src=\"", "\""));
									map.put("gk", ItemOnClick.JieQu(DayActivity.this,x, "<div class=\"desc\">", "</div>"));
									listmap.add(map);
								}
								rv.setAdapter(new DayActivity.Recyclerview1Adapter(listmap));
								rv.getAdapter().notifyDataSetChanged();
							}catch(Exception e){
								Toast.makeText(DayActivity.this, "服务器抽风，改天再试" + e.toString(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				})
				.doGet();}}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the case that onOptionsItemSelected matches to open the date sheet.
		menu.add(0, 0, 0, "切换日期").setIcon(R.drawable.ic_twotone_date_range_24).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		String title=(String) item.getTitle();
		switch(id){
			case 0:

				final BottomSheetDialog bsd=new BottomSheetDialog(this,R.style.BottomSheetEdit);
				View view = View.inflate(this, R.layout.dialog_day, null);
				bsd.setContentView(view);
				bsd.show();
				bsd.findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.drawable.bottomsheet);

				ImmersionBar.with(this, bsd)
						.autoDarkModeEnable(true)
						.navigationBarColor(R.color.backgroundColor)
						.navigationBarDarkIcon(true)
						.init();
				final TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayout);
				final TextInputEditText textInputEditText = view.findViewById(R.id.textInputEditText);
				final MaterialButton button1 = view.findViewById(R.id.button1);
				final MaterialButton button2 = view.findViewById(R.id.button2);
				textInputEditText.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							// Any edit clears the error left by an empty submit.
							textInputLayout.setErrorEnabled(false);
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {}});
				button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bsd.dismiss();}});
				button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty field shows an error and keeps the sheet open. Any other
							// text goes into the request path unchanged, so typing X requests the
							// page X.html.
							if(textInputEditText.getText().toString().isEmpty()){
								textInputLayout.setError("请输入日期");
								textInputLayout.setErrorEnabled(true);
							} else {
								bsd.dismiss();
								if(!ItemOnClick.isVPNConnected(DayActivity.this)){
									ItemOnClick.LoadingDialog(DayActivity.this);
									HttpRequest
										.build(DayActivity.this, "http://hao.360.com/histoday/" + textInputEditText.getText().toString() + ".html")
										.addHeaders("Charset", "UTF-8")
										.setResponseListener(new ResponseListener() {
											@Override
											public void onResponse(String response, Exception error) {
												ItemOnClick.loadDialog.dismiss();
												// If parsing fails after the clears, the list is
												// shown empty and the failure is told.
												try {
													map.clear();
													listmap.clear();
													String[] data = ItemOnClick.JieQu(DayActivity.this,response, "<dl class=\"tih-item open\">", "<div class=\"doc-ft\">").split("<dl class=\"tih-item\">");
													for (String x : data) {
														map = new HashMap<>();
														map.put("time", ItemOnClick.JieQu(DayActivity.this,x, "</em>. ", "-"));
														map.put("name", ItemOnClick.JieQu(DayActivity.this,x,ItemOnClick.JieQu(DayActivity.this,x, "</em>. ", "-") + "-", "</dt>"));
														// Here http: is prepended without the contains check
														// used in onCreate.
														map.put("img", "http:" + ItemOnClick.JieQu(DayActivity.this,x, "src=\"", "\""));
														map.put("gk", ItemOnClick.JieQu(DayActivity.this,x, "<div class=\"desc\">", "</div>"));
														listmap.add(map);
													}
													// Each successful date query sets a vertical
													// staggered grid with two columns before the new
													// adapter.
													rv.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
													rv.setAdapter(new Recyclerview1Adapter(listmap));
													rv.getAdapter().notifyDataSetChanged();
												} catch(Exception e) {
													// The current adapter still refers to the cleared
													// listmap, so notifying it redraws the list as
													// empty.
													if (rv.getAdapter() != null) rv.getAdapter().notifyDataSetChanged();
													Toast.makeText(DayActivity.this, "服务器抽风，改天再试" + e.toString(), Toast.LENGTH_SHORT).show();
												}
											}
										}).doGet();
									
								
							}}}});

				break;}
			// After case 0, as for any other id, control falls through to the default handling.
			return super.onOptionsItemSelected(item);
		}
	@Override
	public void isEnableSlidingBack() {
	}

    /**
     * Binds event maps to cards. It keeps the list it is given rather than a copy, so later
     * changes to that list show after a notify.
     */
    public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {

        ArrayList<HashMap<String, Object>> _data;

        public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
            LayoutInflater _inflater = (LayoutInflater) _viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout params are set here explicitly: full width, and
            // height wrapping the content.
            View _v = _inflater.inflate(R.layout.item_day, null);
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _v.setLayoutParams(_lp);
            return new Recyclerview1Adapter.ViewHolder(_v);
        }

        @Override
        public void onBindViewHolder(Recyclerview1Adapter.ViewHolder _holder, @SuppressLint("RecyclerView") final int _position) {
            View _view = _holder.itemView;

            MaterialCardView cardview1 = _view.findViewById(R.id.cardview1);
            final ImageView tp1 = _view.findViewById(R.id.tp1);
            final TextView time = _view.findViewById(R.id.time);
            final TextView song = _view.findViewById(R.id.song);

            // SIZE_ORIGINAL loads the image at its full pixel size rather than fitting the view.
            // Both listener callbacks return false, so Glide still does its own handling of the
            // result.
            Glide.with(DayActivity.this)
				.load(_data.get(_position).get("img"))
				.override(Target.SIZE_ORIGINAL)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						e.logRootCauses("Load image failed");
						Log.e("Load image failed", e.toString());
						return false;
					}
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
												   boolean isFirstResource) {
						return false;
					}
				})
				.into(tp1);
            // Each map must hold time and name, because toString is called on them directly.
            time.setText(_data.get(_position).get("time").toString());
            song.setText(_data.get(_position).get("name").toString());
            // A tap on the image opens the viewer; a tap elsewhere on the card opens the summary
            // dialog below.
            tp1.setOnClickListener(v -> openImageViewer(tp1, _position, v));
	        cardview1.setOnClickListener(v -> {
		        // 显示事件概括dialog
		        String message = _data.get(_position).get("gk").toString().trim();
		        final AlertDialog dialog = new AlertDialog.Builder(DayActivity.this)
				        .setPositiveButton("确定", null)
				        .setNegativeButton("取消", null)
				        .create();
		        dialog.setTitle("事件概括");
		        dialog.setMessage(message);
		        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			        @Override
			        public void onShow(DialogInterface dialogInterface) {
				        // 设置按钮点击事件
				        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				        confirm.setOnClickListener(view -> dialog.dismiss());
				        cancel.setOnClickListener(view -> dialog.dismiss());
			        }
		        });
		        dialog.show();

                // The width is changed after show() so it applies to the dialog's window: four
                // fifths of the screen width, dividing first. For example, 1080 px gives 1080/5 =
                // 216, then 216*4 = 864.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = (DayActivity.this.getResources().getDisplayMetrics().widthPixels / 5) * 4;
                dialog.getWindow().setAttributes(p);

	        });
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }

        /**
         * Saves this row's img URL through MyPicDownload and reports success or failure with a
         * toast.
         */
        private void downloadImage(int row_index) {
                new MyPicDownload(DayActivity.this)
                    .SaveImgWithCallBack(_data.get(row_index).get("img").toString(), "保存的图片", new MyPicDownload.SaveImgCallback() {
                        @Override
                        public void onSaveComplete() {
                            Tkshow.toast("保存成功！");
                        }
                        @Override
                        public void onSaveFail() {
                            Tkshow.toast("保存失败！");
                        }
                    });}

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }}

        /**
         * Asks first and downloads only when the user confirms; the row to save is taken from
         * row_index.
         */
        private void confirmSaveImage(int row_index, final BasePopupView basePopupView, int position) {
            new XPopup.Builder(DayActivity.this)
                    .asConfirm("提示", "保存此图片到本地吗？", () -> downloadImage(row_index)).show();
        }

        /**
         * The viewer's own save button is hidden, so saving goes only through a long press, which
         * asks for confirmation and then downloads this row's image.
         */
        private void openImageViewer(ImageView imageView, int position, final View row_view) {
            // 显示图片查看器
            new XPopup.Builder(DayActivity.this)
                .asImageViewer(imageView, _data.get(position).get("img"), new SmartGlideImageLoader())
                .isShowSaveButton(false)
                .setLongPressListener((popupView, index) -> confirmSaveImage(position, popupView, index))
                .show();
        }

    }
}
