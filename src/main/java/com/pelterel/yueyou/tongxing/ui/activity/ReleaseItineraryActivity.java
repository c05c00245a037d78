/*
 * Screen for entering a trip to publish, with a start place, a destination, a start date, a
 * with-or-without-children choice and a four-level luggage choice. onCreate sets up the window,
 * inflates the layout, binds the views and fills the date fields with today's date. After that
 * every tap arrives at onClick, which switches on the view id. The children group and the luggage
 * group each behave as a single choice: every option in the group is reset before the tapped one
 * is highlighted. Picking a date builds a two-week list starting today and passes it to
 * DateSelectDialog, whose confirm callback writes the chosen day back into the three date fields.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.dialog.DateSelectDialog;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @title 发布行程
 */
public class ReleaseItineraryActivity extends BaseFragmentActivity {

	/**
	 * Bound by id from the inflated layout; these fields stay null until ButterKnife.inject runs
	 * in onCreate.
	 */
	@InjectView(R.id.tv_release_start_place)
	TextView tv_release_start_place;
	@InjectView(R.id.tv_release_target_place)
	TextView tv_release_target_place;
	@InjectView(R.id.tv_release_have_children)
	TextView tv_release_have_children;
	@InjectView(R.id.tv_release_no_have_children)
	TextView tv_release_no_have_children;
	@InjectView(R.id.tv_release_not_luggage)
	TextView tv_release_not_luggage;
	@InjectView(R.id.tv_release_less_luggage)
	TextView tv_release_less_luggage;
	@InjectView(R.id.tv_release_commonly_luggage)
	TextView tv_release_commonly_luggage;
	@InjectView(R.id.tv_release_more_luggage)
	TextView tv_release_more_luggage;
	@InjectView(R.id.tv_release_start_year)
	TextView tv_release_start_year;
	@InjectView(R.id.tv_release_start_month)
	TextView tv_release_start_month;
	@InjectView(R.id.tv_release_start_day)
	TextView tv_release_start_day;
	@InjectView(R.id.iv_top_common_return)
	ImageView iv_top_common_return;
	@InjectView(R.id.tv_top_common_title)
	TextView tv_top_common_title;
	@InjectView(R.id.ll_release_start_date)
	LinearLayout ll_release_start_date;
	/**
	 * dlg and dateList are replaced on each tap of the date row, so nothing from an earlier dialog
	 * carries over.
	 */
	private DateSelectDialog dlg;
	private ArrayList<DateEntity> dateList;
	/**
	 * Number of consecutive days offered in the date dialog, counting today as the first.
	 */
	private int dateSize = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 4.4及以上使用透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The layout must be set before inject, because the views are looked up in it. initView
		// then relies on the bound fields being non-null.
		setContentView(R.layout.activity_release_itinerary);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		iv_top_common_return.setVisibility(View.VISIBLE);
		tv_top_common_title.setText(R.string.release_itinerary);
		// Calendar.MONTH is zero-based, hence the +1. These texts are not zero-padded, so a March
		// day shows month 3 here, while a date confirmed in the dialog shows 03 through
		// formatTime.
		Calendar c = Calendar.getInstance();
		tv_release_start_year.setText(c.get(Calendar.YEAR)+"");
		tv_release_start_month.setText((c.get(Calendar.MONTH)+1)+"");
		tv_release_start_day.setText(c.get(Calendar.DATE)+"");
	}
	
	@OnClick({ R.id.iv_top_common_return, R.id.tv_release_start_place, R.id.tv_release_target_place,
			R.id.ll_release_start_date, R.id.tv_release_have_children,
			R.id.tv_release_no_have_children, R.id.tv_release_not_luggage,
			R.id.tv_release_less_luggage, R.id.tv_release_commonly_luggage,
			R.id.tv_release_more_luggage })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_release_start_place:// 出发地
			// Both place rows open the same address screen through the inherited
			// startActivity(Class) overload, and nothing here reads a result back.
			startActivity(AddressManagerActivity.class);
			break;
		case R.id.tv_release_target_place:// 目的地
			startActivity(AddressManagerActivity.class);
			break;
		case R.id.ll_release_start_date:
			// Starts from the current moment and advances one day per entry, so the list covers
			// today plus the next dateSize minus one days. Starting on the 25th of a 31-day month,
			// the 14th entry is the 7th of the next month.
			Calendar c = Calendar.getInstance();
			dateList = new ArrayList<DateEntity>();
			for (int i = 0; i < dateSize; i++) {
				DateEntity d = new DateEntity();
				d.setYear(formatTime(c.get(Calendar.YEAR)));
				d.setMonth(formatTime(c
						.get(Calendar.MONTH) + 1));
				d.setDay(formatTime(c.get(Calendar.DATE)));
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The modulo turns
				// Saturday's 7 into 0, which is why formatWeekText has a case 0; the other days
				// pass through unchanged.
				d.setWeek(formatWeekText(c.get(Calendar.DAY_OF_WEEK)%7) + "");
				dateList.add(d);
				// 逐日推进，跨月跨年由Calendar处理
				c.add(Calendar.DATE, 1);
			}
			// The confirm callback copies the chosen entry's zero-padded year, month and day
			// strings into the three date fields.
			dlg = DateSelectDialog.getDialog(dateList);
			dlg.setOnClicklistener(new DateSelectDialog.OnClickListenerInterface() {
				@Override
				public void confirm(DateEntity d) {
					tv_release_start_year.setText(d.getYear()+"");
					tv_release_start_month.setText(d.getMonth()+"");
					tv_release_start_day.setText(d.getDay()+"");
				}
			});
			// The tag "datetime" identifies this dialog fragment in the support fragment manager.
			dlg.show(getSupportFragmentManager(), "datetime");
			break;
		case R.id.tv_release_have_children://有儿童
			// The reset must come first because it repaints both options in the normal style. If
			// the order were swapped, it would overwrite the highlight that follows. The selection
			// exists only in these colours and is not stored in a field.
			resetChildrenTextAndColor();
			tv_release_have_children.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_have_children.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.tv_release_no_have_children://无儿童
			resetChildrenTextAndColor();
			tv_release_no_have_children.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_no_have_children.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.tv_release_not_luggage://无
			// Follows the same pattern as the children group across the four luggage levels, so
			// after any tap here exactly one luggage option is highlighted.
			resetLuggageTextAndColor();
			tv_release_not_luggage.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_not_luggage.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.tv_release_less_luggage:
			resetLuggageTextAndColor();
			tv_release_less_luggage.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_less_luggage.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.tv_release_commonly_luggage:
			resetLuggageTextAndColor();
			tv_release_commonly_luggage.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_commonly_luggage.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.tv_release_more_luggage:
			resetLuggageTextAndColor();
			tv_release_more_luggage.setBackgroundResource(R.drawable.children_selected_bg);
			tv_release_more_luggage.setTextColor(getResources().getColor(R.color.main_green));
			break;
		case R.id.iv_top_common_return:// 返回
			finish();
			break;
		default:
			break;
		}
	}



	/**
	 * Pads single digits with a leading zero: 7 gives "07", while 12 gives "12".
	 */
	private String formatTime(int v) {
		return (v<10)?("0"+v):(v+"");
	}

	/**
	 * Expects the DAY_OF_WEEK value after the modulo 7 in onClick, so 0 means Saturday and 1 to 6
	 * mean Sunday to Friday. Any other input leaves week at its initial value.
	 */
	private String formatWeekText(int dayOfWeek) {
		String week = "";
		switch (dayOfWeek) {
		case 1:
			week = "周日";
			break;
		case 2:
			week = "周一";
			break;
		case 3:
			week = "周二";
			break;
		case 4:
			week = "周三";
			break;
		case 5:
			week = "周四";
			break;
		case 6:
			week = "周五";
			break;
		case 0:
			week = "周六";
			break;
		}
		return week;
	}

	/**
	 * @title 重置有无儿童文字颜色
	 */
	private void resetChildrenTextAndColor(){
		// Restores both children options to the unselected background and text colour; it runs
		// before one of them is highlighted.
		tv_release_have_children.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_have_children.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
		tv_release_no_have_children.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_no_have_children.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
	}
	
	/**
	 * @title 重置行李文字颜色
	 */
	private void resetLuggageTextAndColor(){
		// Restores all four luggage options to the unselected style so the caller can highlight a
		// single one.
		tv_release_not_luggage.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_not_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
		tv_release_less_luggage.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_less_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
		tv_release_commonly_luggage.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_commonly_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
		tv_release_more_luggage.setBackgroundResource(R.drawable.children_normal_bg);
		tv_release_more_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
	}
}
