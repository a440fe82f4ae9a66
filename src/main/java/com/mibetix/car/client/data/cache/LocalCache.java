/*
 * Keeps user, city, car, address and order data in one private SharedPreferences file behind a
 * single shared instance. Serializable objects are stored by writeObject and readObject as Base64
 * text of Java serialization. Car and address lists are stored as raw JSON array text and parsed
 * into entities on every read. All public methods are synchronized on the instance, and each write
 * uses commit, so the data is stored before the method returns. Read failures are logged and
 * turned into null or empty results instead of being thrown.
 */
package com.mibetix.car.client.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.Address;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.data.entity.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存(SharedPreferences)：用户信息、定位城市、当前城市、我的车辆、收货地址、订单号
 */
public class LocalCache {

	private static final String TAG = "LocalCache";

	private static final String KEY_USER = "user";
	private static final String KEY_LOCATION_CITY = "location_city";
	private static final String KEY_CURRENT_CITY = "current_city";
	private static final String KEY_MY_CARS = "my_cars";
	private static final String KEY_ADDRESSES = "addresses";
	private static final String KEY_ORDER_ID = "order_id";

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static LocalCache instance;

	private final SharedPreferences preferences;

	private LocalCache(Context context) {
		this.preferences = context.getSharedPreferences("local_cache", Context.MODE_PRIVATE);
	}

	public static synchronized LocalCache getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context when there is one, so the long-lived instance holds no
			// activity. Contexts passed in later calls are ignored.
			instance = new LocalCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** 用户信息,未登录时返回空用户 */
	public synchronized User getUserInfo() {
		User user = (User) readObject(KEY_USER);
		// Never returns null: a missing or unreadable entry yields a fresh User.
		return user == null ? new User() : user;
	}

	public synchronized void saveUserInfo(User user) {
		writeObject(KEY_USER, user);
	}

	/** 定位城市,未定位时为null */
	public synchronized City getLocationCity() {
		return (City) readObject(KEY_LOCATION_CITY);
	}

	public synchronized void saveLocationCity(City city) {
		writeObject(KEY_LOCATION_CITY, city);
	}

	/** 用户选择的城市,为null时使用定位城市 */
	public synchronized City getCurrentCity() {
		return (City) readObject(KEY_CURRENT_CITY);
	}

	public synchronized void saveCurrentCity(City city) {
		writeObject(KEY_CURRENT_CITY, city);
	}

	public synchronized void clearCurrentCity() {
		// Removing the key makes getCurrentCity return null again.
		preferences.edit().remove(KEY_CURRENT_CITY).commit();
	}

	public synchronized List<MyCar> getMyCars() {
		List<MyCar> myCars = new ArrayList<MyCar>();
		JSONArray array = readArray(KEY_MY_CARS);
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Entries that are not objects are skipped, so one bad entry does not fail the whole
			// list.
			if (json != null) {
				MyCar myCar = new MyCar();
				// The stored keys are short forms; for example, "bn" fills brandName and "tn"
				// fills typeName. Missing keys give empty strings.
				myCar.carinfoId = json.optString("id");
				myCar.brandName = json.optString("bn");
				myCar.brandId = json.optString("brandid");
				myCar.seriesName = json.optString("sn");
				myCar.seriesId = json.optString("seriesid");
				myCar.typeName = json.optString("tn");
				myCar.typeid = json.optString("typeid");
				myCar.makerId = json.optString("makerid");
				myCar.carInfo = json.optString("car");
				myCar.pic = json.optString("tpic");
				myCar.carNum = json.optString("carnum");
				myCar.engineNum = json.optString("enginenum");
				myCar.skeletonNum = json.optString("skeletonnum");
				myCar.buyDate = json.optString("buydate");
				myCar.mile = json.optString("mile");
				// Only the exact string "1" counts as the default car.
				myCar.isDefault = "1".equals(json.optString("isdefault"));
				myCars.add(myCar);
			}
		}
		return myCars;
	}

	public synchronized void saveMyCars(JSONArray jsonArray) {
		preferences.edit().putString(KEY_MY_CARS, jsonArray.toString()).commit();
	}

	public synchronized List<Address> getUserAddresses() {
		List<Address> addresses = new ArrayList<Address>();
		JSONArray array = readArray(KEY_ADDRESSES);
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				Address address = new Address();
				address.id = json.optString("id");
				address.cityid = json.optString("cityid");
				address.cityname = json.optString("cityname");
				address.name = json.optString("name");
				address.isDefault = json.optString("isdefault");
				address.zipcode = json.optString("zipcode");
				addresses.add(address);
			}
		}
		return addresses;
	}

	public synchronized void saveUserAddresses(JSONArray jsonArray) {
		preferences.edit().putString(KEY_ADDRESSES, jsonArray.toString()).commit();
	}

	/** 最近一次询价的订单号 */
	public synchronized String getOrderId() {
		return preferences.getString(KEY_ORDER_ID, null);
	}

	public synchronized void saveOrderId(String orderId) {
		preferences.edit().putString(KEY_ORDER_ID, orderId).commit();
	}

	private JSONArray readArray(String key) {
		try {
			// A missing key parses as "[]", and text that fails to parse is logged and also gives
			// an empty array, so callers can always iterate.
			return new JSONArray(preferences.getString(key, "[]"));
		} catch (Exception e) {
			SmartLog.w(TAG, "readArray " + key, e);
			return new JSONArray();
		}
	}

	private Object readObject(String key) {
		String text = preferences.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// Decoding with DEFAULT also accepts the NO_WRAP text that writeObject stores.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				// The stream is closed even when readObject throws; the exception then reaches the
				// outer catch.
				in.close();
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "readObject " + key, e);
			return null;
		}
	}

	private void writeObject(String key, Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the serialized bytes before they are read out on the next line.
			out.close();
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			// A failed write is only logged, and the previous stored value stays in place.
			SmartLog.w(TAG, "writeObject " + key, e);
		}
	}
}
