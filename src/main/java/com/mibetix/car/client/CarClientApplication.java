/*
 * Prepares the app process on start: the local cache, a location request and push messaging. Each
 * non-null location fix is merged into the city record kept in LocalCache, and then the location
 * client stops. A static helper loads network or local images into views, resolving
 * server-relative paths and using one placeholder for the loading, empty and failed states.
 */
package com.mibetix.car.client;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldavex.library.LibraryApplaction;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CarClientApplication extends LibraryApplaction implements BDLocationListener {

    private final String TAG = "CarClientApplication";

    private LocationClient locationClient;
    private City cityEntity;

    @Override
    public void onCreate() {
        super.onCreate();
        //缓存初始化
        LocalCache.getInstance(this);
        //初始化定位Client
        initLocationClient();
        //初始化JPush
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
    }

    /**
     * 初始化位置Client
     *
     */
    public void initLocationClient() {
        // High-accuracy mode, bd09ll coordinates and an address request supply the fields that
        // onReceiveLocation copies. The listener is registered before start() and
        // requestLocation() so the first result reaches it.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setProdName(getPackageName());
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        //定位失败,重新定位
        if (location == null) {
            // A null fix asks again and leaves the client running; only a non-null fix reaches
            // stop() below.
            locationClient.requestLocation();
        } else {
            SmartLog.i(TAG, "定位成功：" + location.getAddrStr());
            // Starting from the cached city keeps an earlier address when this fix has none, since
            // setAddress below is skipped for an empty address.
            cityEntity = LocalCache.getInstance(this).getLocationCity();
            // 如果城市为空,创建一个城市
            if (cityEntity == null) {
                cityEntity = new City();
            }
            // 更新城市地址
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                cityEntity.setAddress(location.getAddrStr());
                LocalCache.getInstance(this).saveLocationCity(cityEntity);
            }
            // 城市级
            cityEntity.setProvince(location.getProvince());
            cityEntity.setName(location.getCity());
            cityEntity.setLongitude(location.getLongitude());
            cityEntity.setLatitude(location.getLatitude());
            // 缓存城市
            LocalCache.getInstance(this).saveLocationCity(cityEntity);
            SmartLog.i(TAG, LocalCache.getInstance(this).getLocationCity().getLatitude() + ":" + LocalCache.getInstance(this).getLocationCity().getLongitude() + ";" + LocalCache.getInstance(this).getLocationCity().getAddress());
            // Location updates end after the first non-null fix has been cached.
            locationClient.stop();
        }
    }


    /**
     * 显示加载图片,兼容网络图片、本地图片
     *
     * @param imageUri
     * @param imageView
     */
    public static void disPlayUrIImage(String imageUri, ImageView imageView) {
        String url = imageUri;
        //修改获取的图片地址
        if (!TextUtils.isEmpty(imageUri)) {
            //文件路径
            if (imageUri.startsWith("file://")) {
                url = imageUri;
            }
            //是web地址
            else if (imageUri.startsWith("http://203.0.113.10")) {
                url = imageUri;
            }
            //相对网络地址
            else {
                url = "http://203.0.113.10" + imageUri;
            }
        }
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory and drops
        // transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nocar).showImageForEmptyUri(R.drawable.nocar).showImageOnFail(R.drawable.nocar)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
