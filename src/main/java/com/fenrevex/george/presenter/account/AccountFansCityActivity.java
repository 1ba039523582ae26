/*
 * Lets the user choose up to three different top cities for an audience portrait. onCreate builds
 * three arrowed rows filled from the AudiencePortrait extra. Tapping a row opens a
 * province/city/district picker. The first time, the area tree is fetched with
 * ApiRequests.getAreas under a progress dialog and cached in provinceModels. refreshViewUI
 * rebuilds the picker data, preselects the row's current id and, when a choice is accepted, writes
 * it to idList, the row's tag and that row's current id. Leaving copies each row's tag and name
 * into the portrait, posts an AudiencePortraitEvent and finishes.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.AudiencePortraitEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.ProvinceModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.MenuItemView4;
import com.fenrevex.george.util.commen.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountFansCityActivity extends BaseHeaderActivity {
	private OptionsPickerView pvOptions;
	/**
	 * These are the three parallel levels the picker expects. options2Items.get(i) holds province
	 * i's cities, and options3Items.get(i).get(j) holds the districts of city j.
	 */
	private ArrayList<ProvinceModel> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<ProvinceModel.Province>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<ProvinceModel.Province.City>>> options3Items = new ArrayList<>();
	private LinearLayout ll_container;
	/**
	 * These are the ids used to preselect the picker when a row is opened again. They change only
	 * when a pick passes the duplicate check.
	 */
	private String current_area_id_top1;
	private String current_area_id_top2;
	private String current_area_id_top3;
	/**
	 * Holds each row's chosen id, indexed by row position, for the duplicate check. A slot stays
	 * null until a non-empty id is set.
	 */
	private String[] idList = new String[3];
	
	private AccountNewModel.AudiencePortrait audience_portrait;
	/**
	 * Null until the first successful fetch. refreshViewUI adds placeholder children to it in
	 * place.
	 */
	private List<ProvinceModel> provinceModels;
	
	public static Intent getIntentToMe(Context context, AccountNewModel.AudiencePortrait audience_portrait) {
		Intent intent = new Intent();
		intent.setClass(context, AccountFansCityActivity.class);
		intent.putExtra("audience_portrait", audience_portrait);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_fans_city);
		setHeaderView("粉丝城市分布", true, false);

		// The extra is required, because its fields are read right below.
		audience_portrait = (AccountNewModel.AudiencePortrait)getIntent().getSerializableExtra("audience_portrait");
		
		ll_container = findViewById(R.id.ll_fans_city);
		
		// Only non-empty ids are stored, so empty ids never count as duplicates.
		if(!TextUtils.isEmpty(audience_portrait.audienceCityTop1)){
			idList[0] = audience_portrait.audienceCityTop1;
		}
		if(!TextUtils.isEmpty(audience_portrait.audienceCityTop2)){
			idList[1] = audience_portrait.audienceCityTop2;
		}
		if(!TextUtils.isEmpty(audience_portrait.audienceCityTop3)){
			idList[2] = audience_portrait.audienceCityTop3;
		}
		
		for(int i = 0; i<3; i++){
			final int finalI = i;
			// The row's tag holds the selected area id and its right text holds the name. Row
			// index i is both its child position in ll_container and its slot in idList.
			final MenuItemView4 miv4 = MenuItemView4.createWithArrow(this, "", "", false);
			if( i == 0){
				miv4.setLeftText("请选择TOP1城市名称");
				miv4.setRightText(audience_portrait.audienceCityTop1Name);
				miv4.setTag(audience_portrait.audienceCityTop1);
				current_area_id_top1 = audience_portrait.audienceCityTop1;
			}else if( i == 1){
				miv4.setLeftText("请选择TOP2城市名称");
				miv4.setRightText(audience_portrait.audienceCityTop2Name);
				miv4.setTag(audience_portrait.audienceCityTop2);
				current_area_id_top2 = audience_portrait.audienceCityTop2;
			}else if( i == 2){
				miv4.setLeftText("请选择TOP3城市名称");
				miv4.setRightText(audience_portrait.audienceCityTop3Name);
				miv4.setTag(audience_portrait.audienceCityTop3);
				current_area_id_top3 = audience_portrait.audienceCityTop3;
			}
			
			miv4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Once the cache is filled, later taps open the picker with no network
					// request.
					if(provinceModels != null && provinceModels.size() > 0){
						refreshViewUI(miv4, finalI);
					}else{
						// Area list not loaded yet: fetch it, then open the picker
						new AsyncTaskHttp(AccountFansCityActivity.this) {
							List<ProvinceModel> provinceModelList;

							@Override
							protected void onApiSuccessUI() {
								// A null parse result leaves the cache empty, so the next tap
								// fetches again.
								if(provinceModelList != null){
									provinceModels = provinceModelList;
									refreshViewUI(miv4, finalI);
								}
							}

							@Override
							protected void onParseJsonInBackground(String s) {
								provinceModelList = NullSerializingJsonUtils.fromJsonArray(s, ProvinceModel[].class);
							}

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								AccountFansCityActivity.this.showProgressDialog();
							}

							@Override
							protected HttpResponse onRequestInBackground() {
								return ApiRequests.getAreas();
							}

							@Override
							protected void onPostExecute(Void v) {
								super.onPostExecute(v);
								AccountFansCityActivity.this.cancelProgressDialog();
							}
						}.execute(new Void[0]);
					}
				}
			});
			ll_container.addView(miv4);
		}
	}
	
	/**
	 * Opens the picker for the row at position, preselecting that row's last accepted id.
	 */
	private void refreshViewUI(final MenuItemView4 miv4, final int position) {
		String last_area_id = null;
		if(position == 0 ){
			last_area_id = current_area_id_top1;
		}else if(position == 1 ){
			last_area_id = current_area_id_top2;
		}else if(position == 2 ){
			last_area_id = current_area_id_top3;
		}
		
		// The shared lists are cleared and rebuilt from provinceModels each time, so entries never
		// pile up across openings.
		options1Items.clear();
		options2Items.clear();
		options3Items.clear();
		options1Items.addAll(provinceModels);
		for (int i=0;i<options1Items.size();i++){//遍历省份
			ArrayList<ProvinceModel.Province> cityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<ArrayList<ProvinceModel.Province.City>> district_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

			// A placeholder with an empty areaName gives a province with no cities one
			// second-level entry. This keeps the picker columns aligned and lets onOptionsSelect
			// index childrenList.get(option2). The placeholder stays in the cache, so later
			// openings find the list non-null.
			if(provinceModels.get(i).childrenList == null){
				provinceModels.get(i).childrenList = new ArrayList<>();
				ProvinceModel.Province addChild = new ProvinceModel.Province();
				addChild.areaName = "";
				provinceModels.get(i).childrenList.add(addChild);
			}
			cityList.addAll(provinceModels.get(i).childrenList);
			options2Items.add(cityList);

			/**
			 * 添加城区
			 */
			for(int j = 0; j < provinceModels.get(i).childrenList.size(); j++){
				// Same placeholder step for a city with no districts, so the third level always
				// has at least one entry.
				if(provinceModels.get(i).childrenList.get(j).childrenList == null){
					provinceModels.get(i).childrenList.get(j).childrenList = new ArrayList<>();
					ProvinceModel.Province.City addChild = new ProvinceModel.Province.City();
					addChild.areaName = "";
					provinceModels.get(i).childrenList.get(j).childrenList.add(addChild);
				}
				district_AreaList.add(provinceModels.get(i).childrenList.get(j).childrenList);
			}

			options3Items.add(district_AreaList);
		}


		OptionsPickerBuilder builder = new OptionsPickerBuilder(AccountFansCityActivity.this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int option3, View v) {
				// If the district name is empty (a placeholder), the city is used, and if that is
				// also empty, the province. For a province with no cities, both lower levels are
				// placeholders, so the province's name and id are chosen.
				String city = provinceModels.get(options1).childrenList.get(option2).childrenList.get(option3).areaName;
				String id = provinceModels.get(options1).childrenList.get(option2).childrenList.get(option3).id;
				if(TextUtils.isEmpty(city)){
					city = provinceModels.get(options1).childrenList.get(option2).areaName;
					id = provinceModels.get(options1).childrenList.get(option2).id;
					if(TextUtils.isEmpty(city)){
						city = provinceModels.get(options1).areaName;
						id = provinceModels.get(options1).id;
					}
				}
				
				// The row's own slot is skipped, so picking the same city again for the same row
				// is allowed. If row 1 picks the id already held in idList[0], a toast is shown
				// and the picker stays open.
				boolean isEqulas = false;
				if(idList != null){
				for(int i=0; i<idList.length; i++) {
					if(i != position && !TextUtils.isEmpty(idList[i]) && idList[i].equals(id)) {
						isEqulas = true;
					}
				}
				}
				
				if(isEqulas) {
					ToastUtil.show("城市不可重复");
				}else{
					// idList and the picker's next preselection only take the id after it
					// passes the duplicate check.
					idList[position] = id;
					if(position == 0 ){
						current_area_id_top1 = id;
					}else if(position == 1 ){
						current_area_id_top2 = id;
					}else if(position == 2 ){
						current_area_id_top3 = id;
					}
				
					miv4.setRightText(city);
					miv4.setTag(id);
					pvOptions.dismiss();
				}
			}
		})
				.setLayoutRes(R.layout.pickerview_custom_options,new CustomListener()
				{

					@Override
					public void customLayout(View v)
					{

						final TextView tvSubmit = v.findViewById(R.id.tv_finish);
						TextView ivCancel = v.findViewById(R.id.tv_cancel);
						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Hands the wheels' current positions to onOptionsSelect. That
								// call dismisses the picker only when the pick is accepted.
								pvOptions.returnData();
							}
						});

						ivCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel closes the picker and changes nothing.
								pvOptions.dismiss();
							}
						});
					}

				})
				.setTitleText("城市选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.isDialog(false);

		// pvOptions is kept in a field because the listeners above call it. It is rebuilt each
		// time the picker opens.
		pvOptions = builder.build();
		pvOptions.setPicker(options1Items, options2Items, options3Items);

		if(TextUtils.isEmpty(last_area_id)){
			// An empty string lets the equals calls below run. With no saved id nothing matches,
			// and the wheels start at 0, 0, 0.
			last_area_id = "";
		}
		int op1 = 0, op2 = 0, op3 = 0;

		// Looks for the saved id at any level; childrenList is non-null here because of the
		// placeholders added above. A province match ends the whole search. A city or district
		// match only leaves its inner loop, and the op values change again only on another match.
		for (int i=0; i<provinceModels.size(); i++){
			ProvinceModel provinceModel = provinceModels.get(i);
			if(last_area_id.equals(provinceModel.id)){
				op1 = i;
				break;
			}
			for (int j=0; j<provinceModel.childrenList.size(); j++){
				if(last_area_id.equals(provinceModels.get(i).childrenList.get(j).id)){
					op1 = i;
					op2 = j;
					break;
				}
				for (int k=0; k<provinceModels.get(i).childrenList.get(j).childrenList.size(); k++){
					if(last_area_id.equals(provinceModels.get(i).childrenList.get(j).childrenList.get(k).id)){
						op1 = i;
						op2 = j;
						op3 = k;
						break;
					}
				}
			}
		}
		
		pvOptions.setSelectOptions(op1, op2, op3);
		pvOptions.show();
	}
	
	@Override
	protected void onHeaderViewLeftClick() {
		if(audience_portrait == null){
			audience_portrait = new AccountNewModel.AudiencePortrait();
		}
		// Every child of ll_container is one of the three rows added in onCreate, which the cast
		// relies on.
		for(int i = 0; i<ll_container.getChildCount(); i++){
			MenuItemView4 miv4 = (MenuItemView4)ll_container.getChildAt(i);
			String cityName = miv4.getRightTextString().trim();
			String cityId = "";
			if(miv4.getTag() != null){
				cityId = (String)miv4.getTag();
			}
			// A row with no id leaves the portrait's field as it was, so a slot is never cleared
			// here.
			if(!TextUtils.isEmpty(cityId) && i == 0 ){
				audience_portrait.audienceCityTop1Name = cityName;
				audience_portrait.audienceCityTop1 = cityId;
			}else if(!TextUtils.isEmpty(cityId) && i == 1 ){
				audience_portrait.audienceCityTop2Name = cityName;
				audience_portrait.audienceCityTop2 = cityId;
			}else if(!TextUtils.isEmpty(cityId) && i == 2 ){
				audience_portrait.audienceCityTop3Name = cityName;
				audience_portrait.audienceCityTop3 = cityId;
			}
		}
		
		// The portrait is always posted, changed or not. The back key takes this same path through
		// onBackPressed.
		EventBus.getDefault().post(new AudiencePortraitEvent(audience_portrait));
		finish();
	}

	
	@Override
	public void onBackPressed() {
		onHeaderViewLeftClick();
	}
}
