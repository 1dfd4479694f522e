/*
 * Fills a travel-note form with a title, content, a public checkbox, a picture grid and a cover
 * image. The grid is set up through PhoneUtils, and its callback stores the returned string in
 * imageUrls. The cover is picked through zAboutPhoto's chooser dialog. The picture comes back in
 * onActivityResult, either as the camera's "data" bitmap or as a gallery URI. The submit button in
 * the title bar calls checkAndCommit, which reads the form fields into the member fields.
 */
package com.dravevel.android.mianzhu.write;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravevel.android.qionghailushan.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import z.com.basic.BitmapHelper;
import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.zAboutPhoto;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.MGridView;

public class WriteTravelNote extends BaseActivity {
	
	private EditText etTitle, etContent;
	private ImageView ivCover;
	private CheckBox cbIsLook;
	private MGridView mGridView;
	private Bitmap bmCover;
	
	private List<String> imageList = null;
	/**
	 * Overwritten with the latest result string from the picture grid's callback.
	 */
	private String imageUrls = "";
	private String strTitle = "";
	private String strContent = "";
	private boolean isLook = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.write_travel_notes);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setBaseInfo("写游记", true, "提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkAndCommit();
			}
		});
		etTitle = (EditText) findViewById(R.id.et_write_travel_note_titel);
		etContent = (EditText) findViewById(R.id.et_write_travel_note_content);
		ivCover = (ImageView) findViewById(R.id.iv_write_travel_note_cover);
		cbIsLook = (CheckBox) findViewById(R.id.cb_write_travel_note_islook);
		mGridView = (MGridView) findViewById(R.id.gv_write_travel_notes);
		// Called before openOfselectMulpicsInit with the same value 10 that is passed to it.
		PhoneUtils.doInitselectMulpicsInit(10);
		// The grid's horizontal spacing comes from an integer resource.
		int mHorizontalSpacing = getResources().getInteger(R.integer.addgoods_gridview_item);
		PhoneUtils.openOfselectMulpicsInit(this, mGridView, 10, mHorizontalSpacing, true, true,
				imageList, 3, new CompleteFuncData() {
					
					@Override
					public void success(String result) {
						WriteTravelNote.this.imageUrls = result;
						Log.e(result);
					}
				});
	}
	
	/**
	 * 读取标题、内容及是否公开
	 */
	protected void checkAndCommit() {
		strTitle = etTitle.getText().toString().trim();
		strContent = etContent.getText().toString().trim();
		isLook = cbIsLook.isChecked();
		
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_write_travel_note_cover:
			// The chosen picture returns through onActivityResult.
			zAboutPhoto.showChooseDialog(this);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip the handling but still reach super.
		if (resultCode == RESULT_OK) {
			InputStream is;
			switch (requestCode) {
			case 1092:
				// Takes the bitmap the camera returns in the "data" extra.
				bmCover = (Bitmap) data.getExtras().get("data"); // 拍照返回的图片
				ivCover.setImageBitmap(bmCover);// 将图片显示在ImageView里
				break;
			case 1093:
				Uri uri = data.getData();
				// Moves to the first row of the query result, whose path column is then opened.
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				// The image path column of the query result is read as the file path.
				try {
					is = new FileInputStream(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
					bmCover = zAboutPhoto.LoaderImage(is);
					// The limit is 8 * 1024 * 1024 = 8,388,608 bytes. A 2048x1536 ARGB_8888 bitmap
					// uses 12,582,912 bytes and is scaled with 800 and 600. A 1600x1200 one uses
					// 7,680,000 bytes and is kept as is.
					if (bmCover.getByteCount() > 1024 * 1024 * 8) {
						bmCover = BitmapHelper.scaleImageTo(bmCover, 800, 600);//强制压缩图片大小避免OOM
					}
					ivCover.setImageBitmap(bmCover);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure reading or decoding the file only logs and shows a toast.
					ShowToast.showText("图片读取失败，请重新选择");
				}
				// Closed after the try on both paths.
				cursor.close();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
