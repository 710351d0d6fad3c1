/*
 * Builds the device list: each row shows one device's name, its colon-formatted MAC, its Wi-Fi
 * state, an image, and an expandable list of its enabled zones. Row buttons report back through
 * OnItemBtnClickListener, with the row position kept in each view's tag; the zone-settings button
 * opens a popup whose three actions report the same way. Tapping a zone row of a connected device
 * opens MainActivity for that zone. setEditable switches rows between showing a delete button and
 * allowing zone settings.
 */
package com.soldanix.flightlights.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanix.base.util.DebugLog;
import com.soldanix.base.util.UtilBitmap;
import com.soldanix.bean.Device;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.flightlights.MainActivity;
import com.soldanix.flightlights.R;
import com.soldanix.flightlights.Wifi104Application;
import com.soldanix.flightlights.cmd.Cmd;
import com.soldanix.flightlights.view.ActionItem;
import com.soldanix.flightlights.view.DeviceGridView;
import com.soldanix.flightlights.view.TitlePopup;
import com.soldanix.flightlights.view.TitlePopup.OnItemOnClickListener;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeviceListAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater mInflater;
	private List<Device> mData;
	private OnItemBtnClickListener btnClickListener;
	/**
	 * When true, rows show the delete button and the zone-settings button is not clickable.
	 */
	private boolean isEditable;
	/**
	 * The popup opened most recently; its tag holds the row position that is read back when an
	 * action is picked.
	 */
	private TitlePopup titlePopup;
	private SharedPreferencesData sharedPreferencesData;

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing reacts while no listener is set, including the show/hide toggle that only
			// changes local state.
			if (btnClickListener != null) {
				switch (v.getId()) {
				case R.id.deviceItem_zones:
					btnClickListener.onItemGridClick(v, (Integer) v.getTag());
					break;
				case R.id.deviceItem_del:// 删除按钮
					btnClickListener.onItemDelClick(v, (Integer) v.getTag());
					break;
				case R.id.deviceItem_zone_set:// 区域设置
					initPopupView(v, (Integer) v.getTag());
					break;
				case R.id.deviceItem_show_hide:{
					int posi = (Integer) v.getTag();
					// Flips whether the zone list under this row is expanded; the device is put
					// back at the same index before the list is redrawn.
					Device vo = mData.get(posi);
					vo.setShowList(!vo.isShowList());
					mData.remove(posi);
					mData.add(posi, vo);
					notifyDataSetChanged();
				}
					break;
				}
			}
		}
	};

	public DeviceListAdapter(Activity context, List<Device> listWifis) {
		mInflater = LayoutInflater.from(context);
		mData = listWifis;
		this.context = context;
		// Every MAC saved in preferences is appended to the caller's list as a disconnected
		// device, with its stored IP and its SSID as the name, so the passed list grows here.
		sharedPreferencesData = SharedPreferencesData
		        .instance(context);
		Set<String> set = sharedPreferencesData.getMacSet();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String mac = iterator.next();
			Device device = new Device();
			device.setMac(mac);
			device.setIp(sharedPreferencesData.getIp(mac));
			device.setName(sharedPreferencesData.getSsid(mac));
			device.setConnect(0);
			listWifis.add(device);
		}
		isEditable = false;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Device device = mData.get(position);
		Wifi104Application application = (Wifi104Application) context
				.getApplication();
		List<Zone> allZones = application.getLightData(device.getMac())
				.getZones();
		ViewHolder holder = null;
		// Only a newly inflated row looks up its views; a reused row takes them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.device_list_item, null);
			holder.deviceItem_show_hide = (Button) convertView.findViewById(R.id.deviceItem_show_hide);
			holder.delBtn = (Button) convertView.findViewById(R.id.deviceItem_del);
			holder.deviceView = (DeviceGridView) convertView
					.findViewById(R.id.deviceItem_zones);
			holder.wifiImg = (ImageView) convertView
					.findViewById(R.id.deviceItem_wifi);
			holder.zoneSetBtn = (Button) convertView
					.findViewById(R.id.deviceItem_zone_set);
			holder.name = (TextView) convertView.findViewById(R.id.deviceItem_name);
			holder.address = (TextView) convertView.findViewById(R.id.deviceItem_address);
			holder.connectTo = (TextView) convertView.findViewById(R.id.deviceItem_connectTo);
			holder.lv_it_ll_parent = (LinearLayout) convertView.findViewById(R.id.lv_it_ll_parent);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// The zone rows are rebuilt on every bind, since a recycled row may still hold another
		// device's zones.
		holder.lv_it_ll_parent.removeAllViews();
		for (int i = 0; i < allZones.size(); i++) {
			final Zone zone = allZones.get(i);
			// Zones not marked as existing are skipped, but the number and the tag still use the
			// index in the full list, so with zone 2 off the rows read 1, 3, 4.
			if(!zone.isExist()){
				continue;
			}
			final View childView = mInflater.inflate(R.layout.inner_lv_it,null);  
            final TextView type = (TextView) childView.findViewById(R.id.type);  
            final TextView num = (TextView) childView.findViewById(R.id.num);  
            final TextView name = (TextView) childView.findViewById(R.id.name);  
            String str = "";
            // Type codes map to labels as 1 DIM, 2 CT1, 3 CT2, 4 RGB, 5 RGBW, and 0 also shows
            // RGBW; any other code shows an empty label.
            if(zone.getType() == 0){
            	str = "RGBW";
            }
            if(1 == zone.getType()){
            	str = "DIM";
            }
            if(2 == zone.getType()){
            	str = "CT1";
            }
            if(3 == zone.getType()){
            	str = "CT2";
            }
            if(4 == zone.getType()){
            	str = "RGB";
            }
            if(5 == zone.getType()){
            	str = "RGBW";
            }
            type.setText(str);  
            num.setText((i+1)+"");  
            name.setText(zone.getName());  
            childView.setTag(i);
            childView.setOnClickListener(new OnClickListener() {  
                @Override  
                public void onClick(View view) {  
                    System.out.println(childView.getTag());  
                    // A disconnected device shows a toast instead of opening the control screen.
                    if(device.getConnect() == 0){
                    	Toast.makeText(context, "Disconnected this device",
								Toast.LENGTH_SHORT).show();
                    } else{
                    	// Sets the command target address and the current device before
                    	// MainActivity starts; it receives the IP, the MAC and the zone index,
                    	// with request code 200 for the result.
                    	Cmd.setAddress(device.getAddress());
    					Wifi104Application application = (Wifi104Application) context
    							.getApplication();
    					application.setCurrent(device.getMac());
    					Intent intent = new Intent(context,
    							MainActivity.class);
    					intent.putExtra("ip",
    							device.getIp());
    					intent.putExtra("device_mac",
    							device.getMac());
    					intent.putExtra("device_index", (Integer) childView.getTag());
    					context.startActivityForResult(intent,
    							200);
                    }
                  }  
             });  
            holder.lv_it_ll_parent.addView(childView);
		}
		
		// The delete and zone-settings tags are rewritten on each bind, because a recycled row may
		// carry a different position.
		if (isEditable == false) {
			holder.delBtn.setVisibility(View.GONE);
			holder.zoneSetBtn.setTag(position);
			holder.zoneSetBtn.setOnClickListener(clickListener);
			holder.zoneSetBtn.setClickable(true);
		} else {
			holder.delBtn.setVisibility(View.VISIBLE);
			holder.delBtn.setTag(position);
			holder.delBtn.setOnClickListener(clickListener);
			holder.zoneSetBtn.setClickable(false);
		}
        holder.deviceItem_show_hide.setTag(position);
        holder.deviceItem_show_hide.setOnClickListener(clickListener);
	
        // The grid image view reports taps as onItemGridClick with the row position.
        holder.deviceView.setOnClickListener(clickListener);
        holder.deviceView.setTag(position);
        if(device.isShowList()){
        	holder.deviceItem_show_hide.setBackgroundResource(R.drawable.up);
        	holder.lv_it_ll_parent.setVisibility(View.VISIBLE);
        }else{
        	holder.deviceItem_show_hide.setBackgroundResource(R.drawable.down);
        	holder.lv_it_ll_parent.setVisibility(View.GONE);
        }
        holder.name.setText(device.getName());
        String mac = device.getMac();
        StringBuffer sb = new StringBuffer(mac);
        // Inserting from the right keeps the lower offsets valid, so a 12-character MAC
        // AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF. The MAC must be at least 10 characters long, or
        // insert throws.
        for (int i= 10; i > 0; i-=2) {
        	sb.insert(i, ":");
        }
				holder.address.setText(sb.toString());
		// When no bitmap is returned the image is cleared, so a recycled row does not keep another
		// device's picture.
		Bitmap b = UtilBitmap.getBitmap(device.getImg(), 200, 200);
		if (b != null) {
			holder.deviceView.setImage(b);
		} else {
			holder.deviceView.clearImage();
		}
        DebugLog.log("###"+device.toString());
		// Connect to Wi-Fi
		if (device.getConnect() == 0 || device.getName() == null || "".equals(device.getName())) {
			if(device == null){
				device.setConnect(0);
			}
			holder.wifiImg.setBackgroundResource(R.drawable.wifi_off);
			holder.zoneSetBtn.setClickable(false);
			holder.zoneSetBtn.setBackgroundResource(R.drawable.device_btn_setting_off);
			device.setZoneStatus(null);
			holder.deviceView.setZoneStatus(device.getZonesStatus());
			holder.connectTo.setText("Disconnected");
			holder.deviceItem_show_hide.setVisibility(View.GONE);
		} else {
			holder.wifiImg.setBackgroundResource(R.drawable.wifi_on);
			holder.zoneSetBtn.setClickable(true);
			holder.zoneSetBtn.setBackgroundResource(R.drawable.device_btn_setting_on);
			// The zone on/off states of a connected device are read from preferences by its MAC on
			// every bind.
			int[] status = sharedPreferencesData.getZoneStaus(device.getMac());
			device.setZoneStatus(status);
			holder.deviceView.setZoneStatus(device.getZonesStatus());
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			  
			WifiInfo wifiInfo = wm.getConnectionInfo();  
			
			// The SSID shown is the network the phone is connected to, taken from WifiManager, not
			// a field of the device.
			holder.connectTo.setText("Connect to "+wifiInfo.getSSID());
			holder.deviceItem_show_hide.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private OnItemOnClickListener onItemOnClickListener = new OnItemOnClickListener() {
		public void onItemClick(View v, ActionItem item, int position) {
			// Positions follow the order in which initPopupView adds the actions: 0 Network, 1
			// Zone, 2 camera image.
			switch (position) {
			case 0:
				btnClickListener.onItemNetClick(v, (Integer) titlePopup.getTag());
				break;
			case 1:
				btnClickListener.onItemZoneClick(v, (Integer) titlePopup.getTag());
				break;
			case 2:
				btnClickListener.onItemCameraClick(v, (Integer) titlePopup.getTag());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A new popup is built on each tap and tagged with the row position that the listener reads
	 * later.
	 */
	private void initPopupView(View v, int position) {
		titlePopup = new TitlePopup(context,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.title_popup,
				R.id.title_list);
		titlePopup.setTag(position);
		// 给标题栏弹出添加子类
		titlePopup.addAction(new ActionItem(context, "Network"));
		titlePopup.addAction(new ActionItem(context, "Zone"));
		titlePopup.addAction(new ActionItem(context, R.drawable.photograph));
		titlePopup.setItemOnClickListener(onItemOnClickListener);

		titlePopup.show(v);
	}

	public void setOnItemBtnClickListener(
			OnItemBtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface OnItemBtnClickListener {
		public void onItemDelClick(View v, int position);

		public void onItemZoneClick(View v, int position);

		public void onItemGridClick(View v, int position);

		public void onItemCameraClick(View v, int position);

		public void onItemNetClick(View v, int position);
	}

	public interface OnItemDelClickListener {
		public void OnItemDelClick(int position);
	}

	/**
	 * Redraws at once so every row picks up the new mode.
	 */
	public void setEditable(boolean isEdit) {
		this.isEditable = isEdit;
		this.notifyDataSetChanged();
	}

	public boolean getEditable() {
		return isEditable;
	}
	
	/**
	 * Holds the views of one inflated row and is stored as that row's tag, so the lookups run only
	 * once per row.
	 */
	public class ViewHolder {
		public Button deviceItem_show_hide;
		public Button delBtn;
		public LinearLayout lv_it_ll_parent;
		
		public TextView name;
		public TextView address;
		public TextView connectTo;
		DeviceGridView deviceView;
		public ImageView wifiImg;
		public Button zoneSetBtn;
		
	}
}
