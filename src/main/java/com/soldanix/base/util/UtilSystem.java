/*
 * Static Android helpers that start intents for choosing or taking a photo and for writing an SMS,
 * scale sizes to the screen, vibrate, set and cancel alarms through AlarmManager, check for an
 * installed package and give the external storage path. The methods share no state and can be
 * called in any order. Callers supply the Context or Activity; photo and SMS screens started for a
 * result report back to that activity's onActivityResult under the given request code.
 */
package com.soldanix.base.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilSystem {

	/**
	 * Determine whether the phone number
	 */
	public static boolean isPhoneNum(String num) {
		// Matches the whole string only: a three-character prefix beginning 13, 15 or 18, then
		// exactly eight digits, e.g. 13812345678 matches while 15412345678 does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	public static void selectPhoto(Activity activity, int requestCode) {

		Intent intent = new Intent();
		/* Pickture */
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, requestCode);

	}

	public static void selectCamera(Activity activity, int requestCode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Inserts an empty row into the external images table so the camera writes its picture to
		// the new content URI.
		Uri uri = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);

	}

	public static void selectCamera(Activity activity, String filename, int requestCode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The output target is a file URI built from the given path.
		Uri uri = Uri.fromFile(new File(filename));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);

	}

	/**
	 * scales the given size from the reference screen size to the current
	 * display size; index 0 holds the width, index 1 the height
	 */
	public static int[] getMatchSize(Context context, int swidth, int sheight,int ratew,int rateh) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int[] value = new int[2];
		// Example: a 1080x1920 display, reference 720x1280 and rates 100 and 50 give 1080*100/720
		// = 150 and 1920*50/1280 = 75; the 1.0 makes the division a double one before truncation.
		value[0] = (int) (width * ratew * 1.0 / swidth);
		value[1] = (int) (height * rateh * 1.0 / sheight);
		return value;
	}

	public static void vibrate(Context context, int vT) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// vT is the vibration length in milliseconds.
		vibrator.vibrate(vT);
	}

	public static void sendSms(Context context, String number, String content) {
		// Null number or content become empty strings, so the smsto URI and the sms_body extra are
		// still built.
		String smsBody = content == null ? "" : content;
		number=number==null? "":number;
		Uri smsToUri = Uri.parse("smsto:"+number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	public static void sendSmsForResult(Activity context,String number, String content,int requestCode) {
		String smsBody = content == null ? "" : content;
		number=number==null? "":number;
		Uri smsToUri = Uri.parse("smsto:"+number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		// Same intent as sendSms, but started for a result so the calling activity hears back
		// under requestCode.
		context.startActivityForResult(intent,requestCode);
	}

	public static void setAlarmWithBrocast(Context contex, Intent intent, long atTime) {
		// RTC_WAKEUP reads atTime as wall-clock milliseconds since the epoch and wakes the device
		// when it fires; request code 0 means equal intents share one PendingIntent.
		PendingIntent sender = PendingIntent.getBroadcast(contex, 0, intent, 0);
		AlarmManager am = (AlarmManager) contex.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, atTime, sender);
	}
	
	public static void setAlarmWithService(Context contex,int requestCode,Intent intent, long atTime) {
		// FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and a distinct
		// requestCode keeps alarms for equal intents apart.
		PendingIntent pendingIntent = PendingIntent.getService(contex, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) contex.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
	}
	
	/**
	 *cancel the AlarmManger by pendingIntent
	 */
	public static void cancelAlarmWithService(Context contex,int requestCode,Intent intent) {
		// The alarm is cancelled only if this PendingIntent matches the one from
		// setAlarmWithService, so the same requestCode and an equal intent must be passed.
		PendingIntent pendingIntent = PendingIntent.getService(contex, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) contex.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * 检测某个应用程序是否安装
	 */
	public static boolean isPackageAvilible(Context context,String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Collects every installed package name and checks membership; a null list from the
		// package manager gives false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		List< String> pName = new ArrayList<String>();
		if(pinfo != null) {
			for(int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}

		return pName.contains(packageName);
	}
	
	
	/**
	 * 获取外置sdcard路径
	 */
	public static String getSDPath(){
	    // Returns the primary external storage directory as an absolute path string.
	    return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
