/*
 * Lets the user pick a photo, shows its EXIF tags, edits them and writes them back to the file.
 * The picker intent returns through onActivityResult, which takes the first returned URI as a
 * path, previews the image, opens an ExifInterface on that path and fills one TextView per tag,
 * with getgps turning GPS rational triples into degree-minute-second text. Tapping a tag's card
 * opens a dialog whose confirm button sets the tag on the shared exifInterface and updates its
 * TextView; the coordinate editors convert text back through regetgps first. Nothing reaches the
 * file until the save button calls saveAttributes, so edits must come after a pick and before a
 * save.
 */
package com.norvoDor.bin.Activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Utils.UiHelpers;
import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Every listener is created once in onCreate and reads the exifInterface field only when tapped,
 * so each one acts on whichever image was picked last.
 */
public class ZpxxActivity extends BaseActivity  {
	
	/**
	 * Replaced on each successful pick and shared by every editor and by the save button; it holds
	 * the pending tag changes in memory until saveAttributes writes them.
	 */
	private ExifInterface exifInterface;
	
	/**
	 * Request code sent with the picker intent and matched in onActivityResult; results carrying
	 * any other code fall to the default branch and are ignored.
	 */
	public final int REQ_CD_IMAGE = 101;

	/**
	 * Picker intent built once per activity; onCreate sets its type and the multiple-selection
	 * extra before any click can launch it.
	 */
	private Intent image = new Intent(Intent.ACTION_GET_CONTENT);
	
	
	/**
	 * Launches the picker intent.
	 */
	private MaterialButton xztp;
	/**
	 * Save button, made visible after a pick and hidden again when the tags can't be read.
	 */
	private MaterialButton bctp;
	/**
	 * Panel holding the tag fields; its visibility is switched together with the save button's.
	 */
	private LinearLayout sz;
	/**
	 * Preview of the picked image.
	 */
	private ImageView tp;
	/**
	 * Each TextView here shows one tag's text; its editor takes the starting value from it and
	 * writes the confirmed value back to it.
	 */
	private TextView pp;
	private TextView xh;
	private TextView sj;
	private TextView gd;
	private TextView kd;
	private TextView jd;
	private TextView wd;
	private TextView bgsj;
	private TextView jj;
	private TextView sgd;
	private TextView gqz;
	private TextView iso;
	
	/**
	 * Clickable cards, one per tag TextView, each opening the editor for that tag.
	 */
	private MaterialCardView pp1;
	private MaterialCardView xh1;
	private MaterialCardView sj1;
	private MaterialCardView gd1;
	private MaterialCardView kd1;
	private MaterialCardView jd1;
	private MaterialCardView wd1;
	private MaterialCardView bgsj1;
	private MaterialCardView jj1;
	private MaterialCardView gqz1;
	private MaterialCardView iso1;
	private MaterialCardView sgd1;
	
	/**
	 * 用于编辑闪光灯数据
	 */
    private String sgdxz;
    /**
     * Index preselected in the flash dialog; it starts at 0 and is reassigned only when the flash
     * tag reads 9, 16 or 24, so otherwise it keeps its earlier value.
     */
    private int position;
	
    /**
     * Turns an EXIF GPS rational string into degree-minute-second text by splitting on "/" and
     * then on "," so each piece gives a numerator and a denominator. For "22/1,33/1,4455/100" the
     * pieces are 22, "1,33", "1,4455" and 100, giving 22/1 = 22, 33/1 = 33 and 4455/100 = 44 by
     * integer division, so fractions of a second are dropped and the result is 22°33′44″. Null
     * input returns null, which the TextView shows as empty.
     */
    private String getgps(String gpsgps){
	        //DMS值
	        if(gpsgps == null){
	            return null;
	        }
	        try{
	            String[] gps = gpsgps.split("/");
	            // A zero denominator throws ArithmeticException and a short string throws an index
	            // error; the catch returns null for both, as for a missing tag.
	            String d = String.valueOf(Integer.parseInt(gps[0])/Integer.parseInt(gps[1].split(",")[0]));
	            String f = String.valueOf(Integer.parseInt(gps[1].split(",")[1])/Integer.parseInt(gps[2].split(",")[0]));
	            String m = String.valueOf(Integer.parseInt(gps[2].split(",")[1])/Integer.parseInt(gps[3]));
	            //组合DMS
	            return d+"°"+f+"′"+m+"″";
	        }catch(Exception e){
	            e.printStackTrace();
	            return null;
	        }
			
		} 
		  /**
		   * Reverses getgps for the coordinate editors: "22°33′44″" splits into 22, 33 and 44 and
		   * comes back as "22/1,33/1,4400/100". "1" is the marker the editors test for text that
		   * doesn't parse. Only the marks are checked, not the characters between them.
		   */
		  private String regetgps(String gpsdata){
			// Empty text and the text "null" return null before any split, so they pass the
			// editors' check and null is what gets written.
			if("".equals(gpsdata))return null;
			if("null".equals(gpsdata))return null;
			try{
				// Needs both the ° and ′ marks. A value missing either makes the index access
				// throw, and the catch returns "1", which the editors refuse.
				String[] data = gpsdata.split("°");
				String dfm = data[0];
				String[] m = data[1].split("′");
				// Anything after ″ is dropped, and a value without ″ keeps all of the text after ′
				// as seconds, so "22°33′44" also works.
				String s = m[1].split("″")[0];
				// Minutes get denominator 1 and seconds get two zeros over 100, so whole seconds
				// come back unchanged through getgps: 4400/100 = 44.
				return dfm+"/1,"+m[0]+"/1,"+s+"00/100";
			}catch(Exception e){
				e.printStackTrace();
				return "1";
			}
		  }
		  
	/**
	 * Acts only on REQ_CD_IMAGE with RESULT_OK; a cancelled pick leaves the preview, the fields
	 * and exifInterface as they were.
	 */
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_IMAGE:
			if (_resultCode == Activity.RESULT_OK) {
				// Paths come from the ClipData when several images were chosen, otherwise from the
				// single data URI; only the first path is used afterwards.
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Only the preview is decoded from the path; the tags below are read from, and
				// later saved to, the same file.
				tp.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024));
				// The save button and the panel are shown before the tags are read, so the catch
				// below must hide them again if reading fails.
				bctp.setVisibility(View.VISIBLE);
				sz.setVisibility(View.VISIBLE);
				try{
				// A new ExifInterface replaces the earlier one, so unsaved edits made to the
				// previous image are dropped.
				exifInterface = new ExifInterface(_filePath.get(0));
				
				pp.setText(exifInterface.getAttribute(ExifInterface.TAG_MAKE));
				
				xh.setText(exifInterface.getAttribute(ExifInterface.TAG_MODEL));
				
				sj.setText(exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
				
				
				// Height and width are the tag texts as the file records them, not the size of the
				// decoded preview bitmap.
				gd.setText(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				
				kd.setText(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				
				// Only the coordinate magnitudes are shown; the GPS reference tags for the
				// hemisphere are neither read nor edited here.
				jd.setText(getgps(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)));
				
				wd.setText(getgps(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE)));
				
				// Exposure time, focal length, aperture and ISO are shown as the raw tag text,
				// with no formatting.
				bgsj.setText(exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
				
				jj.setText(exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
				
				// Only flash values 9, 16 and 24 get a label. Any other value is shown as it is, and
				// no flash tag as empty.
				if("9".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
					sgd.setText("使用了闪光灯");
				}else 
				if("16".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
					sgd.setText("未使用闪光灯");
				}else
				if("24".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
					sgd.setText("自动");
				}else{
					sgd.setText(exifInterface.getAttribute(ExifInterface.TAG_FLASH));
				}
				
				gqz.setText(exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER));
				
				iso.setText(exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
				}catch(Exception e){
				// Shown for any exception while reading or displaying the tags. The fields and the
				// save button go, so no edit reaches another image's file.
				bctp.setVisibility(View.GONE);
				sz.setVisibility(View.GONE);
				Tkshow.toast("该图片并非拍摄得到，无法修改");
				}
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void isEnableSlidingBack(){
		
	}

	/**
	 * Sets up the toolbar, finishes the picker intent, binds all views, sizes the preview area and
	 * wires one listener per card plus the save and pick buttons. No EXIF work happens until a
	 * pick returns.
	 */
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_zpxx);
		Toolbar _toolbar = findViewById(R.id.toolbar);
		_toolbar.setTitle("照片信息修改");
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View _view){

					// The toolbar's up arrow behaves like the back key.
					ZpxxActivity.this.onBackPressed();
				}
			});
		// Both settings go on the same intent object that xztp later launches, so they must be set
		// here before any click.
		image.setType("image/*");
		// Several images may be selected, but onActivityResult keeps only the first.
		image.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		LinearLayout linear1 = findViewById(R.id.linear1);
		xztp = findViewById(R.id.xztp);
		bctp = findViewById(R.id.bctp);
		sz = findViewById(R.id.sz);
		tp = findViewById(R.id.tp);
		pp = findViewById(R.id.pp);
		xh = findViewById(R.id.xh);
		sj = findViewById(R.id.sj);
		gd = findViewById(R.id.gd);
		kd = findViewById(R.id.kd);
		jd = findViewById(R.id.jd);
		wd = findViewById(R.id.wd);
		bgsj = findViewById(R.id.bgsj);
		jj = findViewById(R.id.jj);
		sgd = findViewById(R.id.sgd);
		gqz = findViewById(R.id.gqz);
		iso = findViewById(R.id.iso);
		
		pp1 = findViewById(R.id.pp1);
		xh1 = findViewById(R.id.xh1);
		sj1 = findViewById(R.id.sj1);
		gd1 = findViewById(R.id.gd1);
		kd1 = findViewById(R.id.kd1);
		jd1 = findViewById(R.id.jd1);
		wd1 = findViewById(R.id.wd1);
		bgsj1 = findViewById(R.id.bgsj1);
		jj1 = findViewById(R.id.jj1);
		gqz1 = findViewById(R.id.gqz1);
		iso1 = findViewById(R.id.iso1);
		sgd1 = findViewById(R.id.sgd1);
		
		// The preview area takes the full screen width at a 5:3 ratio; on a 1080-pixel-wide screen
		// the height is 1080 / 5 * 3 = 648.
		LinearLayout.LayoutParams linear1params = (LinearLayout.LayoutParams)linear1.getLayoutParams();
				linear1params.width = getResources().getDisplayMetrics().widthPixels;
				// Dividing before multiplying truncates first: a width of 1081 gives 1081 / 5 =
				// 216, then 216 * 3 = 648.
				linear1params.height = getResources().getDisplayMetrics().widthPixels / 5 * 3;
		
		// Make editor. Every text editor below follows the same pattern: build a dialog with 修改
		// and 取消, inflate dialog_edit, prefill from the TextView, and attach the button handlers
		// once the dialog is shown.
		pp1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					// Both buttons are created with null listeners; the working handlers are
					// attached in onShow below.
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "设备品牌";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					// The field starts with the shown text, so confirming without typing writes
					// back what the label holds.
					edit1.setText(pp.getText().toString());
					
					// Button listeners are attached in onShow because getButton returns the
					// buttons only after the dialog has been shown. Setting a button's own click
					// listener replaces the dialog's automatic dismissal, so each handler calls
					// dismiss itself.
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            // Make, model and date write the text as it is, so an
                                            // empty field stores an empty string; the other text
                                            // editors write null instead.
                                            exifInterface.setAttribute(ExifInterface.TAG_MAKE,edit1.getText().toString());
											// Only the in-memory tag and the label change here;
											// the file changes only when bctp is pressed.
											pp.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
										}
									});
							}
						});
					mDialog.show();
					
					// The width is set after show(); on a 1080-pixel screen it is 1080 / 5 * 4 =
					// 864 pixels.
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Model editor; same flow as the make editor, writing TAG_MODEL.
		xh1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "设备型号";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(xh.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_MODEL,edit1.getText().toString());
											xh.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Date editor; a single confirmed value is written to three date tags.
		sj1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "文件日期";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(sj.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            // DateTime, DateTimeDigitized and DateTimeOriginal all
                                            // get the same text so they agree, though only
                                            // DateTime is read back when an image loads.
                                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME,edit1.getText().toString());
                                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED,edit1.getText().toString());
                                            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL,edit1.getText().toString());
											sj.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Height editor; it and the editors after it turn an empty field into null before calling
		// setAttribute.
		gd1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "图片高度";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(gd.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            // Empty input becomes null for the tag, while the
                                            // label still gets the empty text.
                                            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH,edit1.getText().length()==0?null:edit1.getText().toString());
											gd.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Width editor; same empty-to-null rule as the height editor.
		kd1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "图片宽度";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(kd.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH,edit1.getText().length()==0?null:edit1.getText().toString());
											kd.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Longitude editor; the text goes through regetgps, so it must keep the degree, minute and
		// second marks that getgps produced.
		jd1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "经度";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(jd.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// On the "1" marker the error shows under the field
											// and the method returns before dismiss, so the dialog
											// stays open for another try.
											if ("1".equals(regetgps(edit1.getText().toString()))) {
												textInputLayout.setError("请按原格式修改或者留空");
												return;
											}
											mDialog.dismiss();
                                            // regetgps runs again on the same text; an empty field
                                            // reaches setAttribute as null.
                                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,regetgps(edit1.getText().toString()));
											jd.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Latitude editor; same validation and conversion as the longitude editor, writing
		// TAG_GPS_LATITUDE.
		wd1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "纬度";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(wd.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// A failed parse keeps this dialog open with the error
											// showing, exactly as in the longitude editor.
											if ("1".equals(regetgps(edit1.getText().toString()))) {
												textInputLayout.setError("请按原格式修改或者留空");
												return;
											}
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE,regetgps(edit1.getText().toString()));
											wd.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Exposure time editor; empty input becomes null and any other text is stored as typed.
		bgsj1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "曝光时间";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(bgsj.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,edit1.getText().length()==0?null:edit1.getText().toString());
											bgsj.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Focal length editor; same empty-to-null rule.
		jj1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "焦距";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(jj.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                           exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,edit1.getText().length()==0?null:edit1.getText().toString());
											jj.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// Aperture editor; same empty-to-null rule.
		gqz1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "光圈值";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(gqz.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER,edit1.getText().length()==0?null:edit1.getText().toString());
											gqz.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// ISO editor; same empty-to-null rule.
		iso1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					final AlertDialog mDialog = UiHelpers.createWithButtons(new AlertDialog.Builder(view.getContext()),"修改",null,"取消",null);
					final String title = "ISO感光度";
					mDialog.setTitle(title);
					
					final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit, null);
					mDialog.setView(dialogView);
					
					final TextInputLayout textInputLayout = dialogView.findViewById(R.id.textInputLayout);
					textInputLayout.setHint("请按原格式修改或者留空");
					
					final TextInputEditText edit1 = dialogView.findViewById(R.id.editText);
					edit1.setInputType(InputType.TYPE_CLASS_TEXT);
					edit1.setSingleLine(false);
					edit1.setText(iso.getText().toString());
					
					mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface dialogInterface) {
								Button posatiovButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								posatiovButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
                                            exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS,edit1.getText().length()==0?null:edit1.getText().toString());
											iso.setText(edit1.getText().toString());
										}
									});
									negativeButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
							}
						});
					mDialog.show();
					
					WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						mDialog.getWindow().setAttributes(params);
				}
			});
		// The flash editor uses a single-choice list instead of free text and maps labels to the
		// same codes the load code reads: 自动 24, 未使用闪光灯 16, 使用了闪光灯 9.
		sgd1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					AlertDialog.Builder builder = new AlertDialog.Builder(ZpxxActivity.this);
                    builder.setTitle("闪光灯");
                    
                    // The item order sets the positions used below: 0 is 自动, 1 is 未使用闪光灯, 2 is
                    // 使用了闪光灯.
                    final String[] items = {"自动", "未使用闪光灯", "使用了闪光灯"};
                    
                    // Uses the same three values as the load code; any other value, or no flash
                    // tag, keeps the position of the last choice.
                    if("9".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
                    	position = 2;
                    }else 
                    if("16".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
                    	position = 1;
                    }else
                    if("24".equals(exifInterface.getAttribute(ExifInterface.TAG_FLASH))){
                    	position = 0;
                    }                    
                    // Cleared on every opening so a choice from an earlier dialog can't be
                    // written.
                    sgdxz = null;
                    builder.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // sgdxz changes only when an item is tapped. Each opening starts
                                // without a choice, so 修改 without a tap writes nothing.
                                sgdxz = items[which];
                            }
                        });
                        
                        // Buttons set through the builder close the dialog after their handler
                        // runs, so this handler doesn't call dismiss. The three checks can't
                        // overlap, since sgdxz holds at most one label.
                        builder.setPositiveButton("修改", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                	
									if ("自动".equals(sgdxz)) {
										exifInterface.setAttribute(ExifInterface.TAG_FLASH,"24");
										sgd.setText(sgdxz);
									} 
									if ("未使用闪光灯".equals(sgdxz)) {
										exifInterface.setAttribute(ExifInterface.TAG_FLASH,"16");
										sgd.setText(sgdxz);
									} 
									if ("使用了闪光灯".equals(sgdxz)) {
										exifInterface.setAttribute(ExifInterface.TAG_FLASH,"9");
										sgd.setText(sgdxz);
									} 
                                    
                                }
                            });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        // The dialog is created and shown first, then given the same four-fifths
                        // screen width as the text editors.
                        final Dialog dialog = builder.create();
                        dialog.show();
                        
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						params.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
						dialog.getWindow().setAttributes(params);
				}
			});
		// Writes every tag changed since the pick to the file the ExifInterface was opened on, in
		// one call; further edits after a save need another press to reach the file.
		bctp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					try{
					exifInterface.saveAttributes();
					
					// The success and failure banners differ only in title, text and background
					// color.
					Alerter.create(ZpxxActivity.this)
						.setTitle("保存成功")
						.setText("已成功保存图片信息")
						.setBackgroundColorInt(0xFF4CAF50)
						.show();
					
					}catch(IOException e){
						// Only IOException is caught here, and its text is shown as the banner
						// message.
						Alerter.create(ZpxxActivity.this)
							.setTitle("保存失败")
							.setText(e.toString())
							.setBackgroundColorInt(0xFFF44336)
							.show();
					}
				}
			});
		// Launches the prepared picker intent; the result comes back through onActivityResult
		// under REQ_CD_IMAGE.
		xztp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view){
					
					startActivityForResult(image, REQ_CD_IMAGE);
					
				}
			});
	}
}
