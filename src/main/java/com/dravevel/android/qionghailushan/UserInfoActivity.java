/*
 * Builds a profile form with a portrait image, name, phone, address and signature fields and a
 * gender radio group. The address is prefilled from HelpMaps.getLastPahtname. Tapping the portrait
 * opens zAboutPhoto's chooser, and the picked image comes back through onActivityResult. Request
 * code 1092 takes a bitmap from the result extras, and 1093 loads a gallery file, shrinking large
 * images. In both cases the bitmap is kept in bmPortrait and shown in ivPortrait.
 */
package com.dravevel.android.qionghailushan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;

import java.io.FileInputStream;
import java.io.InputStream;

import z.com.basic.BitmapHelper;
import z.com.basic.ShowToast;
import z.com.basic.zAboutPhoto;
import z.com.systemutils.BaseActivity;

public class UserInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	private ImageView ivPortrait;//头像
	private EditText etName,etPhone,etAddr,etSign;//姓名,电话,地址,个性签名
	private RadioGroup rgGender;
	private String strGender="";
	/**
	 * Holds the most recently loaded portrait, which is replaced on each successful camera or
	 * gallery result.
	 */
	private Bitmap bmPortrait=null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_user_info);
		initView();
	}
	private void initView(){
		setBaseInfo("完善个人信息", true, "提交", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		ivPortrait = (ImageView)findViewById(R.id.iv_cuserinfo_portrait);
		etName = (EditText)findViewById(R.id.et_cuserinfo_name);
		etPhone = (EditText)findViewById(R.id.et_cuserinfo_phone);
		etAddr = (EditText)findViewById(R.id.et_cuserinfo_addr);
		etSign = (EditText)findViewById(R.id.et_cuserinfo_sign);
		rgGender = (RadioGroup)findViewById(R.id.rg_userinfo_gender);
		rgGender.setOnCheckedChangeListener(this);
		etAddr.setText(HelpMaps.getLastPahtname());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a cancel, are ignored for both codes, but super is
		// still called.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1092://拍照获取图片
				Bundle bundle = data.getExtras();
				bmPortrait = (Bitmap) bundle.get("data");
				ivPortrait.setImageBitmap(bmPortrait);
				break;
			case 1093://图库选择图片
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// The file path is read from the first row's image path column.
				Cursor cursor=cr.query(uri, null, null, null, null);
				cursor.moveToFirst();
				try {
					// Opens the image file at the path in the MediaStore DATA column; if that
					// column is missing, an IllegalArgumentException is caught below and shows the
					// retry toast.
					InputStream is = new FileInputStream(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));	
					bmPortrait = zAboutPhoto.LoaderImage(is);
					// getByteCount is width times height times bytes per pixel; for example, a
					// 2048x1536 ARGB_8888 image takes 12,582,912 bytes, which is above the
					// 8,388,608 limit, so it is passed to scaleImageTo with 800 and 600.
					if(bmPortrait.getByteCount()>8*1024*1024){
						bmPortrait = BitmapHelper.scaleImageTo(bmPortrait, 800, 600);
					}
					ivPortrait.setImageBitmap(bmPortrait);
				} catch (Exception e) {
					e.printStackTrace();
					ShowToast.showText("图片读取失败，请重新选择");
				}
				// The catch handles every Exception, so the cursor is closed here whether or not
				// loading succeeded.
				cursor.close();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the default branch exists, so a gender change leaves strGender as it is.
		switch (checkedId) {
		default:
			break;
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cuserinfo_portrait:
			// The chooser's result comes back in onActivityResult under code 1092 or 1093.
			zAboutPhoto.showChooseDialog(this);
			break;
		default:
			break;
		}
	}
}
