/*
 * Lets the user pick a parking type, stores it in the TaskSuccessInfo singleton and hands it back
 * to the caller. tv_parking_fee stores "2" and tv_parking_free stores "1"; both then run
 * onBackPressed, which sets result code 4 with the "park" extra.
 */
package com.weldarex.e_card.card.jide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;

//停车类型
public class ParkingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_parking_fee;
	private TextView tv_parking_free;
	/**
	 * Stays null until an option is tapped, so a plain back press still returns code 4, but with a
	 * null "park" extra.
	 */
	private String park;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_parking);
		setIbLeftImg(R.mipmap.back);
		setTitleName("停车类型");
		initialUI();
		initialData();
	}

	@Override
	public void initialUI() {
		tv_parking_fee = (TextView) findViewById(R.id.tv_parking_fee);
		tv_parking_free = (TextView) findViewById(R.id.tv_parking_free);
		
	}

	@Override
	public void initialData() {
		tv_parking_fee.setOnClickListener(this);
		tv_parking_free.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tv_parking_fee:
			park="2";
			TaskSuccessInfo.getInstance().setParkingFee("2");
			onBackPressed();
			break;
		case R.id.tv_parking_free:
			park="1";
			TaskSuccessInfo.getInstance().setParkingFee("1");
			onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	protected void clickLeft() {
		// Finishes directly without going through onBackPressed, so this path does not set result
		// code 4.
		this.finish();
		super.clickLeft();
	}
	//back
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("park", park);
		// The custom code 4 is sent in place of RESULT_OK, so the caller has to match on 4.
		setResult(4, intent);
		super.onBackPressed();
	}
}
