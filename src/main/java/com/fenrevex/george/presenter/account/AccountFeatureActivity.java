/*
 * Shows an editable list of account features delivered through the launching intent, adds one row
 * per feature to ll_container, and hands the edited list back over the event bus when the user
 * leaves. Each feature's style picks its row: style "1" becomes a text field, style "2" a switch,
 * and any other style an arrow row that opens an area, industry, gender or birth-date picker when
 * its id matches and the row is editable. Pickers store their choice as a FeatureTempModel in the
 * row's tag, and switches store a Boolean tag. back() reads every row by the same index as its
 * feature, so row order must match list order. Area and industry lists are fetched from the server
 * on first use and kept in fields for later openings.
 */
package com.fenrevex.george.presenter.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.netease.nim.uikit.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.FeatureListEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountIndustryModel;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.FeatureTempModel;
import com.fenrevex.george.data.model.ProvinceModel;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.EditTextFilter;
import com.fenrevex.george.util.commen.CheckBoxTagViewGroup;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.SwitchLayoutView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.tagviewgroup.OnTagCheckedChangeListener;

public class AccountFeatureActivity extends BaseHeaderActivity {

  //账号id参数字段
  public static String area_id = "areaId"; //省市区
  /**
   * Feature ids that initView() compares with AccountFeature.id to decide which picker an arrow
   * row opens; area_id above is used the same way.
   */
  public static String industry_id = "industryId"; //行业
  public static String gender = "gender"; //性别
  public static String birth_date = "birthDate";//生日

  /**
   * Id of the chosen industry, seeded from the feature's value in initView() and replaced on
   * submit; setIndustryUI() uses it to preselect a tag, and an empty value preselects none.
   */
  private String industry_current = "";
  private RelativeLayout rl_industry;
  private CheckBoxTagViewGroup tvg_industry;
  private TextView tv_industry_cancel;
  private TextView tv_industry_submit;

  /**
   * Read from the intent in onCreate(); back() edits its entries in place and posts it, and index
   * i always pairs with child i of ll_container.
   */
  private List<AccountNewModel.AccountFeature> accountFeature;
  /**
   * Industry list cached after the first successful fetch; each model's isPositionSelected flag
   * carries the overlay's current selection.
   */
  private List<AccountIndustryModel> accountIndustryModels;
  /**
   * Area tree cached after the first fetch; refreshProvinceView() adds empty placeholder children
   * to these models in place.
   */
  private List<ProvinceModel> provinceModels;

  private LinearLayout ll_container;
  private OptionsPickerView pvOptions;
  /**
   * Parallel picker levels rebuilt on every opening of the area picker: options2Items.get(p) holds
   * the cities of province p, and options3Items.get(p).get(c) holds the areas of city c.
   */
  private ArrayList<ProvinceModel> options1Items = new ArrayList<>();
  private ArrayList<ArrayList<ProvinceModel.Province>>
      options2Items =
      new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<ProvinceModel.Province.City>>>
      options3Items =
      new ArrayList<ArrayList<ArrayList<ProvinceModel.Province.City>>>();

  /**
   * Gender picker and its two labels, both rebuilt on each click of the gender row.
   */
  private OptionsPickerView pvOptionsSex;
  private ArrayList<String> options1ItemsSex = new ArrayList<>();
  /**
   * Birth-date picker, rebuilt on each click; its listeners reach it through this field to dismiss
   * it or return its data.
   */
  private TimePickerView pvTime;

  /**
   * Builds the launch intent; the list is cast to Serializable for the extra, so the concrete List
   * passed in must be serializable for onCreate() to read it back.
   */
  public static Intent getIntentToMe(Context context, List<AccountNewModel.AccountFeature> accountFeature) {
    Intent intent = new Intent();
    intent.setClass(context, AccountFeatureActivity.class);
    intent.putExtra("accountFeature", (Serializable) accountFeature);
    return intent;
  }

  @Override
  public void onBackPressed() {
    // The system back key and the header's left button both go through back(), so validation and
    // result posting happen on either path.
    back();
  }

  @Override
  protected void onHeaderViewLeftClick() {
    back();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_feature);
    // Unchecked cast from the intent extra; when the extra is missing this is null and initView()
    // adds no rows.
    accountFeature = (List<AccountNewModel.AccountFeature>) getIntent().getSerializableExtra("accountFeature");
    setHeaderView("账号特征", true, false);
    initView();
  }

  /**
   * Validates the Weibo link, then writes each row's state into accountFeature, posts it and
   * closes. An invalid link shows a toast and keeps the screen open with nothing posted.
   */
  private void back() {
    //weiboUrl 就是 微博链接字段 只有存在这个字段且内容不为空时 判断是否是http或https开头
    for (int i = 0; i < accountFeature.size(); i++) {
      if (TextUtils.isEmpty(accountFeature.get(i).id)) {
        continue;
      }
      // The row is found by position, which works because initView() adds exactly one child per
      // feature, in list order.
      if (accountFeature.get(i).id.equals("weiboUrl")) {
        MenuItemEditTextView view = (MenuItemEditTextView) ll_container.getChildAt(i);
        String name = view.getTextString();
        // An empty link is accepted; only a non-empty one must start with a scheme.
        if (TextUtils.isEmpty(name)) {
          continue;
        }
        //判断是否是http或https开头
        if (!(name.toLowerCase().startsWith("http://".toLowerCase())) && !(name.toLowerCase()
            .startsWith("https://".toLowerCase()))) {
          ToastUtil.show("请输入正确的微博链接");
          return;
        }
      }
    }
    // The row type decides how the value is read back. Text rows copy their typed text.
    for (int i = 0; i < accountFeature.size(); i++) {
      //  style 样式：1:文本输入，2:开关，其他:单选
      ViewGroup view = (ViewGroup) ll_container.getChildAt(i);
      // Text rows copy their field content even when read-only, so an untouched field writes back
      // its original value.
      if (view instanceof MenuItemEditTextView) {
        accountFeature.get(i).value = ((MenuItemEditTextView) view).getTextString();
      } else if (view instanceof MenuItemView2) {
        // Only a picker choice sets this tag. A null tag means nothing was picked, so value and
        // valueName keep what the intent delivered; this also covers read-only arrow rows.
        FeatureTempModel model = (FeatureTempModel) view.getTag();
        if (model != null) {
          accountFeature.get(i).value = model.id;
          accountFeature.get(i).valueName = model.value;
        }
      } else {
        //1 是true  2 为false
        String value = (Boolean) view.getTag() ? "1" : "2";
        accountFeature.get(i).value = value;
      }
    }

    // The event carries accountFeature itself, edited in place by the loop above.
    EventBus.getDefault().post(new FeatureListEvent(accountFeature));
    finish();
  }

  private void initView() {
    tvg_industry = findViewById(R.id.tvg_industry);
    tv_industry_cancel = findViewById(R.id.tv_industry_cancel);
    tv_industry_submit = findViewById(R.id.tv_industry_submit);
    rl_industry = findViewById(R.id.rl_industry);
    ll_container = findViewById(R.id.ll_container);
    if (accountFeature != null) {
      for (int i = 0; i < accountFeature.size(); i++) {
        //  style 样式：1:文本输入，2:开关，其他:单选
        if ("1".equals(accountFeature.get(i).style)) {
          //添加文本输入 或者弹窗
          /*
           * 1:可编辑 2:不可编辑 (isEdit 是否可编辑)
           */
          boolean editable = !"2".equals(accountFeature.get(i).isEdit) && !"2".equals(
              accountFeature.get(i).isCatchEdit);
          // Editable unless isEdit or isCatchEdit is "2"; any other value, null included, leaves
          // the field editable.
          final MenuItemEditTextView view = MenuItemEditTextView.create(
              this,
              accountFeature.get(i).name,
              accountFeature.get(i).value,
              editable);
          ll_container.addView(view);
          if ("trueReadRatio".equals(accountFeature.get(i).id) || "Snbt".equals(
              accountFeature.get(i).id)) {
            //真实阅读比例和snbt 当值为空时，显示--
            // The placeholder is a hint, so back() does not read it back as the value.
            if (TextUtils.isEmpty(accountFeature.get(i).value)) {
              view.setEditTextHint("--");
            }
          }
          //realName  姓名 最多30字
          if ("realName".equals(accountFeature.get(i).id)) {
            // condition() flags input longer than 30 characters, and applyStr() returns the text
            // cut to its first 30, or null while within the limit; a 31-character name yields its
            // first 30 characters.
            EditTextFilter editTextFilter = new EditTextFilter(view.getEtInput(), "最多可输入30个字");
            editTextFilter.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
              @Override
              public String applyStr(String editStr) {
                if (editStr.length() > 30) {
                  return editStr.substring(0, 30);
                }
                return null;
              }

              @Override
              public boolean condition(String editStr) {
                return editStr.length() > 30;
              }
            });
          }
          //微博链接 1024
          if ("weiboUrl".equals(accountFeature.get(i).id)) {
            // Same pattern with a 1024-character cap, which bounds the link that back() later
            // checks for a scheme.
            EditTextFilter editTextFilter = new EditTextFilter(view.getEtInput(), "最多可输入1024个字符");
            editTextFilter.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
              @Override
              public String applyStr(String editStr) {
                if (editStr.length() > 1024) {
                  return editStr.substring(0, 1024);
                }
                return null;
              }

              @Override
              public boolean condition(String editStr) {
                return editStr.length() > 1024;
              }
            });
          }
          //平台等级  1- 300
          if ("level".equals(accountFeature.get(i).id)) {
            // Numeric input plus a range check: condition() is true for "0", "301" or unparsable
            // text and false for "1" to "300" or an empty field. applyStr() always returns null.
            view.setInputTypeNumber(true);
            EditTextFilter editTextFilter = new EditTextFilter(view.getEtInput(), "请输入正确的平台等级");
            editTextFilter.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
              @Override
              public boolean condition(String editStr) {
                if (!TextUtils.isEmpty(editStr)) {
                  try {
                    if ((Integer.parseInt(editStr) < 1) || (Integer.parseInt(editStr) > 300)) {
                      return true;
                    }
                  } catch (NumberFormatException e) {
                    // Text that fails to parse, such as "99999999999", which overflows int, is
                    // flagged like an out-of-range number.
                    return true;
                  }
                }
                return false;
              }

              @Override
              public String applyStr(String editStr) {
                return null;
              }
            });
          }
        } else if ("2".equals(accountFeature.get(i).style)) {
          //1:可编辑 2:不可编辑 (isEdit 是否可编辑)
          boolean editable = "2".equals(accountFeature.get(i).isEdit) || "2".equals(
              accountFeature.get(i).isCatchEdit);
          // Same editable rule as text rows, written as a negation: the switch is read-only when
          // isEdit or isCatchEdit is "2".
          editable = !editable;
          //添加开关
          ViewGroup view = createItemView(
              new AccountNewModel.AcceptStrategyOptionModel(
                  accountFeature.get(i).name,
                  accountFeature.get(i).value
              ),
              editable
          );
          // The switch's initial state comes from AcceptStrategyOptionModel.isSelected() on the
          // feature's value, and back() reads it through the row's Boolean tag.
          ll_container.addView(view);
        } else {
          //添加有箭头的 显示 assist
          final MenuItemView2 miv2 = MenuItemView2
              .createWithArrow(
                  this,
                  accountFeature.get(i).name,
                  accountFeature.get(i).valueName,
                  true
              );
          // Arrow rows display valueName, the readable label, while value holds the id; a picker
          // choice replaces both through the tag.
          boolean canEdit = !"2".equals(accountFeature.get(i).isEdit) && !"2".equals(
              accountFeature.get(i).isCatchEdit);

          // Read-only rows and rows whose id matches no known picker get no click listener, so
          // their tag stays null and back() keeps their values.
          if (canEdit) {
            // current_area_id is seeded from the feature's value before the listener is set, so
            // the first opening of the picker preselects the stored area.
            if (area_id.equals(accountFeature.get(i).id)) {
              //省市区
              current_area_id = accountFeature.get(i).value;
              miv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The tree is fetched only while the cache is null or empty. A response that
                  // yields no list leaves the cache unset, so the next click fetches again.
                  if (provinceModels == null || provinceModels.size() <= 0) {
                    //异步加载省市区数据
                    new AsyncTaskHttp(AccountFeatureActivity.this) {

                      // The parsed list is held on the task and copied to the cache only in
                      // onApiSuccessUI(), so the field changes on the UI thread.
                      List<ProvinceModel> provinceModelList = null;

                      @Override
                      protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                      }

                      @Override
                      protected HttpResponse onRequestInBackground() {
                        return ApiRequests.getAreas();
                      }

                      @Override
                      protected void onParseJsonInBackground(String json) {
                        provinceModelList = NullSerializingJsonUtils
                            .fromJsonArray(json, ProvinceModel[].class);
                      }

                      @Override
                      protected void onApiSuccessUI() {
                        if (provinceModelList != null) {
                          provinceModels = provinceModelList;
                          refreshProvinceView(miv2);
                        }
                      }

                      @Override
                      protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Closes the progress dialog opened in onPreExecute() once the task
                        // completes.
                        cancelProgressDialog();
                      }
                    }.execute();
                  } else {
                    refreshProvinceView(miv2);
                  }
                }
              });
            } else if (industry_id.equals(accountFeature.get(i).id)) {
              //行业
              industry_current = accountFeature.get(i).value;
              // Industry row: cached like the area tree, but the parsed list goes straight into
              // the field during the background parse step.
              miv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (accountIndustryModels == null || accountIndustryModels.size() <= 0) {
                    //异步加载行业列表
                    new AsyncTaskHttp(AccountFeatureActivity.this) {
                      @Override
                      protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                      }

                      @Override
                      protected HttpResponse onRequestInBackground() {
                        return ApiRequests.getIndustries();
                      }

                      @Override
                      protected void onParseJsonInBackground(String json) {
                        // Assigned on the background thread before onApiSuccessUI() reads it on
                        // the UI thread.
                        accountIndustryModels = NullSerializingJsonUtils
                            .fromJsonArray(json, AccountIndustryModel[].class);
                      }

                      @Override
                      protected void onApiSuccessUI() {
                        if (accountIndustryModels != null) {
                          setIndustryUI(miv2);
                        }
                      }

                      @Override
                      protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        cancelProgressDialog();
                      }
                    }.execute();
                  } else {
                    setIndustryUI(miv2);
                  }
                }
              });
            } else if (gender.equals(accountFeature.get(i).id)) {
              //性别
              final int finalI = i;
              // The gender picker is rebuilt on every click. Its list always holds the two labels:
              // index 0 for id "1" and index 1 for id "2".
              miv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  options1ItemsSex.clear();
                  options1ItemsSex.add("男");
                  options1ItemsSex.add("女");
                  //条件选择器
                  pvOptionsSex = new OptionsPickerBuilder(AccountFeatureActivity.this,
                      new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3,
                            View v) {
                          // Position 0 stores id "1" with its label, and any other position stores
                          // id "2"; back() copies the id to value and the label to valueName.
                          FeatureTempModel model = new FeatureTempModel();
                          //1 男   2 女
                          if (options1 == 0) {
                            model.id = "1";
                            model.value = "男";
                            miv2.setTag(model);
                          } else {
                            model.id = "2";
                            model.value = "女";
                            miv2.setTag(model);
                          }
                          //返回的分别是三个级别的选中位置
                          miv2.setRightText(model.value);
                          pvOptionsSex.dismiss();
                        }
                      })
                      .setLayoutRes(R.layout.pickerview_custom_options_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                          //自定义布局中的控件初始化及事件处理
                          TextView btnSubmit = (TextView) v.findViewById(R.id.tv_submit_piker_time);
                          TextView btnCancel = (TextView) v.findViewById(R.id.tv_cancel_piker_time);
                          btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              pvOptionsSex.dismiss();
                            }
                          });
                          btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              // returnData() makes the picker report its current position to
                              // onOptionsSelect(), which saves the choice and dismisses.
                              pvOptionsSex.returnData();
                            }
                          });
                        }
                      })
                      .setTitleText("性别")
                      .setDividerColor(Color.BLACK)
                      .setTextColorCenter(Color.BLACK)
                      .setContentTextSize(20)
                      .isDialog(false)
                      .build();

                  pvOptionsSex.setPicker(options1ItemsSex);
                  //默认选中 没值取第一项 女排序在后面
                  int position = 0;
                  // A choice made earlier on this screen (the tag) wins over the delivered value.
                  // Only "2" selects the second item; an empty, "1" or unknown id stays on the
                  // first. A stored value "2" with no tag gives position 1.
                  if (miv2.getTag() != null) {
                    FeatureTempModel model = (FeatureTempModel) miv2.getTag();
                    if (!TextUtils.isEmpty(model.id) && !"1".equals(model.id)) {
                      if ("2".equals(model.id)) {
                        position = 1;
                      }
                    }
                  } else if (!TextUtils.isEmpty(accountFeature.get(finalI).value) && !"1".equals(
                      accountFeature.get(finalI).value)) {
                    if ("2".equals(accountFeature.get(finalI).value)) {
                      position = 1;
                    }
                  }
                  pvOptionsSex.setSelectOptions(position);
                  pvOptionsSex.show();
                }
              });
            } else if (birth_date.equals(accountFeature.get(i).id)) {
              //生日
              miv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The birth-date picker shows year, month and day only, per the type array
                  // below, and runs as a dialog that initDialog() then moves to the bottom.
                  pvTime = new TimePickerBuilder(AccountFeatureActivity.this,
                      new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                          // The date is stored as "yyyy-MM-dd" in both id and value, so back()
                          // sends a string such as 1990-05-03 as the feature value.
                          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                          String result = sdf.format(date);
                          miv2.setRightText(result);
                          FeatureTempModel model = new FeatureTempModel();
                          model.id = result;
                          model.value = result;
                          miv2.setTag(model);
                          pvTime.dismiss();
                        }
                      }
                  ).setLayoutRes(R.layout.pickerview_custom_time,
                      new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                          //自定义布局中的控件初始化及事件处理
                          TextView btnSubmit = (TextView) v.findViewById(R.id.tv_submit_piker_time);
                          TextView btnCancel = (TextView) v.findViewById(R.id.tv_cancel_piker_time);
                          btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              pvTime.dismiss();
                            }
                          });
                          btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              pvTime.returnData();
                            }
                          });
                        }
                      }
                  ).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                  }).setType(new boolean[]{true, true, true, false, false, false})
                      .isDialog(true).build();
                  // Must follow build(), since it reads pvTime's dialog and container.
                  initDialog();
                  //原值
                  String time = miv2.getRightTextString();
                  // The current right text is parsed to preselect the picker. A blank text, or one
                  // not in "yyyy-MM-dd", leaves the picker's own default date; the parse error is
                  // only printed.
                  time = time.trim();
                  if (!TextUtils.isEmpty(time)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                      Date date = sdf.parse(time);
                      Calendar now = Calendar.getInstance();
                      now.setTime(date);
                      pvTime.setDate(now);
                    } catch (ParseException e) {
                      e.printStackTrace();
                    }
                  }
                  pvTime.show();
                }
              });
            }
          }
          // Every branch adds exactly one child per feature, which keeps ll_container's indices
          // aligned with accountFeature for back().
          ll_container.addView(miv2);
        }
      }
    }
  }

  //初始化 省市区选中
  private String current_area_id;

  /**
   * Makes the built time picker's content span the full width at the bottom, with a bottom-to-top
   * animation; does nothing if the picker has no dialog.
   */
  private void initDialog() {
    Dialog mDialog = pvTime.getDialog();
    if (mDialog != null) {

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.BOTTOM);

      params.leftMargin = 0;
      params.rightMargin = 0;
      pvTime.getDialogContainerLayout().setLayoutParams(params);
      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.PickerViewAnimBottomToTop);//修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
      }
    }
  }


  /**
   * Builds the three picker levels from the cached tree, opens a linked three-level picker
   * preselected at current_area_id, and writes the chosen area into the row's tag. provinceModels
   * must be non-null when this runs.
   */
  private void refreshProvinceView(final MenuItemView2 miv2) {
    options1Items.clear();
    options2Items.clear();
    options3Items.clear();

    options1Items.addAll(provinceModels);

    for (int ip = 0; ip < options1Items.size(); ip++) {//遍历省份
      ArrayList<ProvinceModel.Province> cityList = new ArrayList<>();//该省的城市列表（第二级）
      // A province without cities gets one city with an empty name, and below, a city without
      // areas gets one area with an empty name, so every level has an entry at each index the
      // picker can return. These placeholders are added to the cached models, so later openings
      // find non-null lists and add none again.
      if (provinceModels.get(ip).childrenList == null) {
        provinceModels.get(ip).childrenList = new ArrayList<>();
        ProvinceModel.Province province = new ProvinceModel.Province();
        province.areaName = "";
        provinceModels.get(ip).childrenList.add(province);
      }
      cityList.addAll(provinceModels.get(ip).childrenList);

      /**
       * 添加城市数据
       */
      options2Items.add(cityList);

      ArrayList<ArrayList<ProvinceModel.Province.City>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
      for (int i = 0; i < provinceModels.get(ip).childrenList.size(); i++) {//遍历该省份的所有城市
        if (provinceModels.get(ip).childrenList.get(i).childrenList == null) {
          provinceModels.get(ip).childrenList.get(i).childrenList
              = new ArrayList<>();//该城市的所有地区列表
          ProvinceModel.Province.City city = new ProvinceModel.Province.City();
          city.areaName = "";
          provinceModels.get(ip).childrenList.get(i).childrenList.add(city);
        }
        // The city's own child list is added, not a copy, so the third level indexes the same
        // objects the selection callback reads.
        province_AreaList.add(provinceModels.get(ip).childrenList.get(i).childrenList);//添加该省所有地区数据
      }
      /*--------遍历该省份的所有城市格式结束-------*/

      /**
       * 添加地区数据
       */
      options3Items.add(province_AreaList);
    }

    //条件选择器
    pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        //返回的分别是三个级别的选中位置
        String tx = provinceModels.get(options1).childrenList.get(option2).childrenList.get(options3).areaName;
        // Walks up from the deepest level. An empty area name marks a placeholder, so the city is
        // used; an empty city name falls back to the province. For a province with no cities, the
        // result is the province's own name and id.
        String id = provinceModels.get(options1).childrenList.get(option2).childrenList.get(options3).id;
        if (TextUtils.isEmpty(tx)) {
          tx = provinceModels.get(options1).childrenList.get(option2).areaName;
          id = provinceModels.get(options1).childrenList.get(option2).id;
          if (TextUtils.isEmpty(tx)) {
            tx = provinceModels.get(options1).areaName;
            id = provinceModels.get(options1).id;
          }
        }
        miv2.setRightText(tx);
        FeatureTempModel model = new FeatureTempModel();
        model.id = id;
        model.value = tx;
        // Remembered so that reopening the picker preselects this choice instead of the delivered
        // value.
        current_area_id = model.id;
        miv2.setTag(model);
        pvOptions.dismiss();
      }
    })
        .setLayoutRes(R.layout.pickerview_custom_options_time, new CustomListener() {
          @Override
          public void customLayout(View v) {
            //自定义布局中的控件初始化及事件处理
            TextView btnSubmit = (TextView) v.findViewById(R.id.tv_submit_piker_time);
            TextView btnCancel = (TextView) v.findViewById(R.id.tv_cancel_piker_time);
            btnCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pvOptions.dismiss();
              }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pvOptions.returnData();
              }
            });
          }
        })
        .setTitleText("城市选择")
        .setDividerColor(Color.BLACK)
        .setTextColorCenter(Color.BLACK)
        .setContentTextSize(20)
        .isDialog(false)
        .build();

    //三级联动效果
    pvOptions.setPicker(options1Items, options2Items, options3Items);
    //设置默认选中的三级项目

    if (TextUtils.isEmpty(current_area_id)) {
      // Keeps the equals() calls below from running on null; an empty id matches only an entry
      // whose id is also empty.
      current_area_id = "";
    }
    //校验 有id
    int position_3 = 0, position_2 = 0, position_1 = 0;
    // Searches all three levels for current_area_id. A province match ends the whole search, but a
    // city or area match ends only its own inner loop, so the scan continues and a later match
    // overwrites the positions. With no match, every position stays 0 and the first province, city
    // and area are shown.
    for (int k = 0; k < provinceModels.size(); k++) {
      ProvinceModel p = provinceModels.get(k);
      if (current_area_id.equals(p.id)) {
        position_1 = k;
        break;
      }
      // childrenList is non-null here because the placeholder step above filled every gap.
      for (int j = 0; j < p.childrenList.size(); j++) {
        ProvinceModel.Province p_p = provinceModels.get(k).childrenList.get(j);
        if (current_area_id.equals(p_p.id)) {
          position_1 = k;
          position_2 = j;
          break;
        }
        for (int m = 0; m < provinceModels.get(k).childrenList.get(j).childrenList.size(); m++) {
          ProvinceModel.Province.City p_city = provinceModels
              .get(k).childrenList.get(j).childrenList.get(m);
          if (current_area_id.equals(p_city.id)) {
            position_1 = k;
            position_2 = j;
            position_3 = m;
            break;
          }
        }
      }
    }
    pvOptions.setSelectOptions(position_1, position_2, position_3);
    pvOptions.show();
  }

  /**
   * dynamic add switch item.
   */
  private ViewGroup createItemView(AccountNewModel.AcceptStrategyOptionModel option, boolean editable) {
    // Inflates a switch row, sets it to the option's selected state, and keeps a Boolean tag that
    // back() turns into "1" or "2".
    ViewGroup view = (ViewGroup) LayoutInflater.from(this)
        .inflate(R.layout.item_view_crm_feature, null, false);
    TextView tv_acceptStrategy_name = (TextView) view.findViewById(R.id.tv_name);
    SwitchLayoutView switchView = (SwitchLayoutView) view.findViewById(R.id.item_switch);
    tv_acceptStrategy_name.setText(option.name);
    switchView.switchTo(option.isSelected());
    // The tag starts as the initial state, so an untouched switch writes back its original value.
    view.setTag(option.isSelected());
    switchView.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
      @Override
      public void onSwitch(boolean isSwitchOnNew) {
        // Each switch event replaces the tag with the inverse of isSwitchOnNew.
        view.setTag(!isSwitchOnNew);
      }
    });
    // A read-only switch is disabled but keeps its tag, so back() writes the same value again.
    if (!editable) {
      switchView.setEnabled(false);
    }
    return view;
  }

  /**
   * Shows the industry overlay as a single-choice tag group and preselects industry_current; on
   * submit it writes the selected industry into the row's tag. Cancel only hides the overlay and
   * leaves the model flags as last clicked, so a later submit can still pick them up.
   */
  private void setIndustryUI(final MenuItemView2 miv2) {
    rl_industry.setVisibility(View.VISIBLE);
    List<String> strings = new ArrayList<>();
    // Stays -1 when industry_current is empty or not in the list, so no tag is preselected.
    int temp_position = -1;
    for (int i = 0; i < accountIndustryModels.size(); i++) {
      strings.add(accountIndustryModels.get(i).name);
      if (!TextUtils.isEmpty(industry_current) && industry_current
          .equals(accountIndustryModels.get(i).id)) {
        temp_position = i;
      }
    }

    tvg_industry.setRadio(true);
    tvg_industry.update(strings);
    // Clears every flag, then sets the clicked one, so at most one model is flagged; unchecking a
    // tag leaves none flagged.
    tvg_industry.setOnTagCheckedChangeListener(new OnTagCheckedChangeListener() {
      @Override
      public void onTagCheckedChanged(CompoundButton buttonView,
          boolean isChecked, int position, Object o) {
        for (int i = 0; i < accountIndustryModels.size(); i++) {
          accountIndustryModels.get(i).isPositionSelected =
              false;
        }
        accountIndustryModels
            .get(position).isPositionSelected = isChecked;
      }
    });

    //单选情况 需要在点击之前设置默认选中
    for (int j = 0; j < tvg_industry.getChildCount(); j++) {
      // Children are cast to CheckBox and matched by index to the names passed to update().
      CheckBox checkBox = (CheckBox) tvg_industry.getChildAt(j);
      if (temp_position >= 0 && j == temp_position) {
        checkBox.setChecked(true);
      }
    }
    //拦截浮层的点击
    rl_industry.setOnClickListener(new View.OnClickListener() {
      // The empty listener consumes taps on the overlay so they do not reach the rows beneath it.
      @Override
      public void onClick(View v) {
      }
    });

    tv_industry_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String industry_current_name = "";
        String industry_current_id = "";
        // Takes the first flagged model. If none is flagged, the row gets an empty name and id,
        // and back() then writes an empty value.
        for (int i = 0; i < accountIndustryModels.size(); i++) {
          if (accountIndustryModels.get(i).isPositionSelected) {
            industry_current_name = accountIndustryModels.get(i).name;
            industry_current_id = accountIndustryModels.get(i).id;
            break;
          }
        }
        miv2.setRightText(industry_current_name);
        FeatureTempModel model = new FeatureTempModel();
        model.id = industry_current_id;
        model.value = industry_current_name;
        miv2.setTag(model);
        // Keeps the preselection for the next opening in step with the submitted choice.
        industry_current = industry_current_id;
        rl_industry.setVisibility(View.GONE);
      }
    });
    tv_industry_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rl_industry.setVisibility(View.GONE);
      }
    });
  }
}
