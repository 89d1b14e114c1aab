/*
 * Screen for entering a new delivery address: text fields for the receiver, a short name, the
 * detailed address, phone and email, plus a province/city/district picker shown in a dialog of
 * three WheelViews. Region lists come from RegionRepository, each headed by a please_choise
 * placeholder at index 0, and are turned into short wheel labels. The chosen names and area code
 * live in selected, while draft holds a working copy that commitDraft writes back and shows in
 * areaText. Opening the picker locks the text inputs and hides the keyboard, and dismissing it
 * unlocks them. Pressing add validates the fields and, if the area code has six characters, sends
 * an AddAddressRequest whose AddAddressResponse is handled in onGetData.
 */
package com.braterex.service.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.bean.City;
import com.braterex.service.bean.District;
import com.braterex.service.bean.Province;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.WheelView;
import com.braterex.service.db.RegionRepository;
import com.braterex.service.request.AddAddressRequest;
import com.braterex.service.response.AddAddressResponse;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新地址
 * 
 */
public class AddressDetailActivity extends AbstractActivity implements
		 DialogInterface.OnDismissListener, View.OnClickListener{
	private EditText receiverInput;//收货人
	private EditText addressNameInput;//药店简称
	private EditText detailedAddressInput;//详细地址
	private EditText telInput;//联系方式
	private EditText emailInput;//邮箱
	
	private Button addButton;
	private Button cancelButton;
	TextView areaText;//选择的区域
	/**
	 * Built once on the first showPicker call and reused afterwards; onDismiss compares against it
	 * to tell this dialog apart from others.
	 */
	private AlertDialog pickerDialog;//Picker，选择地区

	/**
	 * Positions in the current lists, where 0 is the placeholder entry; they stay 0 when the saved
	 * name is not found.
	 */
	private int provinceIndex = 0;//省索引
	private int cityIndex = 0;//市索引
	private int districtIndex = 0;//县索引
	
	/**
	 * Each list is rebuilt on every showPicker call, and element 0 is always the placeholder, so
	 * real regions start at index 1.
	 */
	ArrayList<Province> provinces;//省的集合
	ArrayList<City> cities;//市的集合
	ArrayList<District> districts;//县的集合
	
	/**
	 * Parallel to the lists above: entry i is the wheel label for element i, so a wheel position
	 * is also an index into the matching list.
	 */
	private String[] provinceLabels;//省标签的集合
	String[] cityLabels;//市标签的集合
	String[] districtLabels;//县标签的集合

	private WheelView provinceWheel;//省滚轮
	WheelView cityWheel;//市滚轮
	WheelView districtWheel;//县滚轮
	
	/**
	 * Committed choice that drives areaText and submitAddress; package-private, so other classes
	 * in this package can reach it.
	 */
	AddressSelection selected = new AddressSelection();//选中项
	/**
	 * Working copy filled from selected when the picker opens and copied back by commitDraft.
	 */
	private AddressSelection draft = new AddressSelection();//草稿项
	
	private LinearLayout pickerView;//选择视图

	/**
	 * 选中项对应的类
	 */
	class AddressSelection {
		/**
		 * All four values start as "" rather than null, so commitDraft's equals calls and
		 * submitAddress's length check work on a fresh selection.
		 */
		public String province = "";
		public String city = "";
		public String district = "";
		public String areaCode = "";

		public AddressSelection() {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.address_detail);
		// Views are bound first because click handling and commitDraft write to areaText; the
		// wheels from initPickerView must exist before showPicker sets their adapters.
		findViewById();
		loadAddressData();
		initPickerView();
	}

	/**
	 * 获取控件实例
	 */
	private void findViewById(){
		// Calls inside this no-argument helper resolve to Activity.findViewById(int), not to the
		// helper itself.
		receiverInput = (EditText) this.findViewById(R.id.receivePeople);
		addressNameInput = (EditText) this.findViewById(R.id.addressName);
		areaText = (TextView) this.findViewById(R.id.addressArea);
		detailedAddressInput = (EditText) this.findViewById(R.id.detailedAddress);
		telInput = (EditText) this.findViewById(R.id.addressTel);
		emailInput = (EditText) this.findViewById(R.id.addressEmail);
		addButton = (Button) this.findViewById(R.id.add);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		
		areaText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The back and cancel ids share one branch, so both simply close the screen without
		// saving.
		switch (view.getId()) {
		case R.id.back://返回
		case R.id.cancel://取消
			finish();
			break;
		case R.id.addressArea://展示省市县的三级联动
			showPicker();
			break;
		case R.id.add://保存添加的地址
			submitAddress();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载省份数据
	 */
	private void loadProvinces() {
		if (provinces != null) {
			provinces.clear();
			provinces = null;
		}
		// The previous list is cleared and replaced instead of appended to, so reopening the
		// picker never duplicates entries.
		provinces = new ArrayList<Province>();
		List<Province> list = RegionRepository.getProvinces();
		Province province = new Province();
		// The placeholder has only a name, so it always sits at index 0 and marks "nothing chosen
		// yet".
		province.name = getResources().getString(R.string.please_choise);
		provinces.add(province);
		provinces.addAll(list);
	}

	/**
	 * 加载城市数据
	 */
	final void loadCities(String provinceId) {
		if (cities != null) {
			cities.clear();
			cities = null;
		}
		cities = new ArrayList<City>();
		City city = new City();
		city.name = getResources().getString(R.string.please_choise);
		cities.add(city);

		// When the province has an empty or null id, such as the placeholder, the list holds only
		// the placeholder and the city wheel shows one row.
		if (!TextUtils.isEmpty(provinceId)) {
			cities.addAll(RegionRepository.getCities(provinceId));
		}
	}

	/**
	 * 加载县级数据
	 */
	final void loadDistricts(String cityId) {
		if (districts != null) {
			districts.clear();
			districts = null;
		}
		districts = new ArrayList<District>();

		District district = new District();
		district.name = getResources().getString(R.string.please_choise);
		districts.add(district);

		// Same rule as for cities: with no city id only the placeholder row is offered.
		if (!TextUtils.isEmpty(cityId)) {
			districts.addAll(RegionRepository.getDistricts(cityId));
		}
	}

	/**
	 * 查找选中省的下标
	 */
	private int findProvinceIndex(ArrayList<Province> provinces) {
		// Returns -1 when no name matches; names are compared with whitespace stripped from both
		// sides, so "A B" matches "AB".
		int item = -1;
		if (selected.province != null) {
			if (provinces.size() > 0) {
				for (int i = 0; i < provinces.size(); i++) {
					if (CommonUtils.removeWhitespace(provinces.get(i).name)
							.equals(CommonUtils
									.removeWhitespace(selected.province))) {
						item = i;
						break;
					}
				}
			}
		}
		return item;
	}

	/**
	 * 查找选中城市的下标
	 */
	private int findCityIndex(ArrayList<City> cities) {
		// Same name match as findProvinceIndex, but against selected.city; -1 means not found.
		int item = -1;
		if (selected.city != null) {
			if (cities.size() > 0) {
				for (int i = 0; i < cities.size(); i++) {
					if (CommonUtils.removeWhitespace(cities.get(i).name).equals(
							CommonUtils.removeWhitespace(selected.city))) {
						item = i;
						break;
					}
				}
			}
		}
		return item;
	}

	/**
	 * 查找选中县的下标
	 */
	private int findDistrictIndex(ArrayList<District> districts) {
		// Same name match against selected.district; -1 means not found.
		int item = -1;
		if (selected.district != null) {
			if (districts.size() > 0) {
				for (int i = 0; i < districts.size(); i++) {
					if (CommonUtils.removeWhitespace(districts.get(i).name).equals(
							CommonUtils.removeWhitespace(selected.district))) {
						item = i;
						break;
					}
				}
			}
		}
		return item;
	}
	
	/**
	 * 获取省级数据的集合
	 */
	private void buildProvinceLabels() {
		// Names longer than three characters are cut to three and marked with a dot, so "ABCDE"
		// becomes "ABC." while "AB" stays as it is.
		provinceLabels = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			String province = provinces.get(i).name;
			if (province.length() > 3) {
				provinceLabels[i] = province.substring(0, 3) + ".";
			} else {
				provinceLabels[i] = province;
			}
		}
	}

	/**
	 * 获得市级数据的集合
	 */
	final void buildCityLabels() {
		// Must run after loadCities, because the array is sized from the current cities list.
		cityLabels = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			String city = cities.get(i).name;
			if (city.length() > 3) {
				cityLabels[i] = city.substring(0, 3) + ".";
			} else {
				cityLabels[i] = city;
			}
		}
	}

	/**
	 * 获得县级数据的集合
	 */
	final void buildDistrictLabels() {
		// Must run after loadDistricts, because the array is sized from the current districts
		// list.
		districtLabels = new String[districts.size()];
		for (int i = 0; i < districts.size(); i++) {
			String district = districts.get(i).name;

			if (district.length() > 3) {
				districtLabels[i] = district.substring(0, 3) + ".";
			} else {
				districtLabels[i] = district;
			}
		}
	}
	
	/**
	 * 加载所有地址数据
	 */
	private void loadAddressData() {
		// Lists must be loaded before labels are built, since each label array is sized from its
		// list.
		initSelection();
		buildProvinceLabels();
		buildCityLabels();
		buildDistrictLabels();
	}

	private void initSelection() {
		loadProvinces();
		// A province not found in the list falls back to 0, the placeholder, whose id then yields
		// a city list holding only the placeholder.
		provinceIndex = findProvinceIndex(provinces);
		if (provinceIndex == -1) {
			provinceIndex = 0;
		}
		loadCities(provinces.get(provinceIndex).id);
		cityIndex = findCityIndex(cities);
		if (cityIndex == -1) {
			cityIndex = 0;
		}
		// Cities are filtered by the chosen province and districts by the chosen city, so the
		// three loads must run in this order.
		loadDistricts(cities.get(cityIndex).id);
		districtIndex = findDistrictIndex(districts);
		if (districtIndex == -1) {
			districtIndex = 0;
		}
	}
	
	/**
	 * 初始化PickerView
	 */
	private void initPickerView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the layout becomes the content of the picker dialog
		// built later in showPicker.
		pickerView = (LinearLayout) inflater.inflate(
				R.layout.addresseditselect, null);
		provinceWheel = (WheelView) pickerView.findViewById(R.id.wheelView01);
		cityWheel = (WheelView) pickerView.findViewById(R.id.wheelView02);
		districtWheel = (WheelView) pickerView.findViewById(R.id.wheelView03);
		// Each wheel gets a listener built with this activity, so scrolling can act on the
		// activity's lists and indices.
		provinceWheel.addScrollingListener(new AddressProvinceWheelListener(this));
		cityWheel.addScrollingListener(new AddressCityWheelListener(this));
		districtWheel.addScrollingListener(new AddressDistrictWheelListener(this));
	}
	
	/**
	 * 设置界面的状态：点击区域选择地址时，光标定位在编辑文本之前，点击返回软键盘隐藏
	 * @param statu 根据布尔型的值，设置界面的值
	 */
	public void setInputsEditable(boolean statu) {
		// The email field is not toggled here, so it keeps its focus behaviour while the picker is
		// open.
		toggleSoftKeyboard(statu);
		setFocusState(receiverInput, statu);
		setFocusState(addressNameInput, statu);
		setFocusState(detailedAddressInput, statu);
		setFocusState(telInput, statu);
	}

	private void toggleSoftKeyboard(boolean show) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// toggleSoftInput flips the keyboard state rather than forcing it open, so a keyboard
			// that is already showing gets hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// Hiding needs the window token of the focused view; with nothing focused there is no
			// token and the call is skipped.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void setFocusState(EditText editText, boolean focusState) {
		if (focusState) {
			editText.setFocusableInTouchMode(true);
			// Because each call moves focus, when all four inputs are enabled in turn the last
			// one, telInput, ends up focused.
			editText.requestFocus();
		} else {
			editText.setFocusableInTouchMode(false);
			editText.clearFocus();
		}
	}

	/**
	 * 将选中的区域添加到草稿中
	 */
	private void copySelectedToDraft() {
		draft.district = selected.district;
		draft.city = selected.city;
		draft.province = selected.province;
		draft.areaCode = selected.areaCode;
	}

	final void commitDraft() {
		String lengend = getResources().getString(R.string.please_choise);
		// The placeholder text is never stored as a region name; "" stands for a level the user
		// has not chosen.
		if (draft.district.equals(lengend)) {
			draft.district = "";
		}
		if (draft.city.equals(lengend)) {
			draft.city = "";
		}
		if (draft.province.equals(lengend)) {
			draft.province = "";
		}
		selected.district = draft.district;
		selected.city = draft.city;
		selected.province = draft.province;
		selected.areaCode = draft.areaCode;
		// Whitespace is stripped from the joined names, so an empty level adds nothing to the
		// shown text.
		areaText.setText(CommonUtils.removeWhitespace(selected.province
				+ selected.city + selected.district));
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal of the picker, whether by OK, cancel or back, makes the text inputs
		// editable again.
		if (dialog == pickerDialog) {
			setInputsEditable(true);
		}
	}
	
	@Override
	/**
	 * 提交添加地址信息后的回调函数
	 */
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		// Responses of other types only go through the base class handling.
		if (response instanceof AddAddressResponse) {
			final AddAddressResponse addAddressResponse = (AddAddressResponse) response;
			if(addAddressResponse.code == BaseResponse.SUCCESS_CODE){
				if (addAddressResponse.data != null && !TextUtils.isEmpty(addAddressResponse.data.addressId)) {
				}
				// On success the user is asked whether to use the new address as the delivery
				// address; the two buttons get listeners built with this activity and the
				// response.
				new AlertDialog.Builder(AddressDetailActivity.this)
				.setMessage("作为收获地址？")
				.setPositiveButton(R.string.ok, new AddressSaveListener(this, addAddressResponse))
				.setNegativeButton(R.string.cancel, new AddressDetailCancelListener(this))
				.show();
			}else{
				// On failure a toast appears only when the server sent a non-empty message;
				// otherwise nothing is shown.
				if(!TextUtils.isEmpty(addAddressResponse.msg)){
					ToastUtil.show(this, addAddressResponse.msg);
				}
			}
		}
	}
	
	/**
	 * 显示选择地区Picker
	 * 选中项的保存
	 * 隐藏软键盘，光标定位不选地址时在edittext上
	 * */
	private void showPicker() {
		// The inputs are locked first so the keyboard is hidden before the dialog appears.
		setInputsEditable(false);
		copySelectedToDraft();
		// Lists, labels and indices are rebuilt from selected each time, so the wheels open on the
		// last committed choice.
		loadAddressData();
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinceLabels));
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityLabels));
		districtWheel.setAdapter(new ArrayWheelAdapter<String>(districtLabels));
		provinceWheel.setCurrentItem(provinceIndex);
		cityWheel.setCurrentItem(cityIndex);
		districtWheel.setCurrentItem(districtIndex);
		// The dialog is created on first use only; later calls show the same instance with the
		// wheels already updated above.
		if (pickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(pickerView);
			builder.setPositiveButton(R.string.ok, new AddressDetailAreaConfirmListener(this));
			builder.setNegativeButton(R.string.cancel, new AddressDetailAreaCancelListener(this));
			pickerDialog = builder.show();
			pickerDialog.setOnDismissListener(this);
		} else {
			pickerDialog.show();
		}
		// This runs right after the dialog is shown: draft still equals selected here, so it turns
		// placeholder names into "" and refreshes areaText.
		commitDraft();
	}
	
	/**
	 *提交填写的地址信息
	 */
	private void submitAddress() {
		// With any other area-code length, including the initial "", the press does nothing and no
		// message is shown.
		if(selected.areaCode.length() == 6){
			AddAddressRequest addAddressRequest = new AddAddressRequest();
			// The ids are prefixes of the area code: for "123456", provinceId is "12", cityId is
			// "1234" and areaId is "123456".
			addAddressRequest.provinceId = selected.areaCode.substring(0, 2);
			addAddressRequest.cityId = selected.areaCode.substring(0, 4);
			addAddressRequest.areaId = selected.areaCode;
			// Checks run in order and only the first failing one shows a toast; the request is
			// sent only when all pass.
			if(TextUtils.isEmpty(receiverInput.getText().toString().trim())){
				ToastUtil.show(this, "请填写收货人");
			}else if(TextUtils.isEmpty(telInput.getText().toString().trim())
					|| ((telInput.getText().toString().trim().length() != 11)
					|| !telInput.getText().toString().trim().startsWith("1"))){
				// Shown when the trimmed phone is empty, is not exactly 11 characters long, or
				// does not start with "1".
				ToastUtil.show(this, "请填写正确的联系方式");
			}else if (TextUtils.isEmpty(addressNameInput.getText().toString().trim())){
				ToastUtil.show(this, "请填写药店简称");
			}else if(TextUtils.isEmpty(detailedAddressInput.getText().toString().trim())){
				ToastUtil.show(this, "请填写详细地址");
			}else if (!TextUtils.isEmpty(emailInput.getText().toString().trim()) 
					&& !CommonUtils.isEmail(emailInput.getText().toString().trim())){
				// Email is optional: an empty field passes and is sent as "", and only a non-empty
				// value must pass CommonUtils.isEmail.
				ToastUtil.show(this, "请填写正确的邮箱");
			}else{
				addAddressRequest.receivePeople = receiverInput.getText().toString().trim();
				addAddressRequest.tel = telInput.getText().toString().trim();
				addAddressRequest.addressName = addressNameInput.getText().toString().trim();
				addAddressRequest.detailedAddress = detailedAddressInput.getText().toString().trim();
				addAddressRequest.email = emailInput.getText().toString().trim();
				// The reply is expected as an AddAddressResponse, which onGetData handles.
				this.getData(addAddressRequest, AddAddressResponse.class);
			}
		}
	}
	
	@Override
	protected void tokenShixiao(String code) {
		// The dialog cannot be cancelled, so its only way out is the OK button with its
		// AddressLogoutListener; the message is the code passed in.
		new com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder(this)
		.setMessage(code)
		.setTitle("提示")
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new AddressLogoutListener(this))
		.show();
	}

}
