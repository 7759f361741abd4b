/*
 * Builds a weather widget: a rounded, outlined container holding a horizontal row, whose left part
 * is one horizontal strip and whose right part stacks two strips. Callers get those strips through
 * the getters and fill them with the add methods, each of which creates its view only once.
 * show(TextView, ImageView) starts a spinner and finds a city, either from the configured location
 * or from GPS coordinates, through searchCity. searchCity picks a display name and a city id, then
 * calls show(String). That method fetches current conditions, parses them with Gson and updates
 * only the child views that were added. Style and text color setters must run before the views are
 * added, and gravity and padding setters before show, because their values are read only at those
 * points.
 */
package com.norvoDor.bin.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.GpsUtil;
import com.qweather.plugin.a.b;
import com.qweather.plugin.a.d;
import com.qweather.plugin.a.f_2;
import com.qweather.plugin.a.g;
import com.qweather.plugin.a.h;
import com.qweather.plugin.a.i;
import com.qweather.plugin.bean.hew.Data;
import com.qweather.plugin.bean.hew.Search;
import com.qweather.plugin.bean.hew.SearchBasic;
import com.qweather.plugin.view.ChangeBackInterface;
import com.qweather.plugin.view.ChangeBackUtil;
import com.qweather.plugin.view.QWeatherConfig;
import com.qweather.plugin.view.SdkWebViewActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, which opens the web view activity. It is also the
 * ChangeBackInterface, and its setBitmap places a received bitmap behind the content.
 */
public class MyLeftLargeView extends MyRelativeLayout implements View.OnClickListener, ChangeBackInterface
{

	private final String TAG = "pluginDemo";

	//Widget控件的ID
	private final int IV_WEATHER_ICON_ID = 2131532177;
	private final int TV_TEMP_ID = 2131532178;
	private final int TV_LOCATION_ID = 2131532048;
	private final int TV_AQI_NUM_ID = 2131532049;
	private final int TV_COND_TXT_ID = 2131532050;
	private final int TV_AIR_QUR_ID = 2131532179;
	private final int TV_WIND_ID = 2131532182;
	private final int TV_HUM_ID = 2131532183;
	private final int TV_ALARM_ID = 2131532184;
	private final int IV_ALARM_ID = 2131532185;
	private final int IV_WIND_ID = R.layout.color_edit;
	private final int IV_RAIN_ID = R.layout.ttdownloader_activity_app_detail_info;
	/**
	 * Set as the id of the outer horizontal row that the constructor builds.
	 */
	private final int LEFT_ID = 2131529728;//最大的layout
	private final int RT_ID = 2131529729;//右上的layout
	private final int RB_ID = 2131529730;//右下的layout
	private final int TV_RAIN_TXT_ID = 2131532051;

	//Widget控件的属性
	private float mWidth = 0,mHeight = 0;
	/**
	 * Applied to rvParent only when show(TextView, ImageView) runs. setViewGravity changes it.
	 */
	private int gravity = Gravity.CENTER;
	private int viewPadding = 0;
	private int viewPaddingLeft = 0,viewPaddingTop = 0,viewPaddingRight = 0,viewPaddingBottom = 0;
	/**
	 * Read when addAqiText, addAqiNum, addAqiQlty and addAlarmTxt create their views, so a later
	 * change does not recolor views that already exist.
	 */
	private int textColor = Color.WHITE;
	private String viewType = "horizontal";

	private Context context;
	private RelativeLayout rvParent;
	/**
	 * Used in show(String) to fetch a background for the current condition by URL, or made
	 * transparent when defaultBack is false.
	 */
	private MyImageView backImage;//背景图片控件

	/**
	 * Widget内的子控件
	 */
	//主layout
	private LinearLayout linearLayout;
	/**
	 * Filled by callers through the getters and the add methods. leftLayout sits to the left of a
	 * vertical column that holds rightTopLayout above rightBottomLayout.
	 */
	private LinearLayout leftLayout,rightTopLayout,rightBottomLayout;
	private MyImageView ivWeather,ivWind,ivRain,ivAlarm;
	/**
	 * Wrappers returned by getViewParent for the alarm text and the alarm icon. show(String)
	 * toggles their visibility together with the inner views, so each wrapper's layout slot goes
	 * away as well.
	 */
	private RelativeLayout rvAlarm,rvAlarmIcon;
	private TextView tvTemp;//温度文本控件
	private TextView tvLoc;//位置文本控件
	private TextView tvAqiNum;//空气质量指数控件
	private TextView tvCondTxt,tvAqiQlty,tvWindSc,tvHum,tvAqi,tvAlarm,tvRainTxt;//天气状况等文本控件
	/**
	 * Progress label and spinner image handed to show(TextView, ImageView). A successful search
	 * hides the label and stops the spinner, so that call must come before any search.
	 */
	private TextView dwing;
	ImageView tv_2_img;
    Animation rotateAnimation;
	//图标类型前缀
	private String iconType = "b-";
	/**
	 * Same object as this. It is assigned in the constructor before setStroke, which sets the
	 * background on it.
	 */
	private MyLeftLargeView customView;
	/**
	 * Display name chosen by the latest successful search. addLocation uses its current value as
	 * the first text, and show(String) writes it into tvLoc.
	 */
	private String nowLocation = "";
	/**
	 * When true, show(String) loads a background image that matches the condition. When false,
	 * show(String) only makes backImage transparent.
	 */
	private boolean defaultBack = true;

	public LinearLayout getLeftLayout()
	{
		return leftLayout;
	}

	public LinearLayout getRightTopLayout()
	{
		return rightTopLayout;
	}

	public LinearLayout getRightBottomLayout()
	{
		return rightBottomLayout;
	}

	public void  addWind(LinearLayout layout, int textSize, int color){
		addWind(layout, textSize, color, 3,3,3,3);
	}

	/**
	 * Runs only while tvWindSc is null, so a second call does nothing, even with another layout or
	 * size. Each padding value passes through d.a with the context before use. The text starts as
	 * 2级 until show(String) writes wind_sc followed by 级.
	 */
	public void  addWind(LinearLayout layout, int textSize, int color, int left, int top,int right,int bottom){
		if (tvWindSc == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			tvWindSc = getTextView(context,TV_WIND_ID,"2级",color);
			tvWindSc.setTextSize(textSize);
			tvWindSc.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			layout.addView(getViewParent(context,tvWindSc),params);
		}
	}

	public void addAqiText(LinearLayout layout,int textSize){
		addAqiText(layout,textSize,3,3,3,3);
	}

	/**
	 * Follows the same create-once rule. The label is fixed as AQI and is never updated by
	 * show(String). Its color comes from textColor at creation, not from a parameter.
	 */
	public void  addAqiText(LinearLayout layout,int textSize,int left, int top,int right,int bottom){
		if (tvAqi == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvAqi = getTextView(context,TV_AIR_QUR_ID,"AQI",textColor);
			tvAqi.setTextSize(textSize);
			tvAqi.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvAqi),params);
		}
	}

	public void addAqiNum(LinearLayout layout,int textSize){
		addAqiNum(layout,textSize, 3,0,3,0);
	}

	/**
	 * Starts empty. show(String) fills it only when the returned aqi number is non-empty, and
	 * colors it by getAirAqiBack of the quality text rather than of the number.
	 */
	public void addAqiNum(LinearLayout layout,int textSize,int left, int top,int right,int bottom){
		if (tvAqiNum == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvAqiNum = getTextView(context,TV_AIR_QUR_ID,"",textColor);
			tvAqiNum.setTextSize(textSize);
			tvAqiNum.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvAqiNum),params);
		}
	}

	public void addAqiQlty(LinearLayout layout,int textSize){
		addAqiQlty(layout,textSize,5,0,5,0);
	}

	/**
	 * Starts empty. show(String) sets and colors it only when the quality text is non-empty, so an
	 * empty value leaves the earlier text in place.
	 */
	public void addAqiQlty(LinearLayout layout,int textSize,int left, int top,int right,int bottom){
		if (tvAqiQlty == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvAqiQlty = getTextView(context,TV_AIR_QUR_ID,"",textColor);
			tvAqiQlty.setTextSize(textSize);
			tvAqiQlty.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvAqiQlty),params);
		}
	}

	public void addCond(LinearLayout layout,int textSize,int color){
		addCond(layout,textSize,color, 0,0,0,0);
	}

	/**
	 * Shows cond_txt from each successful fetch. The short overload passes zero padding on every
	 * side.
	 */
	public void addCond(LinearLayout layout,int textSize,int color,int left, int top,int right,int bottom){
		if (tvCondTxt == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvCondTxt = getTextView(context,TV_COND_TXT_ID,"",color);
			tvCondTxt.setTextSize(textSize);
			tvCondTxt.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvCondTxt),params);
		}
	}

    public void  addWindIcon(LinearLayout layout,int width){
        addWindIcon(layout,width,1,3,1,3);
    }

    /**
     * The slot width is the converted icon width plus the converted left and right padding, so the
     * padding is added around the icon instead of being taken out of its width. Padding goes on
     * the wrapper, not on the image. The plain wind icon stays until show(String) picks one from
     * wind_dir.
     */
    public void  addWindIcon(LinearLayout layout,int width,int left, int top,int right,int bottom){
        if (ivWind == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			int widthW = d.a(context,width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthW+leftPadding+rightPadding,LayoutParams.MATCH_PARENT);
			ivWind = getImage(context,IV_WIND_ID, "https://a.hecdn.net/img/plugin/190516/icon/w/wind.png");
			View v =getViewParent(context,ivWind);
			v.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(v,params);
        }
    }

	public void addTemp(LinearLayout layout,int textSize,int color){
		addTemp(layout, textSize, color, 3,3,3,3);
	}

	/**
	 * Unlike most add methods, this one converts the padding before the null check, but the values
	 * are used only when tvTemp is first created. show(String) writes tmp followed by ℃, so 23
	 * becomes 23℃.
	 */
	public void  addTemp(LinearLayout layout,int textSize,int color,int left, int top,int right,int bottom){
		int leftPadding = d.a(context,left);
		int topPadding = d.a(context,top);
		int rightPadding = d.a(context,right);
		int bottomPadding = d.a(context,bottom);
		if (tvTemp == null){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvTemp = getTextView(context,TV_TEMP_ID,"",color);
			tvTemp.setTextSize(textSize);
			tvTemp.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvTemp),params);
		}
	}

    public void  addWeatherIcon(LinearLayout layout,int width){
        addWeatherIcon(layout,width,2,0,0,0);
    }

    /**
     * The icon starts with an empty URL and gets its picture only from show(String), which chooses
     * it from cond_code and a day or night letter. The slot width includes the converted left and
     * right padding.
     */
    public void  addWeatherIcon(LinearLayout layout, int width, int left, int top,int right,int bottom){
		int leftPadding = d.a(context,left);
		int topPadding = d.a(context,top);
		int rightPadding = d.a(context,right);
		int bottomPadding = d.a(context,bottom);
		if (ivWeather == null){
			int widthW = d.a(context,width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthW+leftPadding+rightPadding,LayoutParams.MATCH_PARENT);
			long hour = i.a();
			int x = -1;
			if (hour >= 6)
			{
				if (hour < 18)
				{
					x = -1;
				}
				else if (hour == 18)
				{
					x = 0;
				}
				else
				{
					x = 1;
				}
			}
			ivWeather = getImage(context, IV_WEATHER_ICON_ID,"");
			View v = getViewParent(context,ivWeather);
			v.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(v,params);
		}
    }

	public void  addLocation(LinearLayout layout,int textSize,int color){
		addLocation(layout, textSize, color, 0,0,0,0);
	}

	/**
	 * The first text is nowLocation at call time, which is empty before any search has finished.
	 */
	public void  addLocation(LinearLayout layout, int textSize, int color, int left, int top,int right,int bottom){
		if (tvLoc == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvLoc = getTextView(context,TV_LOCATION_ID,nowLocation,color);
			tvLoc.setTextSize(textSize);
			tvLoc.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvLoc),params);
		}
	}

	public void  addRainDetail(LinearLayout layout,int textSize,int color){
		addRainDetail(layout, textSize, color, 3,3,3,3);
	}

	/**
	 * Starts with a fixed placeholder text. show(String) replaces it with the rain text, or with
	 * an empty string when the response has no rain data.
	 */
	public void  addRainDetail(LinearLayout layout,int textSize,int color,int left, int top,int right,int bottom){
		if (tvRainTxt == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvRainTxt = getTextView(context,TV_RAIN_TXT_ID,"最近两小时无降水",color);
			tvRainTxt.setTextSize(textSize);
			tvRainTxt.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(getViewParent(context,tvRainTxt),params);
		}
	}

    public void  addRainIcon(LinearLayout layout, int width){
        addRainIcon(layout, width, 1,3,1,3);
    }

    /**
     * Shows a fixed icon that show(String) never changes. The width rule matches addWindIcon.
     */
    public void  addRainIcon(LinearLayout layout, int width, int left, int top,int right,int bottom){
        if (ivRain == null){
			int leftPadding = d.a(context,left);
			int topPadding = d.a(context,top);
			int rightPadding = d.a(context,right);
			int bottomPadding = d.a(context,bottom);
			int widthW = d.a(context,width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthW+leftPadding+rightPadding,LayoutParams.MATCH_PARENT);
			ivRain = getImage(context,IV_RAIN_ID,"https://a.hecdn.net/img/plugin/190516/icon/app/hum.png");
			View v = getViewParent(context,ivRain);
			v.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(v,params);
        }
    }

	public void  addAlarmTxt(LinearLayout layout,int textSize){
		addAlarmTxt(layout, textSize, 3,3,3,3);
	}

	/**
	 * Keeps its wrapper in rvAlarm so show(String) can hide or show the whole slot. The text color
	 * is set for each alarm level in show(String).
	 */
	public void  addAlarmTxt(LinearLayout layout,int textSize,int left, int top,int right,int bottom){
		int leftPadding = d.a(context,left);
		int topPadding = d.a(context,top);
		int rightPadding = d.a(context,right);
		int bottomPadding = d.a(context,bottom);
		if (tvAlarm == null){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			tvAlarm = getTextView(context,TV_ALARM_ID,"",textColor);
			tvAlarm.setTextSize(textSize);
			tvAlarm.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			rvAlarm = getViewParent(context,tvAlarm);
			layout.addView(rvAlarm,params);
		}
	}

	public void  addAlarmIcon(LinearLayout layout,int width){
		addAlarmIcon(layout, width, 1,3,1,3);
	}

	/**
	 * Keeps its wrapper in rvAlarmIcon, which carries the padding, so show(String) can hide the
	 * slot and its padding together.
	 */
	public void  addAlarmIcon(LinearLayout layout,int width,int left, int top,int right,int bottom){
		int leftPadding = d.a(context,left);
		int topPadding = d.a(context,top);
		int rightPadding = d.a(context,right);
		int bottomPadding = d.a(context,bottom);
		if (ivAlarm == null){
			int widthW = d.a(context,width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthW+leftPadding+rightPadding,LayoutParams.MATCH_PARENT);
			ivAlarm = getImage(context,IV_ALARM_ID,"https://a.hecdn.net/img/plugin/190516/icon/a/blue.png");
			rvAlarmIcon = getViewParent(context,ivAlarm);
			rvAlarmIcon.setPadding(leftPadding,topPadding,rightPadding,bottomPadding);
			layout.addView(rvAlarmIcon,params);
		}
	}

	//构造方法
	public MyLeftLargeView(Context context) {
        // Chains to the three-argument constructor, which builds the whole layout.
        this(context, null);
    }
    public MyLeftLargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}

	/**
	 * @desc 定义布局、装入子布局
	 */
	@SuppressLint({"RtlHardcoded", "ResourceType"})
	public MyLeftLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// context and then customView are assigned before setStroke runs, because setStroke passes
		// context to d.a and sets its background on customView.
		this.context = context;

		customView = this;
		// Refreshes mWidth and mHeight from the view's size on each global layout pass.
		customView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout()
					{
						mWidth = customView.getWidth();
						mHeight = customView.getHeight();
					}

				});

		// One params object, wrap-content wide and full height, is reused for the outer row and
		// for both of its columns.
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rvParent = new RelativeLayout(context);
		rvParent.setLayoutParams(parentParams);
		// Gives a transparent, rounded background with a 1 px white outline. A later setViewStyle
		// replaces this drawable with a plain color.
		setStroke(5,Color.TRANSPARENT,1,Color.WHITE);
		backImage = new MyImageView(context);

		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setId(LEFT_ID);

		rvParent.addView(linearLayout,p1);

		leftLayout = new LinearLayout(context);
		// Full width and wrap-content height, so the two right-hand strips stack one above the
		// other in the vertical column.
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(leftLayout,p1);

		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(rightLayout,p1);

		rightTopLayout = new LinearLayout(context);
		rightTopLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.addView(rightTopLayout,p2);

		rightBottomLayout = new LinearLayout(context);
		rightBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.addView(rightBottomLayout,p2);

		// Centered for now. show(TextView, ImageView) later applies the gravity chosen through
		// setViewGravity.
		rvParent.setGravity(Gravity.CENTER);
		customView.addView(rvParent);

	}

	/**
	 * 按城市名或经纬度搜索城市，取得城市id后查询天气
	 */

	private void searchCity(String cityName)
	{
		// Sends the name, or a longitude,latitude text, as location. The request asks for up to
		// three Chinese-language matches in the cn group with the configured key.
		HashMap<String, String> map = new HashMap<>();
		map.put("location", cityName);
		map.put("lang", "zh");
		map.put("group", "cn");
		map.put("number", "3");
		map.put("key", QWeatherConfig.getKey());
		g.a().a("https://search.heweather.net/sdk/find", map, Search.class, new f_2<Search>()
		{
			@Override
			public void a(List<Search> list)
			{
				// Only the first result's first basic entry is used.
				List<SearchBasic> results =  list.get(0).getBasic();
				if(results!=null && results.size()>0)
				{
					SearchBasic result = results.get(0);
					// The display name falls back from location to parent city to admin area. An
					// entry with an empty location but a parent city shows the parent city.
					if(!TextUtils.isEmpty(result.getLocation()))
					{
						nowLocation = result.getLocation();
					}
					else if(!TextUtils.isEmpty(result.getParent_city()))
					{
						nowLocation = result.getParent_city();
					}
					else
					{
						nowLocation = result.getAdmin_area();
					}

					// The city id drives the weather fetch in show(String). It is also appended as
					// the location query of the string stored in b.d.
					String searchCity = result.getCid();
					show(searchCity);
					b.d = "https://widget-page.heweather.net/h5/sdk.html?location="+searchCity;
					Log.i("searchResult","getSearchSuccess :"+searchCity);
				}
				else
				{
					// With no match, a fixed name and a fixed city id are used, so the widget
					// still fetches data.
					nowLocation = "北京";
					show("CN101010100");
					b.d = "https://widget-page.heweather.net/h5/sdk.html?location="+"CN101010100";
					Log.i("searchResult","error: 请传入正确城市");
				}
                // Runs for both a match and the fallback, and ends the spinner. The failure
                // callback below only logs, so after an error the spinner keeps running.
                dwing.setVisibility(GONE);
                tv_2_img.clearAnimation();
            }

			@Override
			public void a(Throwable e)
			{
				Log.i(TAG, "getSearchError: ",e);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Starts the web view activity only while b.a is false, then sets it to true. Repeated
		// clicks start no further activity until b.a is false again.
		if(!b.a)
		  {
			context.startActivity(new Intent(context,SdkWebViewActivity.class));
			b.a = true;
		}

	}

	public void refreshData(String location)
	{
		// A non-empty name goes through the city search. Otherwise the id that the last
		// show(String) stored in b.c is fetched again directly, which skips the search and leaves
		// nowLocation unchanged.
		if (!TextUtils.isEmpty(location)){
			searchCity(location);
		}else {
			show(b.c);
		}
	}

	public void setBackColor(int color)
	{
		rvParent.setBackgroundColor(color);
	}

	@Override
	public void setBitmap(Bitmap bitmap)
	{
		getRoundCornerImage(bitmap,10);
		// Sets the received bitmap as rvParent's background, covering any color set by
		// setBackColor.
		BitmapDrawable bd = new BitmapDrawable(context.getResources(),bitmap);
		rvParent.setBackground(bd);
	}

	public void setDefaultBack(boolean defaultBack)
	{
		this.defaultBack = defaultBack;
	}

    /**
     * 设置layout的左，上，右，下 padding
     * @param l 要设置的layout
     * @param left 左边距
     * @param top 上边距
     * @param rignt 右边距
     * @param bottom 下边距
     */
    public void setLayoutPadding(LinearLayout l, int left,int top,int rignt,int bottom) {
		// Values go straight to setPadding as pixels, unlike the add methods, which pass their
		// padding through d.a first.
		l.setPadding(left,top,rignt,bottom);
    }

	public void setStroke(int cornerPx, int color, int strokePx, int strokeColor)
    {
        // cornerPx passes through d.a before it becomes the corner radius, while strokePx is used
        // as given. The drawable replaces customView's whole background.
        GradientDrawable bg = new GradientDrawable();
	    bg.setColor(color);
	    bg.setStroke(strokePx, strokeColor);
		bg.setCornerRadius(d.a(context, cornerPx));
		bg.setShape(GradientDrawable.RECTANGLE);
		customView.setBackground(bg);
	}

	@SuppressLint("RtlHardcoded")
	public void setViewGravity(String gravity)
    {
		// Any string other than left or right, including center, gives Gravity.CENTER. Left and
		// right also center vertically.
		switch (gravity){
			case "center" :
				this.gravity = Gravity.CENTER;
				break;
			case "left" :
				this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;
			case "right":
				this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;
			default:
				this.gravity = Gravity.CENTER;
				break;
		}
    }

    public void setViewPadding(int left,int top, int right, int bottom)
	{
		// Only stored here. The values are applied to customView when show(TextView, ImageView)
		// runs.
		viewPaddingLeft = left;
		viewPaddingTop = top;
		viewPaddingRight = right;
		viewPaddingBottom = bottom;
	}

	/**
	 * 设置黑色或蓝色样式
	 * @param type "black"为白底黑字，其他为蓝底白字
	 */
	public void setViewStyle(String type)
	{
		// Changes the background at once, but changes the text color only for views added
		// afterwards, because existing TextViews keep the color they were created with. The plain
		// color also replaces the outline drawable set by setStroke.
		if("black".equals(type))
		{
			iconType = "a-";
			customView.setBackgroundColor(Color.WHITE);
			textColor = Color.BLACK;
		}
		else
		{
			iconType = "b-";
			customView.setBackgroundColor(Color.parseColor("#064FAB"));
			textColor = Color.WHITE;
		}
	}

	public void setViewTextColor(int color)
	{
		// Affects only views created later by addAqiText, addAqiNum, addAqiQlty and addAlarmTxt.
		textColor = color;
	}

	//各种功能方法
	/**
	 * 显示加载动画，并按配置的城市或定位结果查询天气
	 */
	public void show(TextView progress, ImageView img) {
        // Shows the progress label and starts the rotate animation on img. Both are kept in fields
        // so searchCity can stop them once a result arrives.
        dwing = progress;
        progress.setVisibility(VISIBLE);
        Animation mAnimationRotate = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_anim);
        mAnimationRotate.setInterpolator(new LinearInterpolator());
        rotateAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_anim);
        tv_2_img = img;
        if (rotateAnimation != null) {
            img.startAnimation(rotateAnimation);
        }
		// Click handling, gravity and padding are applied here, so setViewGravity and
		// setViewPadding must be called before this method.
		String searchCity = QWeatherConfig.getLocation();
		customView.setOnClickListener(customView);
		rvParent.setGravity(gravity);
		customView.setPadding(viewPaddingLeft,viewPaddingTop,viewPaddingRight,viewPaddingBottom);
		// An empty configured location switches to GPS. A non-empty one goes straight to the city
		// search.
		if(TextUtils.isEmpty(searchCity))
		{
			//没有设置城市的时候调用location功能定位
			GpsUtil.getLocation(context, new GpsUtil.LocationCallback()
			{
				@Override
				public void onLocation(double longitude, double latitude)
				{
					Log.i(TAG, "getLocationXY: "+longitude+","+latitude);
					String longitudeText = String.valueOf(longitude);
					String latitudeText = String.valueOf(latitude);
					// Each coordinate is cut to its first six characters. For example, 116.40739
					// gives 116.40 and 39.9042 gives 39.904, which makes 116.40,39.904. Math.min
					// keeps a short text such as 0.0 whole, and -73.9857 keeps its sign as -73.98.
					String x = longitudeText.substring(0,Math.min(6,longitudeText.length()));
					String y = latitudeText.substring(0,Math.min(6,latitudeText.length()));

					String xy = x + "," + y;
					searchCity(xy);
				}

				@Override
				public void onError(String error)
				{
					// Only logged. No search follows, so the spinner keeps running.
					Log.i(TAG, "getLocationError: "+error);
				}
			});
		}
		else
		{
			//设置了城市，查询搜索结果获取可用的城市id
			searchCity(searchCity);
		}
	}

	/**
	 * 按城市id查询天气实况数据，并更新各个控件
	 */
	public void show(final String cityID) {
		//记录当前城市id并停止定位
		b.c = cityID;
        // The id is stored in b.c before the request so that refreshData without a location can
        // fetch it again. GpsUtil.stop is then called.
        GpsUtil.stop();
		HashMap<String,String> map= new HashMap<String,String>();
		map.put("location",cityID);
		map.put("key",QWeatherConfig.getKey());
		String baseUrl = "https://widget-api.heweather.net/s6/plugin/sdk";
		// Sends the city id and the configured key. The response arrives as a string in the h
		// callback's a(String).
		g.a().a(baseUrl, map, new h()
		{
			@Override
			public void a(String data)
			{
				Log.i(TAG, "onSuccess: "+data);

				Gson gson = new Gson();

				// Parsed with Gson into Data. Nothing is updated unless the status equals ok,
				// ignoring case.
				Data weatherResponse = gson.fromJson(data,Data.class);

				if("ok".equalsIgnoreCase(weatherResponse.getStatus()))
				{
					Data.AirNowCityBean airNowCityBean = weatherResponse.getAir_now_city();
					Data.NowBean now = weatherResponse.getNow();
					List<Data.AlarmBean> alarm = weatherResponse.getAlarm();

                    String aqiNum = airNowCityBean.getAqi();
                    String aqi = airNowCityBean.getQlty();
                    String cond_code = now.getCond_code();
                    String cond_txt = now.getCond_txt();
                    String pcpn = now.getPcpn();
                    String tmp = now.getTmp();
                    String wind_dir = now.getWind_dir();
                    String wind_sc = now.getWind_sc();
                    Data.RainBean rain_st = weatherResponse.getRain();
                    String rain_txt = "";
                    // rain_txt stays empty when the response has no rain block, and that empty
                    // text then clears tvRainTxt.
                    if (rain_st != null){
                        rain_txt = rain_st.getTxt();
                    }
					// Only the first alarm is shown: its level followed by 预警, in the color
					// getAlarmTextColor returns for that level. With no alarms, both alarm slots
					// and their wrappers are set to GONE.
					if (alarm != null && alarm.size() > 0)
					{
						Data.AlarmBean alarmBean = alarm.get(0);
						String level = alarmBean.getLevel();
						String type = alarmBean.getType();
						if (tvAlarm != null)
						{
							rvAlarm.setVisibility(VISIBLE);
							tvAlarm.setVisibility(VISIBLE);
							tvAlarm.setText(level+"预警");
							tvAlarm.setTextColor(getAlarmTextColor(level));
						}
						if (ivAlarm != null)
						{
							rvAlarmIcon.setVisibility(VISIBLE);
							ivAlarm.setVisibility(VISIBLE);
						}
					}
					else //没有预警，隐藏控件
					{
						if (tvAlarm != null){
							rvAlarm.setVisibility(GONE);
							tvAlarm.setVisibility(GONE);
						}
						if (ivAlarm != null)
						{
							rvAlarmIcon.setVisibility(GONE);
							ivAlarm.setVisibility(GONE);
						}
					}

					if (ivWind != null)
					{
						// Two special direction texts select fixed icons. Any other direction uses
						// the plain wind icon and passes getWindAngle(wind_dir) as an extra
						// argument.
						switch(wind_dir){
							case "无持续风向":
								ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/no-direction.png");
								break;
							case "旋转风":
								ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/rotate.png");
								break;
							default:
								ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/wind.png",getWindAngle(wind_dir));
								break;
						}
					}

					if (tvRainTxt != null)
					{
						tvRainTxt.setText(rain_txt);
					}

					long hour = i.a();

					String daynight = "d";

					// Hours 6 through 18 inclusive count as day, so hour 18 gives d while hours 19
					// and 5 give n. The letter is appended to cond_code, so a code of 104 at hour
					// 19 gives 104n.png.
					if (hour >= 6 && hour <= 18)
					{
						daynight = "d";
					}
					else
					{
						daynight = "n";
					}

					if (ivWeather != null){
						// QWeatherConfig.DEFAULT_ICON chooses between a network icon and a bitmap
						// read from the app's assets under the same file name.
						if(QWeatherConfig.DEFAULT_ICON){
							//默认使用网络图标
							ivWeather.setImageURL(
									"https://a.hecdn.net/img/plugin/190516/icon/c/" + cond_code + daynight + ".png");
						}
						else
						{
							//使用assets目录下的图标
							ivWeather.setImageBitmap(getImageFromAssetsFile(context ,cond_code + daynight +
									".png"));
						}
					}

					if (backImage != null)
					{
						// This view is registered with ChangeBackUtil as the ChangeBackInterface
						// before the background image request is made.
						if (defaultBack){
							ChangeBackUtil.setLLBackInterface(MyLeftLargeView.this);
							backImage.getBitmap("https://a.hecdn.net/img/plugin/190516/bg/app/" + cond_code + daynight + ".png");
						}
						else
						{
							backImage.setBackgroundColor(Color.TRANSPARENT);
						}
				    }

					if (tvTemp != null){
						tvTemp.setText(tmp+"℃");
					}
					// Quality text and number are written only when non-empty, so an empty value
					// leaves the earlier text. Both take the color that getAirAqiBack returns for
					// the quality text.
					if (tvAqiQlty != null && !TextUtils.isEmpty(aqi)){
						tvAqiQlty.setText(aqi);
						tvAqiQlty.setTextColor(getAirAqiBack(aqi));
					}
					if (tvAqiNum != null && !TextUtils.isEmpty(aqiNum)){
						tvAqiNum.setText(aqiNum);
						tvAqiNum.setTextColor(getAirAqiBack(aqi));
					}
					if (tvWindSc != null){
						// A wind_sc of 3 shows as 3级.
						tvWindSc.setText(wind_sc+"级");
					}

					if (tvCondTxt != null){
						tvCondTxt.setText(cond_txt);
					}

                    if(tvLoc!=null)
                    {
                        // Shows the name chosen by the search that led to this fetch, or the fixed
                        // fallback name.
                        tvLoc.setText(nowLocation);
                    }
				}
			}

			@Override
			public void a(Throwable e)
			{
				// Failures are only logged, and the views keep their earlier content.
				Log.i(TAG, "onError: "+e);
			}
		});
	}

}
