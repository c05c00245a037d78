/*
 * Shows one carpool order, loaded by the id passed in the intent, and lets the user complete it,
 * cancel it or phone the driver. Loading the order fills the text views and picks which action
 * button shows from the status. It then runs two geocode lookups in a row, start city first and
 * end city second, tracked by count. Once both points are known, it adds markers and requests a
 * driving route to draw. Completing the order takes a one-shot location fix and sends its address
 * with the request. Cancelling picks a status code from how long remains before departure. After
 * either action, the screen notifies observers of the shared userInfo object and closes.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.MyOrderDetailsResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CancelOrderDialog;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.AMapUtil;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.DrivingRouteOverlay;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;

import rx.Observable;


/**
 * The activity listens to map, route-search and geocode callbacks on itself, and implements
 * java.util.Observer so the shared userInfo object can ask it to reload.
 */
public class OrderDetailsActivity extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		RouteSearch.OnRouteSearchListener,
		GeocodeSearch.OnGeocodeSearchListener,Observer {

	/**
	 * These fields are filled by OrderDetailsActivity$$ViewInjector when ButterKnife.inject runs
	 * in onCreate, and are null before that.
	 */
	@InjectView(R.id.iv_top_common_return)
	ImageView iv_top_common_return;
	@InjectView(R.id.tv_top_common_title)
	TextView tv_top_common_title;
	@InjectView(R.id.mv_order_details_map)
	MapView mv_order_details_map;
	@InjectView(R.id.tv_order_details_start)
	TextView tv_order_details_start;
	@InjectView(R.id.tv_order_details_target)
	TextView tv_order_details_target;
	@InjectView(R.id.tv_order_details_time)
	TextView tv_order_details_time;
	@InjectView(R.id.tv_order_details_number)
	TextView tv_order_details_number;
	@InjectView(R.id.tv_order_details_complete)
	TextView tv_order_details_complete;
	@InjectView(R.id.tv_order_details_empty)
	TextView tv_order_details_empty;
	@InjectView(R.id.tv_order_details_cancel)
	TextView tv_order_details_cancel;
	@InjectView(R.id.ll_order_details_bt)
	LinearLayout ll_order_details_bt;
	@InjectView(R.id.v_order_details_line)
	View v_order_details_line;
	@InjectView(R.id.riv_order_details_head)
	RoundImageView riv_order_details_head;
	@InjectView(R.id.tv_order_details_name)
	TextView tv_order_details_name;
	@InjectView(R.id.tv_order_details_license_plate)
	TextView tv_order_details_license_plate;
	@InjectView(R.id.tv_order_details_car)
	TextView tv_order_details_car;
	@InjectView(R.id.tv_order_details_phone)
	TextView tv_order_details_phone;

	/**
	 * The order id from the intent extra "id". It is sent with every request this screen makes.
	 */
	private String id;
	/**
	 * Saved from the details response so the second geocode query, issued from onGeocodeSearched,
	 * knows which city to look up.
	 */
	private String endCity;
	private Dialog loadingDialog;
	private AMap aMap;
	private RouteSearch mRouteSearch;
	private DriveRouteResult mDriveRouteResult;
	private LatLonPoint mStartPoint;
	private LatLonPoint mEndPoint;
	/**
	 * searchRouteResult only acts when the route type equals ROUTE_TYPE_DRIVE; any other value
	 * issues no query.
	 */
	private final int ROUTE_TYPE_BUS = 1;
	private final int ROUTE_TYPE_DRIVE = 2;
	private final int ROUTE_TYPE_WALK = 3;
	private final int ROUTE_TYPE_CROSSTOWN = 4;
	/**
	 * The request code passed to EvaluateActivity.launch. onActivityResult matches on it.
	 */
	private static final int EVALUATE_REQUEST=100;
	private GeocodeSearch search;
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;
	/**
	 * Counts successful geocode results since searchAddress last reset it to 0. At 0 the next
	 * result is the start point; after that it is the end point.
	 */
	private int count=0;
	private int personNumber=0;
	private String orderState;
	/**
	 * Both flags gate the complete and cancel branches of onClick, and orderDetailsListener sets
	 * them from the order status. Until a response arrives they are both true.
	 */
	private boolean isComplete=true;
	private boolean isCancel=true;
	/**
	 * The latest order payload. It stays null until the first response, so the click handlers and
	 * the cancel-time checks test it before use.
	 */
	private MyOrderDetailsResult.Data data;

	/**
	 * The order of steps matters here. The fields must be injected before the MapView is used. The
	 * MapView's onCreate must run before initView calls getMap. The observer added at the end is
	 * removed again in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_order_details);
		ButterKnife.inject(this);
		mv_order_details_map.onCreate(savedInstanceState);
		id=getIntent().getStringExtra("id");
		loadingDialog=UIManager.getLoadingDialog(this);
		initView();
		getData(true);
		MyApplication.instance.userInfo.addObserver(this);
	}

	/**
	 * Needs both mStartPoint and mEndPoint to be set, which onGeocodeSearched guarantees before it
	 * calls this method.
	 */
	private void setFromandtoMarker() {
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mStartPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mEndPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
		onDriveLine();
	}

	/**
	 * Reuses an existing AMap if one is already set. It creates the RouteSearch that onDriveLine
	 * relies on, so it must run before any geocode result arrives.
	 */
	private void initView() {
		iv_top_common_return.setVisibility(View.VISIBLE);
		tv_top_common_title.setText(R.string.order_details);
		if (aMap == null) {
			aMap = mv_order_details_map.getMap();
		}
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false);
		settings.setLogoBottomMargin(-100);
		registerListener();
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
	}

	/**
	 * Posts the order id to orderQu, and the response goes to orderDetailsListener. The first load
	 * shows the progress dialog; reloads triggered by update() pass false so they refresh
	 * silently.
	 */
	private void getData(final boolean isShowDialog) {
		HttpManager manager = HttpManager.getInstance();
		SimpleApi<String> subscriber = new SimpleApi<String>(
				orderDetailsListener, this) {
			@Override
			protected void init() {
				setShowProgress(isShowDialog);
				setBaseUrl("https://api.carpool.example:8080/p/user/order/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				build.addParam("id", id);
				return methods.orderQu(build
						.getParmsRequestBody(true));
			}
		};
		manager.doHttpDeal(subscriber, this);
	}

	/**
	 * Resetting count makes the first result count as the start point. A region that is empty or
	 * equals the literal "不限" is sent as blank, so only the city is geocoded. The end query is
	 * sent later from onGeocodeSearched, not here.
	 */
	private void searchAddress(MyOrderDetailsResult.Data data){
		count=0;
		search = new GeocodeSearch(this);
		search.setOnGeocodeSearchListener(this);
		GeocodeQuery query;
		if(!TextUtils.isEmpty(data.getStartRegion())&&!data.getStartRegion().equals("不限")){
			query = new GeocodeQuery(data.getStartCity(),data.getStartRegion());
		}else{
			query = new GeocodeQuery(data.getStartCity(),"");
		}
		search.getFromLocationNameAsyn(query);
	}
	

	/**
	 * Fills the screen from the details JSON, chooses the buttons from the status, and then starts
	 * geocoding. data is assigned first because the cancel-time checks and onGeocodeSearched read
	 * it.
	 */
	HttpOnNextListener<String> orderDetailsListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			MyOrderDetailsResult result = new Gson().fromJson(t,
					MyOrderDetailsResult.class);
			data = result.getData();
			tv_order_details_start
					.setText(Tools.getTextData(result.getData().getBeginning()));
			tv_order_details_target
					.setText(Tools.getTextData(result.getData().getTerminal()));
			tv_order_details_time
					.setText(Tools.getTextData(formatStartTimeString(result
							.getData().getScheduleStartTime())));
			riv_order_details_head.setType(0);
			GlideUtils.LoadDriverHeadImage(
					Tools.getTextData(result.getData().getAvartarPath()),
					riv_order_details_head);
			tv_order_details_name.setText(Tools.formatRealName(result.getData()
					.getRealName()));
			tv_order_details_license_plate.setText(Tools
					.formatPlateNumber(result.getData().getPlateNumber()));
			tv_order_details_car
					.setText(Tools.getTextData(result.getData().getBrandName())
							+ " "
							+ Tools.getTextData(result.getData().getModelName()));
			// Integer.parseInt requires the passenger count to be a decimal integer string.
			personNumber=Integer.parseInt(result.getData().getPassagerCount());
			tv_order_details_number.setText(Tools.getTextData(result.getData()
					.getPassagerCount()) + "人");
			
			orderState = result.getData().getStatus();
			// For status "0" or "1", the cancel button appears only while the start time is still
			// ahead: isCanCancelOrder needs more than 0 seconds left. Once the start time has
			// passed, no button shows.
			if(orderState.equals("0")||orderState.equals("1")){
				if(isCanCancelOrder(data)){
					tv_order_details_complete.setVisibility(View.GONE);
					tv_order_details_cancel.setVisibility(View.VISIBLE);
					tv_order_details_empty.setVisibility(View.GONE);
					isComplete=false;
					isCancel=true;
					tv_order_details_cancel.setText("取消订单");
				}else{
					tv_order_details_complete.setVisibility(View.GONE);
					tv_order_details_cancel.setVisibility(View.GONE);
					tv_order_details_empty.setVisibility(View.GONE);
					isComplete=false;
					isCancel=false;
				}
			}else if(orderState.equals("2")){
				tv_order_details_complete.setVisibility(View.GONE);
				tv_order_details_cancel.setVisibility(View.VISIBLE);
				tv_order_details_empty.setVisibility(View.GONE);
				isComplete=false;
				isCancel=false;
				tv_order_details_cancel.setText("订单已取消");
			}else if(orderState.equals("3")){
				tv_order_details_complete.setVisibility(View.VISIBLE);
				tv_order_details_cancel.setVisibility(View.GONE);
				tv_order_details_empty.setVisibility(View.GONE);
				isComplete=true;
				isCancel=false;
				tv_order_details_complete.setText("完成订单");
			}else if(orderState.equals("4")){
				tv_order_details_complete.setVisibility(View.GONE);
				tv_order_details_cancel.setVisibility(View.VISIBLE);
				tv_order_details_empty.setVisibility(View.GONE);
				isComplete=false;
				isCancel=false;
				tv_order_details_cancel.setText("订单已取消");
			}else{
				tv_order_details_complete.setVisibility(View.GONE);
				tv_order_details_cancel.setVisibility(View.GONE);
				tv_order_details_empty.setVisibility(View.GONE);
			}
			// When neither action button is visible, the bottom bar and its divider are hidden as
			// well. The empty view is hidden in every branch above, so it never affects this
			// check.
			if(tv_order_details_complete.getVisibility()==View.GONE&&tv_order_details_cancel.getVisibility()==View.GONE){
				ll_order_details_bt.setVisibility(View.GONE);
				v_order_details_line.setVisibility(View.GONE);
			}
			// endCity must be set before searchAddress runs, because the second geocode query
			// reads it.
			endCity=result.getData().getEndCity();
			searchAddress(result.getData());
		}
		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			ToastUtils.showToast(e.getError());
		}
	};

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into a month, day, hour and minute label. An empty input, or one
     * that fails to parse, returns "".
     */
    private String formatStartTimeString(String startTime){
		String dateTime="";
		if(TextUtils.isEmpty(startTime)){
			return dateTime;
		}
        try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
			dateTime= new SimpleDateFormat("MM月dd日 HH点mm分").format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * All four clickable views share this handler. Tools.isFastClick filters out repeated taps
	 * before a dialog or a dial intent opens.
	 */
	@OnClick({R.id.iv_top_common_return, R.id.tv_order_details_complete,
			R.id.tv_order_details_cancel,R.id.tv_order_details_phone})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_common_return:
			finish();
			break;
		case R.id.tv_order_details_complete:
			if(isComplete){
				// Choosing button 1 in the confirmation dialog starts the location fix, which
				// leads on to completeOrder. Any other choice does nothing.
				if (!Tools.isFastClick()) {
					CommonCenterDialog2.showSheet(OrderDetailsActivity.this,
							new CommonCenterDialog2.OnActionSheetSelected() {
								@Override
								public void onClick(int whichButton) {
									switch (whichButton) {
										case 1:
											startLocationAddress();
											break;
										default:
											break;
									}
								}
							}, null,false,
							"确定完成订单吗?","",getResources().getString(R.string.cancel),
							getResources().getString(R.string.sure));
				}
			}
			break;
		case R.id.tv_order_details_cancel:
			if(isCancel){
				// orderState stays null until the first details response arrives, so cancelling is
				// refused until the order has loaded.
				if(orderState!=null){
					if(!orderState.equals("3")){
						if (!Tools.isFastClick()) {
							cancelOrderStyle();
						}
					}else{
						ToastUtils.showToast("订单不可取消");
					}
				}else{
					ToastUtils.showToast("订单不可取消");
				}
			}
			break;
		case R.id.tv_order_details_phone:
			if (!Tools.isFastClick()) {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				if(data!=null){
					if (!TextUtils.isEmpty(data.getCarModile())) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Tools.getTextData(data.getCarModile())));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						ToastUtils.showToast("无法获取电话");
					}
				}
			}
			break;
		}
	}
	
	/**
	 * On confirmation, isCancelOrder chooses the status to send. If at least two hours remain
	 * before departure it sends "2", otherwise "4".
	 */
	private void cancelOrderStyle() {
		CancelOrderDialog.showSheet(OrderDetailsActivity.this,
				new CancelOrderDialog.OnActionSheetSelected() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 1:
							if (isCancelOrder(data)) {
								cancelOrder("2");
							}else{
								cancelOrder("4");
							}
							break;
						default:
							break;
						}
					}
				}, null, true,
				"您确定要取消订单吗?",getResources().getString(R.string.cancel_order_prompt),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.sure));
	}
	/**
	 * Seconds left = (scheduled start in ms − server time in ms) / 1000, with 7200 seconds as the
	 * threshold. For example, 3 hours ahead gives 10,800,000 / 1000 = 10800, which is at least
	 * 7200, so the result is true. 90 minutes ahead gives 5400, so the result is false. A null
	 * data value leaves startTime at 0, which gives false.
	 */
	private boolean isCancelOrder(MyOrderDetailsResult.Data data){
		boolean isCanCel=false;
		long startTime=0;
		if(data!=null){
			long mill=formatSurplusTime(data.getScheduleStartTime())-Long.parseLong(Tools.getRealServiceTimeStamp());
			startTime=mill/1000;
		}
		if(startTime>=2*60*60){
			isCanCel=true;
		}
		DebugUtility.showLog("startTime=="+startTime);
		return isCanCel;
	}
	/**
	 * Uses the same subtraction as isCancelOrder, but only requires a positive result. A start
	 * exactly at server time gives 0, and so false.
	 */
	private boolean isCanCancelOrder(MyOrderDetailsResult.Data data){
		boolean isCanCel=false;
		long startTime=0;
		if(data!=null){
			long mill=formatSurplusTime(data.getScheduleStartTime())-Long.parseLong(Tools.getRealServiceTimeStamp());
			startTime=mill/1000;
		}
		if(startTime>0){
			isCanCel=true;
		}
		DebugUtility.showLog("startTime=="+startTime);
		return isCanCel;
	}
	/**
	 * Parses the start time in the device's default time zone and returns epoch milliseconds. An
	 * empty string returns 0, which makes both cancel checks see a start far in the past.
	 */
	private long formatSurplusTime(String startTime){
		long time=0;
		if(TextUtils.isEmpty(startTime)){
			return time;
		}
		Date date=null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		time=date.getTime();
		return time;
	}
	/**
	 * Kept in a field so onDestroy can stop the client. Each completion attempt replaces it with a
	 * new client.
	 */
	private AMapLocationClient locationClientSingle = null;
	/**
	 * The loading dialog shown here is hidden by completeOrderListener, or by the location
	 * listener when no location comes back. The fix is a single, fresh, high-accuracy reading with
	 * caching off. An address is requested because completeOrder sends it as finishAdd.
	 */
	private void startLocationAddress() {
		loadingDialog.show();
		locationClientSingle = null;
		if (locationClientSingle == null) {
			locationClientSingle = new AMapLocationClient(this);
		}
		AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
		locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClientOption.setOnceLocation(true);
		locationClientOption.setOnceLocationLatest(true);
		locationClientOption.setNeedAddress(true);
		locationClientOption.setLocationCacheEnable(false);
		locationClientSingle.setLocationOption(locationClientOption);
		locationClientSingle.setLocationListener(locationSingleListener);
		locationClientSingle.startLocation();
	}
	AMapLocationListener locationSingleListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Any non-null location object is passed straight to completeOrder.
			if (amapLocation != null) {
				completeOrder(amapLocation);
			}else{
				UIManager.toggleDialog(loadingDialog);
				DebugUtility.showLog("定位失败!请重试");
			}
		}
	};
	
	/**
	 * Sends status "5" together with the order id and the finishing address to orderMo.
	 */
	private void completeOrder(final AMapLocation location) {
		HttpManager manager = HttpManager.getInstance();
		SimpleApi<String> subscriber = new SimpleApi<String>(
				completeOrderListener, this) {
			@Override
			protected void init() {
				setShowProgress(true);
				setBaseUrl("https://api.carpool.example:8080/p/user/order/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				build.addParam("status", "5");
				build.addParam("orderId",id);
				build.addParam("finishAdd",Tools.getTextData(location.getAddress()));
				return methods
						.orderMo(build.getParmsRequestBody(true));
			}
		};
		manager.doHttpDeal(subscriber, this);
	}
	
	HttpOnNextListener<String> completeOrderListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			// This closes the loading dialog opened in startLocationAddress. The request's own
			// progress display is handled separately by SimpleApi.
			UIManager.toggleDialog(loadingDialog);
			if(data!=null){
				MyApplication.instance.dao.insertMessage("您已完成（"+StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(data.getScheduleStartTime()))+"月"+
                        StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(data.getScheduleStartTime()))+"日从"+ Tools.getTextData(data.getBeginning())+"开往"+ Tools.getTextData(data.getTerminal())+
						"）的行程，感谢您一路上的支持！如果您有任何疑问，请联系官方客服：0000-00000000",""+Tools.getRealTimeSecond());
			}
			finish();
			// Observers listening for "update_home_order" are told to refresh. The activity is
			// then registered with ActivityPageManager, and the evaluation screen is opened with
			// EVALUATE_REQUEST.
			MyApplication.instance.userInfo.setChanged("update_home_order");
			if(id!=null){
				ActivityPageManager.getInstance().addActivity(OrderDetailsActivity.this);
				EvaluateActivity.launch(OrderDetailsActivity.this, EVALUATE_REQUEST,id);
			}
		}

		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			UIManager.toggleDialog(loadingDialog);
			ToastUtils.showToast(e.getError());
		}
	};
	
	/**
	 * inStatus is "2" or "4", as chosen by cancelOrderStyle, and is posted with the order id to
	 * orderRe.
	 */
	private void cancelOrder(final String inStatus) {
		HttpManager manager = HttpManager.getInstance();
		SimpleApi<String> subscriber = new SimpleApi<String>(
				cancelOrderListener, this) {
			@Override
			protected void init() {
				setShowProgress(true);
				setBaseUrl("https://api.carpool.example:8080/p/user/order/");
			}

			@Override
			protected Observable<?> getApiService(HttpService methods) {
				HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
				build.addParam("inStatus", inStatus);
				build.addParam("orderId", id);
				return methods.orderRe(build
						.getParmsRequestBody(true));
			}
		};
		manager.doHttpDeal(subscriber, this);
	}
	
	HttpOnNextListener<String> cancelOrderListener = new HttpOnNextListener<String>() {
		@Override
		public void onNext(String t) {
			// The toast stays up for 5 * 1000 = 5000 ms. Three separate keys are then sent, so
			// each observer that listens for its own key refreshes.
			ToastUtils.showToast("您的车费已成功转到账户余额中，请注意查看", 5 *1000);
			if(data!=null){
				MyApplication.instance.dao.insertMessage("您已经取消("+StringUtil.formatDatetimeMonth(StringUtil.formatDateGetSecond(data.getScheduleStartTime()))+"月"+
                        StringUtil.formatDatetimeDay(StringUtil.formatDateGetSecond(data.getScheduleStartTime()))+"日从"+Tools.getTextData(data.getBeginning())+"开往"+Tools.getTextData(data.getTerminal())+")"+"的行程",""+Tools.getRealTimeSecond());
			}
			MyApplication.instance.userInfo.setChanged("update_home_order");
			MyApplication.instance.userInfo.setChanged("update_home_trip");
			MyApplication.instance.userInfo.setChanged("update_mine");
			finish();
		}

		@Override
		public void onError(ErrorInfo e) {
			super.onError(e);
			// Every error shows the same "cannot cancel" toast, whatever the server returned.
			ToastUtils.showToast("订单不可取消");
		}
	};

	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
	}

	/**
	 * Only a driving route with the default strategy is requested. The map becomes visible when
	 * the request is sent, not when the result arrives.
	 */
	public void onDriveLine() {
		searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
		mv_order_details_map.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	/**
	 * Returning true marks the marker click as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return true;
	}

	/**
	 * The extra key "id" must match the one onCreate reads.
	 */
	public static void launch(Activity context,String id) {
		Intent intent = new Intent(context, OrderDetailsActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * Any result from the evaluation screen, including a cancelled one, triggers a home-order
	 * refresh and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EVALUATE_REQUEST){
			MyApplication.instance.userInfo.setChanged("update_home_order");
			finish();
		}
	}

	/**
	 * MapView needs each lifecycle call forwarded to it to keep its rendering in step with the
	 * activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mv_order_details_map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mv_order_details_map.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mv_order_details_map.onSaveInstanceState(outState);
	}

	/**
	 * deleteObserver pairs with the addObserver call in onCreate. The location client is stopped
	 * only if a completion attempt created one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.instance.userInfo.deleteObserver(this);
		mv_order_details_map.onDestroy();
		if (null != locationClientSingle) {
			locationClientSingle.stopLocation();
		}
	}

	/**
	 * With no start point the method only shows a toast. Otherwise, a driving routeType sends an
	 * asynchronous query whose result arrives in onDriveRouteSearched.
	 */
	public void searchRouteResult(int routeType, int mode) {
		if (mStartPoint == null) {
			ToastUtils.showToast("起点未设置");
		} else {
			if (mEndPoint == null) {
				ToastUtils.showToast("终点未设置");
			}
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
			if (routeType == ROUTE_TYPE_DRIVE) {
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
						null, "");
				mRouteSearch.calculateDriveRouteAsyn(query);
			}
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		aMap.clear();
		if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mDriveRouteResult = result;
					final DrivePath drivePath = mDriveRouteResult.getPaths()
							.get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							getApplicationContext(), aMap, drivePath,
							mDriveRouteResult.getStartPos(),
							mDriveRouteResult.getTargetPos(), null);
					drivingRouteOverlay.setNodeIconVisibility(false);
					drivingRouteOverlay.setIsColorfulline(true);
					drivingRouteOverlay.setRouteWidth(10);
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					int dis = (int) drivePath.getDistance();
					int dur = (int) drivePath.getDuration();
					String des = AMapUtil.getFriendlyTime(dur) + "("
							+ AMapUtil.getFriendlyLength(dis) + ")";
				} else if (result != null && result.getPaths() == null) {
					ToastUtils.showToast("没有结果");
				}
			} else {
				ToastUtils.showToast("没有结果");
			}
		} else {
			ToastUtils.showToast("没有结果");
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A failed or empty result is only logged and does not advance count. In that case the end
		// query is never sent and no route is drawn.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
			// the first result is the start point, the second the end point
			if(count==0){
				startLatitude=result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
				startLongitude=result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
				mStartPoint=new LatLonPoint(startLatitude, startLongitude);
				DebugUtility.showLog("startLatitude=="+startLatitude+"startLongitude"+startLongitude);
			}else{
				endLatitude=result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
				endLongitude=result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
				DebugUtility.showLog("endLatitude=="+endLatitude+"endLongitude"+endLongitude);
				mEndPoint=new LatLonPoint(endLatitude, endLongitude);
			}
			count++;
			// After the start point (count 1), the end query is built from endCity and data's end
			// region, using the same rule for "不限" as searchAddress. If endCity is null, the chain
			// stops here.
			if(count==1){
				if(endCity!=null){

					GeocodeQuery query;
					if(!TextUtils.isEmpty(data.getEndRegion())&&!data.getEndRegion().equals("不限")){
						query = new GeocodeQuery(endCity,data.getEndRegion());
					}else{
						query = new GeocodeQuery(endCity,"");
					}

					search.getFromLocationNameAsyn(query);
				}
			}else{
				setFromandtoMarker();
				onDriveLine();
			}
		} else {
			DebugUtility.showLog("code=="+rCode);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}
	@Override
	public void update(java.util.Observable observable, Object data) {
		// Only the "update_order_details" key is handled. It reloads the order without the
		// progress dialog. The parameter named data hides the field of the same name.
		if(data.equals("update_order_details")){
			getData(false);
		}
	}
}
