/*
 * Builds the pages of a home-screen pager whose count is given by the caller. Page 0 summarises
 * the user's latest order, or shows a no-trip message when the order data is null. Every other
 * page is a fixed info page whose image and texts depend on whether it sits at position 1 or
 * later, with a row of three dots marking the current page. Each page is inflated fresh when
 * instantiated and removed whole when destroyed.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.UserLatelyOrderResult;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Returned unchanged as the page count; positions above 2 all repeat the last info page.
	 */
	private int size;

	private UserLatelyOrderResult.Data data;

	private ArrayList<ImageView> item1Dots;
	private ArrayList<ImageView> item2Dots;

	public MyPagerAdapter(Context context, int size, UserLatelyOrderResult.Data data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.size = size;
		this.data = data;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {

	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item;
		if(position == 0) {
			
			item = inflater.inflate(R.layout.activity_home_vp_item2, container, false);
			
			TextView tv_item2_no_trip = (TextView) item.findViewById(R.id.tv_item2_no_trip);
			LinearLayout ll_item2_trip = (LinearLayout) item.findViewById(R.id.ll_item2_trip);
			
			TextView tv_item2_number = (TextView) item.findViewById(R.id.tv_item2_number);
			TextView tv_item2_price = (TextView) item.findViewById(R.id.tv_item2_price);
			TextView tv_item2_time = (TextView) item.findViewById(R.id.tv_item2_time);
			TextView tv_item2_address = (TextView) item.findViewById(R.id.tv_item2_address);
			TextView tv_item2_person = (TextView) item.findViewById(R.id.tv_item2_person);
			// A null order hides the trip block and shows the no-trip message instead of filling
			// the fields.
			if(data == null) {
				tv_item2_no_trip.setVisibility(View.VISIBLE);
				ll_item2_trip.setVisibility(View.GONE);
			}else {

				tv_item2_no_trip.setVisibility(View.GONE);
				ll_item2_trip.setVisibility(View.VISIBLE);
				
				// The heading is the status label followed by the first ten characters of the
				// order id, so the id needs at least ten characters; an id of "ABCDEFGHIJKL" shows
				// as "ABCDEFGHIJ".
				tv_item2_number.setText(formatStatus(Tools.getTextData(data.getStatus()))+"(编号:"+Tools.getTextData(data.getId()).substring(0, 10)+")");
				tv_item2_price.setText(Tools.getFormatMoney(data.getFee())+"元");
				tv_item2_time.setText(StringUtil.formatStartTimeString(Tools.getTextData(data.getStartTime())));
				// The city suffix is stripped from both ends of the route, so the start and end
				// cities show as bare names joined by a dash.
				tv_item2_address.setText(Tools.getTextData(data.getStartCity()).replace("市", "")+"-"+Tools.getTextData(data.getEndCity()).replace("市", ""));
				tv_item2_person.setText(Tools.getTextData(data.getPassagerCount())+"人");
			}
			
			((ViewPager)container).addView(item);
		}else {
			
			item = inflater.inflate(R.layout.activity_home_vp_item1, container, false);
			TextView tv_item1_title = (TextView) item.findViewById(R.id.tv_item1_title);
			TextView tv_item1_content = (TextView) item.findViewById(R.id.tv_item1_content);
			ImageView iv_item1_img = (ImageView) item.findViewById(R.id.iv_item1_img);

			ImageView iv_home_dot1 = (ImageView)item.findViewById(R.id.iv_home_dot1);
			ImageView iv_home_dot2 = (ImageView)item.findViewById(R.id.iv_home_dot2);
			ImageView iv_home_dot3 = (ImageView)item.findViewById(R.id.iv_home_dot3);

			if(position == 1) {
				iv_item1_img.setImageResource(R.mipmap.view_line);
				tv_item1_title.setText(R.string.view_line);
				tv_item1_content.setText(R.string.view_line_content);

			} else {
				iv_item1_img.setImageResource(R.mipmap.release_itinerary);
				tv_item1_title.setText(R.string.release_itinerary);
				tv_item1_content.setText(R.string.release_content);

			}
			((ViewPager)container).addView(item);
			// Each info page has its own three dots, styled here after the page is added to match
			// its position.
			initDots(iv_home_dot1,iv_home_dot2,iv_home_dot3,position);

		}
		return item;
	}

	/**
	 * Maps status "0", "1" and "2" to the unpaid, completed and cancelled labels; any other code
	 * gives an empty string.
	 */
	private String formatStatus(String s) {
		String info = "";
		if(s.equals("0")) {
			info = "未支付";
		}else if(s.equals("1")) {
			info = "已完成";
		}else if(s.equals("2")) {
			info = "订单取消";
		}
		return info;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Lights dot 1 for position 0, dot 2 for position 1 and dot 3 for any higher position, and
	 * sets the others to normal; position 5 lights dot 3.
	 */
	private void initDots(ImageView i1, ImageView i2, ImageView i3,int position) {
		if(position == 0) {
			i1.setImageResource(R.mipmap.dot_selected);
			i2.setImageResource(R.mipmap.dot_normal);
			i3.setImageResource(R.mipmap.dot_normal);
		} else if(position == 1) {
			i1.setImageResource(R.mipmap.dot_normal);
			i2.setImageResource(R.mipmap.dot_selected);
			i3.setImageResource(R.mipmap.dot_normal);
		}else {
			i1.setImageResource(R.mipmap.dot_normal);
			i2.setImageResource(R.mipmap.dot_normal);
			i3.setImageResource(R.mipmap.dot_selected);
		}
	}
}
