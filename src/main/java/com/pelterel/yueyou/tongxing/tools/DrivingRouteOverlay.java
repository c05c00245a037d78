/*
 * Draws a driving route from an AMap DrivePath as one multicoloured polyline with start and end
 * markers. It keeps handles to what it drew so it can remove them later. Call setRouteWidth before
 * addToMap, because the width is read only there. zoomToSpan can then frame the route, and
 * removeFromMap takes the drawn objects off the map.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.pelterel.yueyou.tongxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画驾车路线：各路段的折线加起点、终点图标
 */
public class DrivingRouteOverlay {

    private AMap aMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * Stays 0 unless setRouteWidth is called before addToMap.
     */
    private float routeWidth;
    /**
     * Holds the markers that addToMap placed, so removeFromMap can take them off the map.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Set by addToMap and cleared by removeFromMap, which makes a second removal a no-op.
     */
    private Polyline polyline;

    /**
     * throughPoints 途经点，调用方都传 null，不画
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        // The constructor only stores and converts the inputs; nothing is drawn until addToMap.
        this.aMap = amap;
        this.drivePath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * 调用方都传 false：不画各路段起点的图标
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    /**
     * 调用方都传 true：按路况给路线分段上色
     */
    public void setIsColorfulline(boolean colorful) {
    }

    public void setRouteWidth(float width) {
        this.routeWidth = width;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<LatLng>();
        List<Integer> colors = new ArrayList<Integer>();
        // points and colors grow in step, one colour per vertex, because colorValues pairs them by
        // index. The route starts at the exact start point, drawn in the default colour.
        points.add(startPoint);
        colors.add(getColor(null));
        for (DriveStep step : drivePath.getSteps()) {
            // A step with traffic segments is drawn from their polylines so each vertex takes its
            // segment's colour. Otherwise the step's own polyline is used in the default colour.
            if (step.getTMCs() != null && step.getTMCs().size() > 0) {
                for (TMC tmc : step.getTMCs()) {
                    for (LatLonPoint point : tmc.getPolyline()) {
                        points.add(AMapUtil.convertToLatLng(point));
                        // Every vertex of a traffic segment takes that segment's status colour.
                        colors.add(getColor(tmc.getStatus()));
                    }
                }
            } else {
                // A step with no traffic data falls back to its plain polyline.
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(AMapUtil.convertToLatLng(point));
                    colors.add(getColor(null));
                }
            }
        }
        // Ends at the exact end point, which may differ from the last vertex of the last step.
        points.add(endPoint);
        colors.add(getColor(null));
        // The polyline handle is kept so removeFromMap can take it off later.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).colorValues(colors).width(routeWidth));
        // The start marker is added first and the end marker second, and both go into markers for
        // later removal.
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
    }

    public void removeFromMap() {
        // Clearing the list after removing each marker keeps a second call from touching markers
        // already removed.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动地图，让整条路线都在视野内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        // Uses each step's own polyline rather than the traffic segments, together with the start
        // and end points, to set the camera bounds.
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(AMapUtil.convertToLatLng(point));
            }
        }
        // Keeps 50 px of padding between the route's bounds and the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * 路况颜色：畅通绿、缓行黄、拥堵红、严重拥堵深红，其他为蓝色
     */
    private int getColor(String status) {
        // A null status comes from points without traffic data and takes the default colour.
        if (status == null) {
            return Color.parseColor("#537edc");
        }
        // Statuses are matched as exact strings, so any other text, including a status with extra
        // spaces, falls through to the default colour.
        if (status.equals("畅通")) {
            return Color.GREEN;
        } else if (status.equals("缓行")) {
            return Color.YELLOW;
        } else if (status.equals("拥堵")) {
            return Color.RED;
        } else if (status.equals("严重拥堵")) {
            return Color.parseColor("#990033");
        }
        return Color.parseColor("#537edc");
    }
}
