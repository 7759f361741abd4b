/*
 * Looks up celebrity profiles by name and shows them as a one-column list of cards. The floating
 * button checks that the name field is not empty, shows a loading dialog and sends a GET request
 * with the URL-encoded name. The response listener dismisses the dialog. It then cuts out the
 * "newslist" array through ItemOnClick.JieQu and parses it with Gson into a list of string-keyed
 * maps. That list goes into a fresh Recyclerview1Adapter, which fills one card per map. Any
 * failure while extracting or parsing shows a red error banner instead.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class MingXingActivity extends BaseActivity {

	private HashMap<String, Object> map = new HashMap<>();
	private Toolbar toolbar;
	private CollapsingToolbarLayout toolbar_layout;
	private RecyclerView rv;
	private TextInputEditText textInputEditText;
	private TextInputLayout textInputLayout;
	private ExtendedFloatingActionButton fab;
	
	/**
	 * Replaced by a new list on every successful response, and the adapter built right after reads
	 * from that new list.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingxing);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("明星百科全书");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			
		});
		toolbar_layout = findViewById(R.id.toolbar_layout);
		fab = findViewById(R.id.fab);
		textInputEditText = findViewById(R.id.textInputEditText);
		textInputLayout = findViewById(R.id.textInputLayout);
		rv = findViewById(R.id.rv);
		// Keeps up to 9999 off-screen item views cached instead of returning them to the recycled
		// pool.
		rv.setItemViewCacheSize(9999);
		textInputEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clears the error set by an empty submit as soon as the user starts editing the
            // field.
            textInputLayout.setErrorEnabled(false);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {}
    });
		fab.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View _view) {
					// isEmpty only checks for zero length, so a name of only spaces still gets
					// sent.
					if(TextUtils.isEmpty(textInputEditText.getText().toString())) {
						textInputLayout.setError("请输入明星的姓名");
						textInputLayout.setErrorEnabled(true);
					} else {
						// The dialog stays up until onResponse dismisses it; that dismissal runs
						// before any parsing, so it happens on success and on failure alike.
						ItemOnClick.LoadingDialog(MingXingActivity.this);
						// Uri.encode keeps spaces and non-ASCII characters valid in the query,
						// e.g. "a b" is sent as "a%20b".
						HttpRequest.build(MingXingActivity.this, ServerConfig.getFullApiUrl("/starinfo/index?name="+Uri.encode(textInputEditText.getText().toString())))
						.addHeaders("Charset", "UTF-8")
						.setResponseListener(new ResponseListener(){
								@SuppressLint("NotifyDataSetChanged")
								@Override
								public void onResponse(String response, Exception error) {
									// The error argument is never checked; a failed request only
									// surfaces through an exception in the parsing below.
									ItemOnClick.loadDialog.dismiss();
									try {
										// The end marker passed is "]", and one "]" is appended to
										// the cut text so that Gson receives a complete JSON
										// array.
										listmap = new Gson().fromJson(ItemOnClick.JieQu(MingXingActivity.this, response,"\"newslist\":", "]").concat("]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
										// A staggered grid with span count 1 and vertical
										// orientation lays the cards out as a single column.
										rv.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));
										// Each search installs a new adapter, so earlier results
										// are dropped rather than merged.
										rv.setAdapter(new Recyclerview1Adapter(listmap));
										Objects.requireNonNull(rv.getAdapter()).notifyDataSetChanged();
										
										
									} catch(Exception E) {
										// Any exception from extraction, parsing or adapter setup
										// ends here, with a red "no star info found" banner.
										Alerter.create(MingXingActivity.this)
										.setTitle("错误")
										.setText("未查询到明星信息").setBackgroundColorInt(Color.parseColor("#d81e06")).show(); }
								}
							}).doGet();
					}
				}
			});
	}
	@Override
	public void isEnableSlidingBack() {
	}
	
	/**
	 * Reads the list it was given directly and makes no copy of it.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder>{
		
		ArrayList<HashMap<String, Object>> data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _data){
			data = _data;
		}
		
		@Override
		public int getItemCount() {
			return data.size();
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _type) {
			// The view is inflated with a null parent, so the root's layout attributes are lost;
			// the next lines set layout params in code instead.
			View _v = ((LayoutInflater)_parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_mingxing, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		@SuppressLint("SetTextI18n")
		public void onBindViewHolder(ViewHolder _holder, @SuppressLint("RecyclerView") final int _position) {
			// The ViewHolder stores no child references, so every bind looks up all nine views
			// again with findViewById.
			View _view = _holder.itemView;
			
			TextView textview1 = _view.findViewById(R.id.textview1);
			TextView textview2 = _view.findViewById(R.id.textview2);
			TextView textview3 = _view.findViewById(R.id.textview3);
			TextView textview4 = _view.findViewById(R.id.textview4);
			TextView textview5 = _view.findViewById(R.id.textview5);
			TextView textview6 = _view.findViewById(R.id.textview6);
			TextView textview7 = _view.findViewById(R.id.textview7);
			TextView textview8 = _view.findViewById(R.id.textview8);
			ImageView cover = _view.findViewById(R.id.cover);
			
			// String.valueOf turns a missing key into the text "null", so an item without a URL
			// makes Glide load "null".
			Glide.with(_view).load(String.valueOf((data.get(_position).get("imageURL")))).centerCrop().into(cover);
			textview1.setText(String.valueOf((data.get(_position).get("name"))));
			textview2.setText(String.valueOf((data.get(_position).get("sex"))));
			textview3.setText(String.valueOf((data.get(_position).get("nativePlace"))));
			textview4.setText(String.valueOf((data.get(_position).get("birthDate"))));
			textview5.setText(String.valueOf((data.get(_position).get("high"))));
			textview6.setText(String.valueOf((data.get(_position).get("weight"))));
			// Label prefix plus the trimmed description; as with the other fields, an absent key
			// shows as "null".
			textview7.setText("简介：" + String.valueOf((data.get(_position).get("desc"))).trim());
			textview8.setText("兴趣爱好：" + String.valueOf((data.get(_position).get("habit"))).trim());
		}
		
		/**
		 * Only wraps the item view; binding does all view lookups itself.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
