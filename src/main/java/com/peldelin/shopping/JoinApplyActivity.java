/*
 * Drives a join-application screen that shows one of three scroll panels: an entry panel, an
 * application form, or a summary of an existing application. Tapping the entry image asks the
 * server for earlier applications and switches to the summary if one exists, or to the form if
 * none does. Submitting the form validates the fields and the two chosen pictures, fetches an
 * upload token, uploads the first picture and then the second, and only after both keys are stored
 * posts the application and shows a notice popup. A background task parses bundled region data
 * into addressModel, and a three-wheel popup picks province, city and district into the region
 * field.
 */
package com.peldelin.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.peldelin.shopping.address.AddressModel;
import com.peldelin.shopping.address.CityModel;
import com.peldelin.shopping.address.ProvinceModel;
import com.peldelin.shopping.bean.AddressInfo;
import com.peldelin.shopping.bean.JoinApplyModel;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.BaseUtil;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.util.UnicodeUtil;
import com.peldelin.shopping.view.wheel.ArrayWheelAdapter;
import com.peldelin.shopping.view.wheel.OnWheelChangedListener;
import com.peldelin.shopping.view.wheel.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinApplyActivity extends AppCompatActivity {

	@BindView(R.id.title_layout_back_iv)
	ImageView backIv;
	@BindView(R.id.title_layout_name_tv)
	TextView titleTv;
	@BindView(R.id.join_person_name_et)
	EditText nameEt;
	@BindView(R.id.join_person_age_et)
	EditText ageEt;
	@BindView(R.id.join_person_phone_et)
	EditText phoneEt;
	@BindView(R.id.join_area_detail_address_et)
	TextView addressEt;
	@BindView(R.id.join_submit_btn)
	Button submitBtn;
	@BindView(R.id.sv_join_3)
	ScrollView svJoin3;
	@BindView(R.id.cb_sqxz)
	CheckBox cbSqxz;
	@BindView(R.id.tv_sqxz)
	TextView tvSqxz;
	@BindView(R.id.et_house_holds)
	EditText etHouseHolds;
	@BindView(R.id.et_population)
	EditText etPopulation;
	@BindView(R.id.address_edit_detail_address_et)
	EditText detailEt;
	@BindView(R.id.iv_is_image)
	ImageView ivIsImage;
	@BindView(R.id.iv_the_image)
	ImageView ivTheImage;
	@BindView(R.id.iv_baoming)
	ImageView ivBaoming;

	/**
	 * Popup content is inflated once in onCreate, and the three WheelViews inside it are reused
	 * each time the picker opens.
	 */
	private View pop_setting_address;

	/**
	 * Form values are captured by the submit branch of onClick and read later by joinApply and
	 * makeUploadFileName, after the asynchronous uploads finish.
	 */
	private String name;
	private String age;
	private String phone;
	private String address;
	@BindView(R.id.et_recommend)
	EditText etRecommend;
	private String recommend;
	private String detail;
	private String houseHolds;
	private String population;
	private PopupWindow popupWindow;
	/**
	 * Scaled once in onCreate by screen width and copied to the three wheels in initPopAddress.
	 */
	public int TEXT_SIZE = 24;
	private int width;

	private WheelView wv_area;
	private WheelView wv_city;
	private WheelView wv_province;

	private AddressInfo addressInfo;
	private ProvinceModel provinceModel;
	private String[] citys;
	private AddressModel addressModel;
	/**
	 * Scratch list for building wheel labels; setAddress and setCityWheelAdapter replace it with a
	 * new list on each call.
	 */
	private List<String> tamp = new ArrayList<String>();
	/**
	 * needshow and complete coordinate the picker with PCDAsyncTask. complete becomes true in
	 * onPostExecute, and needshow records a tap on the region field that came earlier, so the
	 * popup opens once loading ends.
	 */
	private boolean needshow = false;
	private boolean complete;
	/**
	 * One list per identity picture, each replaced by the picker result; only element 0 is
	 * uploaded.
	 */
	private ArrayList<String> selectedPicture1 = new ArrayList<>();
	private ArrayList<String> selectedPicture2 = new ArrayList<>();
	/**
	 * Records which picture slot the pending SelectPictureActivity result belongs to, 1 or 2. Both
	 * requests use request code 100, so only this field tells them apart.
	 */
	private int type;
	/**
	 * Upload keys returned for the first and second picture, which are sent in the join request.
	 */
	private String is_image;
	private String the_image;
	@BindView(R.id.tv_applyed_name)
	TextView tvApplyedName;
	@BindView(R.id.tv_applyed_phone)
	TextView tvApplyedPhone;
	@BindView(R.id.tv_applyed_recommend)
	TextView tvApplyedRecommend;
	@BindView(R.id.tv_applyed_location)
	TextView tvApplyedLocation;
	@BindView(R.id.tv_applyed_status)
	TextView tvApplyedStatus;
	@BindView(R.id.sv_join_2)
	ScrollView svJoin2;
	@BindView(R.id.sv_join_1)
	ScrollView svJoin1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_apply);
		// Must follow setContentView so the bound ids resolve in this layout.
		ButterKnife.bind(this);
		titleTv.setText(getResources().getString(R.string.join_apply));
		pop_setting_address = View.inflate(this,
				R.layout.pop_setting_address, null);
		wv_city = (WheelView) pop_setting_address.findViewById(R.id.wv_city);
		wv_province = (WheelView) pop_setting_address
				.findViewById(R.id.wv_province);
		wv_area = (WheelView) pop_setting_address.findViewById(R.id.wv_area);
		// Region data is parsed off the main thread, and addressModel is not ready until
		// onPostExecute runs, which is why the region-field tap checks complete.
		PCDAsyncTask task = new PCDAsyncTask();
		task.execute();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Integer division truncates the scale to a whole factor. For example, a 1080-pixel width
		// gives 1080 / 480 = 2, so TEXT_SIZE becomes 48.
		TEXT_SIZE = TEXT_SIZE * (width / 480);
		// Starts on the entry panel, and getJoinAppay later decides which panel replaces it.
		svJoin1.setVisibility(View.VISIBLE);
		svJoin2.setVisibility(View.GONE);
		svJoin3.setVisibility(View.GONE);
	}

	@OnClick({R.id.title_layout_back_iv, R.id.join_submit_btn, R.id.iv_baoming, R.id.tv_sqxz, R.id.join_area_detail_address_et, R.id.rl_is_image, R.id.rl_the_image})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.join_area_detail_address_et:
			// If region data is not parsed yet, the tap is remembered instead, and PCDAsyncTask
			// opens the popup when it finishes.
			if (complete) {
				initPopAddress();
				showPop(pop_setting_address);
			} else
				needshow = true;
			break;
		case R.id.rl_is_image:
			// type is set before launch so onActivityResult knows which slot to fill, and the
			// picker is told to allow one picture.
			type = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("intent_max_num", 1);
			Intent intent = new Intent(this, SelectPictureActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_the_image:
			type = 2;
			Bundle bundle2 = new Bundle();
			bundle2.putInt("intent_max_num", 1);
			Intent intent2 = new Intent(this, SelectPictureActivity.class);
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, 100);
			break;
		case R.id.tv_sqxz:
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", "file:///android_asset/hzxy.html");
			bundle1.putString("title", "平台服务协议");
			IntentUtils.goTo(this, HtmlActivity.class, bundle1);
			break;
		// Fields are checked in screen order, and the first empty one stops submission with a
		// toast; recommend is the only optional field. Nothing is sent from here: getToken starts
		// the upload chain that ends in joinApply.
		case R.id.join_submit_btn:
			name = nameEt.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.ShowToast(this, "请填写申请人姓名");
				return;
			}
			age = ageEt.getText().toString().trim();
			if (TextUtils.isEmpty(age)) {
				ToastUtil.ShowToast(this, "请填写申请人年龄");
				return;
			}
			phone = phoneEt.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.ShowToast(this, "请填写申请人电话");
				return;
			}
			recommend = etRecommend.getText().toString().trim();

			address = addressEt.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtil.ShowToast(this, "请选择网点位置");
				return;
			}
			detail = detailEt.getText().toString().trim();
			if (TextUtils.isEmpty(detail)) {
				ToastUtil.ShowToast(this, "请填写详细地址");
				return;
			}
			houseHolds = etHouseHolds.getText().toString().trim();
			if (TextUtils.isEmpty(houseHolds)) {
				ToastUtil.ShowToast(this, "请填写网点总户数");
				return;
			}
			population = etPopulation.getText().toString().trim();
			if (TextUtils.isEmpty(population)) {
				ToastUtil.ShowToast(this, "请填写网点总人口数");
				return;
			}

			// Both identity pictures must be picked, because the uploads in update read element 0
			// of each list.
			if (selectedPicture1 == null || selectedPicture1.size() == 0) {
				ToastUtil.ShowToast(this, "请上传身份证正面图");
				return;
			}
			if (selectedPicture2 == null || selectedPicture2.size() == 0) {
				ToastUtil.ShowToast(this, "请上传身份证反面图");
				return;
			}
			getToken();
			break;
		case R.id.iv_baoming:
			getJoinAppay();
			break;
		case R.id.title_layout_back_iv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 验证个人申请信息合法性
	 *
	 * @param name
	 *            申请人姓名
	 * @param age
	 *            申请人年龄
	 * @param phone
	 *            申请人电话
	 * @param address
	 *            申请网点地址
	 */
	private boolean validateData(String name, String age, String phone,
			String address) {
		/* 如果信息中任意一项为空，则弹出提示 */
		if (OtherUtils.isEmpty(name) || OtherUtils.isEmpty(age)
				|| OtherUtils.isEmpty(phone) || OtherUtils.isEmpty(address)) {
			ToastUtil.ShowToast(this, "输入不能为空");
			return false;
		} else if (!BaseUtil.validatePhone(phone)) {
			return false;
		}
		return true;
	}

	/**
	 *
	 * 申请加盟接口；
	 */
	private void joinApply() {
		// The request carries func, data holding the form as JSON text, and sign, an MD5 over
		// func, a fixed string and that same JSON text.
		Map<String, String> map = new HashMap<>();
		map.put("func", Constant.JOIN_APPLY);
		JSONObject jo = new JSONObject();
		try {
			jo.put("name", name);
			jo.put("age", age);
			jo.put("mobile", phone);
			jo.put("region", address);
			jo.put("address", detail);
			jo.put("households", houseHolds);
			jo.put("population", population);
			jo.put("recommend", recommend);
			// is_image and the_image hold the keys stored by update. joinApply runs only after the
			// second upload succeeds, so both are set by then.
			jo.put("is_image", is_image);
			jo.put("the_image", the_image);
			map.put("data", jo.toString());
			map.put("sign", MD5
					.md5sum(Constant.JOIN_APPLY + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
			OkHttpUtils.post().url("https://shop.example/Pub")
					.params(HttpUtil.getParams(map))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							ToastUtil.ShowToast(JoinApplyActivity.this, "提交申请失败");
						}

						@Override
						public void onResponse(String response, int id) {
							Log.e(Constant.JOIN_APPLY,
									UnicodeUtil.decodeUnicode(response));
							try {
								JSONObject json = new JSONObject(response.toString());
								String code = json.getString("code");
								// Code "1" means accepted and opens the notice popup, and any
								// other code shows an error toast. A body that is not JSON or
								// lacks code is only logged.
								if ("1".equals(code)) {
									show();
								} else {
									ToastUtil.ShowToast(JoinApplyActivity.this, "您还未注册");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Queries existing applications with an empty JSON data object and switches panels from the
	 * answer. On a network error nothing changes and the entry panel stays.
	 */
	private void getJoinAppay() {
		Map<String, String> map = new HashMap<>();
		map.put("func", Constant.GET_JOIN_APPLY);
		JSONObject jo = new JSONObject();
		map.put("data", jo.toString());
		map.put("sign", MD5.md5sum(Constant.GET_JOIN_APPLY + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
		OkHttpUtils.post().url("https://shop.example/Pub")
				.params(HttpUtil.getParams(map)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						Log.e(Constant.GET_JOIN_APPLY,
								UnicodeUtil.decodeUnicode(response));
						try {
							JSONObject json = new JSONObject(response.toString());
							String code = json.getString("code");
							// A code other than "1" leaves the entry panel visible.
							if ("1".equals(code)) {
								List<JoinApplyModel> amodel = JSON.parseArray(
										json.optString("data"), JoinApplyModel.class);
								// A non-empty list means an application already exists, and only
								// its first item is shown.
								if (amodel != null && amodel.size() > 0) {
									svJoin1.setVisibility(View.GONE);
									svJoin3.setVisibility(View.VISIBLE);
									JoinApplyModel applyModel = amodel.get(0);
									if (applyModel != null) {
										tvApplyedName.setText("申请人姓名：" + applyModel.getName());
										tvApplyedPhone.setText("申请人电话：" + applyModel.getMobile());
										tvApplyedRecommend.setText("推荐人电话：" + applyModel.getRecommend());
										tvApplyedLocation.setText("申请位置：" + applyModel.getRegion() + applyModel.getAddress());
										// Status "0", "1" and "2" map to pending, approved and
										// failed; any other value leaves the status text
										// unchanged.
										String status = applyModel.getStatus();
										if("0".equals(status)){
											tvApplyedStatus.setText("申请状态：待审核");
										}else if("1".equals(status)){
											tvApplyedStatus.setText("申请状态：通过");
										}else if("2".equals(status)){
											tvApplyedStatus.setText("申请状态：失败");
										}
									}
								} else {
									// An empty or missing list opens the form panel instead.
									svJoin1.setVisibility(View.GONE);
									svJoin2.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 提交网点加盟申请成功后，弹出提示
	 */
	private void show() {
		// Full-width focusable popup; its confirm button both dismisses it and finishes the
		// activity, which ends the flow after a successful submit.
		View view = LayoutInflater.from(this).inflate(R.layout.notice_layout,
				null);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView sureTv = (TextView) view.findViewById(R.id.notice_sure);

		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				finish();
			}
		});
	}

	/**
	 * 地址选择器确定按钮
	 *
	 * @param v
	 */
	public void addressSubmit(View v) {
		// Reads the three wheels' current indexes and joins the region names with no separator.
		// The indexes match the lists because each wheel's adapter was rebuilt from its parent's
		// current selection.
		int iPvovince = wv_province.getCurrentItem();
		int iCity = wv_city.getCurrentItem();
		int iArea = wv_area.getCurrentItem();
		StringBuilder sb = new StringBuilder();
		sb.append(addressModel.povince_list.get(iPvovince).region_name)
				.append(addressModel.povince_list.get(iPvovince).city_list
						.get(iCity).region_name)
				.append(addressModel.povince_list.get(iPvovince).city_list.get(
						iCity).area_list.get(iArea).region_name);
		addressEt.setText(sb.toString());
		cancelPop();
	}

	/**
	 * 取消popWindow
	 */
	public void cancelPop() {
		// Restores the system UI flags first; the popup itself is left alone when it was never
		// created or is already hidden.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_VISIBLE);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The View argument is ignored, and this overload only gives cancelPop a click-handler
	 * signature.
	 */
	public void cancelPop(View v) {
		cancelPop();
	}

	/**
	 * Fills the wheels from addressModel and adds listeners, so a province change refills cities
	 * and districts and a city change refills districts. It runs each time the popup opens.
	 */
	private void initPopAddress() {
		wv_area.setCyclic(false);
		wv_city.setCyclic(false);
		wv_province.setCyclic(false);
		setAddress();
		OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Order matters here: setCityWheelAdapter sets provinceModel, which
				// setAreaWheelAdapter then reads, so cities must be rebuilt before districts.
				wv_city.setCurrentItem(0);
				tamp.clear();
				setCityWheelAdapter(wv_province.getCurrentItem());
				wv_area.setCurrentItem(0);
				setAreaWheelAdapter(wv_city.getCurrentItem());
			}
		};
		OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wv_area.setCurrentItem(0);
				setAreaWheelAdapter(wv_city.getCurrentItem());
			}
		};

		wv_province.addChangingListener(wheelListener_province);
		wv_city.addChangingListener(wheelListener_city);
		wv_area.TEXT_SIZE = TEXT_SIZE;
		wv_city.TEXT_SIZE = TEXT_SIZE;
		wv_province.TEXT_SIZE = TEXT_SIZE;

		// All three wheels share one LayoutParams object, so each is a third of the screen width.
		ViewGroup.LayoutParams layoutParams = wv_province.getLayoutParams();
		layoutParams.width = width / 3;
		wv_province.setLayoutParams(layoutParams);
		wv_city.setLayoutParams(layoutParams);
		wv_area.setLayoutParams(layoutParams);

	}

	/**
	 * 加载市级地址信息
	 */
	private void setCityWheelAdapter(int i) {
		// Also sets provinceModel to province i, as shared state for setAreaWheelAdapter.
		tamp = new ArrayList<String>();
		provinceModel = addressModel.povince_list.get(i);
		citys = new String[provinceModel.city_list.size()];
		for (CityModel c : provinceModel.city_list) {
			tamp.add(c.region_name);
		}
		citys = tamp.toArray(citys);
		wv_city.setAdapter(new ArrayWheelAdapter<String>(citys));
	}

	/**
	 * 加载区县级地址信息
	 */
	private void setAreaWheelAdapter(int i) {
		// Uses provinceModel from the last setCityWheelAdapter call, and i indexes that province's
		// city list.
		CityModel cityModel = provinceModel.city_list.get(i);
		wv_area.setAdapter(new ArrayWheelAdapter<String>(cityModel.area));
	}

	/**
	 * 加载省级地址信息
	 */
	private void setAddress() {
		// Always starts at the first province, first city and first district, whatever the region
		// field currently shows.
		tamp = new ArrayList<String>();
		String[] province = new String[addressModel.povince_list.size()];
		for (ProvinceModel p : addressModel.povince_list) {
			tamp.add(p.region_name);
		}
		province = tamp.toArray(province);
		wv_province.setAdapter(new ArrayWheelAdapter<String>(province));
		provinceModel = addressModel.povince_list.get(0);
		this.setCityWheelAdapter(0);
		wv_city.setCurrentItem(0, false);
		CityModel cityModel = provinceModel.city_list.get(0);
		this.setAreaWheelAdapter(0);
		wv_area.setCurrentItem(0, false);
	}

	/**
	 * 解析城市区域
	 */
	private class PCDAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				String jsontext = "";
				// Reads the whole pcd raw resource into one buffer and parses it as a JSON array
				// with one entry per province.
				InputStream is = getResources().openRawResource(R.raw.pcd);
				byte[] buffer = new byte[is.available()];
				while (is.read(buffer) != -1)
					;
				is.close();
				jsontext = new String(buffer);
				JSONArray entries = new JSONArray(jsontext);
				addressModel = new AddressModel();
				for (int i = 0; i < entries.length(); i++) {
					ProvinceModel provinceModel = new ProvinceModel();
					provinceModel = provinceModel.paser(entries
							.optJSONObject(i));
					addressModel.povince_list.add(provinceModel);
				}
			} catch (Exception je) {
				je.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Runs on the main thread, so the popup can be shown here when a tap arrived during
			// loading.
			complete = true;
			if (needshow) {
				initPopAddress();
				showPop(pop_setting_address);
			}
		}
	}

	/**
	 * 弹出地址选择窗
	 */
	public void showPop(View view) {
		// A new PopupWindow is created on each open and stored in popupWindow, so cancelPop
		// dismisses the latest one. Setting a background drawable is what lets outside taps close
		// it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.FILL_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK is handled, so a cancelled pick keeps the earlier
		// selection.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (type == 1) {
				selectedPicture1 = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				// Loads the chosen path as a local file URI into the matching preview, with a
				// fallback image if the load fails.
				Glide.with(this)
						.load("file://" + selectedPicture1.get(0))
						.asBitmap()
						.error(R.mipmap.arrow).into(ivIsImage);
			} else if (type == 2) {
				selectedPicture2 = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				Glide.with(this)
						.load("file://" + selectedPicture2.get(0))
						.asBitmap()
						.error(R.mipmap.arrow).into(ivTheImage);
			}
		}
	}

	/**
	 * First step of submission: it requests an upload token, and on code "1" stores it and starts
	 * the uploads; any other code stops the chain with no message.
	 */
	private void getToken() {
		Map<String, String> map = new HashMap<>();
		map.put("func", Constant.IMG_TOKEN);
		map.put("data", "");
		map.put("sign", MD5.md5sum(Constant.IMG_TOKEN + "SIGN_SECRET_PLACEHOLDER"));
		OkHttpUtils.post().url("https://shop.example/Pub")
				.params(HttpUtil.getParams(map)).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response.toString());
							String code = json.getString("code");
							if ("1".equals(code)) {
								token = json.getString("data");
								updateImage();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.ShowToast(JoinApplyActivity.this, "上传图片失败...");
					}
				});
	}

	/**
	 * Upload token set by getToken and read by every update call.
	 */
	private String token;

	/**
	 * Starts the two-step upload with the first picture, and update chains on to the second.
	 */
	private void updateImage() {
		update(selectedPicture1.get(0), 1);
	}

	/**
	 * Uploads file under the "Business/" prefix plus makeUploadFileName and stores the key from
	 * the response. Type 1 then uploads the second picture, and type 2 sends the application; a
	 * failed upload shows a toast and stops the chain. The type parameter shadows the field, so
	 * the chain does not depend on which picture was picked last.
	 */
	private void update(final String file, final int type) {
		/** 图片上传 */
		final UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, "Business/"
						+ makeUploadFileName(file), token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
										 JSONObject response) {
						Log.e("complete:", String.valueOf(response));
						Log.e("complete:", info.toString());
						if (info.isOK()) {
							try {
								String mkey = response.getString("key");
								if (type == 1) {
									is_image = mkey;
									update(selectedPicture2.get(0), 2);
								} else if (type == 2) {
									the_image = mkey;
									joinApply();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.ShowToast(JoinApplyActivity.this, "上传图片失败...");
						}
					}
				}, null);
	}

	/**
	 * Gives the name part of the upload key; update prefixes it with "Business/".
	 */
	private String makeUploadFileName(String filePath) {
		// The same applicant's phone and path always yield the same name, and the suffix is .jpg
		// whatever the file's actual format.
		return "zz_android_" + MD5.md5sum(phone + filePath) + ".jpg";
	}
}
