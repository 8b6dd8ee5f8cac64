/*
 * Lets the user pick a province, city and district, or accept a one-shot location fix, and returns
 * the choice to the caller as a space-joined "data" extra with RESULT_OK. onCreate starts a
 * battery-saving single location request and a background thread that parses the bundled city.json
 * into area. A main-thread handler then fills strs with province names. Picking a province hides
 * the province panel and shows its cities. Picking a city either finishes at once when it has no
 * districts or refills strs with district names for the third list. pro, city and region build up
 * across these steps and are what each finishing path sends back.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.city.Area;
import com.tv.education.mobile.usernew.city.JsonReader;

import java.util.ArrayList;

public class ChooseAreaAct extends ActSwipeBack  implements AMapLocationListener{

    /**
     * Parsed city.json tree, assigned on the worker thread and null until then; the province list
     * only gets rows after this is set, so the province click handler never sees it null.
     */
    private Area area;
    private TextView tvTitle;
    private ListView lstArea;
    private ListView lstCity;
    private TextView tvDingwei;
    private ListView lstPro;
    private LinearLayout lltPro;
    /**
     * Parts of the result, initially empty; returning before any pick or fix yields only the
     * separators, e.g. "" + " " + "" + " " + "" gives two spaces.
     */
    private String pro="";
    private String city ="";
    private String region ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_area);
        // Location setup: Battery_Saving mode with setOnceLocation(true) asks for a single fix,
        // delivered to onLocationChanged because this activity is registered as the listener
        // before startLocation is called.
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);

        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // initView runs before the worker thread starts, so adapter already exists when the
        // handler later adds province names to it.
        initView();
        new DataThread().start();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("所在地区");
        TextView load_select = (TextView) findViewById(R.id.load_select);
        load_select.setText("选择");
        load_select.setVisibility(View.GONE);
        load_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK,new Intent().putExtra("data",pro+" "+city+" "+region));
                finish();
            }
        });
        // One ListAdapter over strs backs both the province list and the district list; strs first
        // holds province names and is later overwritten with district names, and the adapter tag
        // (1 or 2) decides whether rows show the forward arrow.
        adapter = new ListAdapter(strs);
        tvDingwei = (TextView) findViewById(R.id.tvDingwei);
        tvDingwei.setText("定位中...");
        // Returns whatever pro, city and region hold; while the province panel is still visible
        // these are the located values, so a fix of A, B, C returns "A B C".
        tvDingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK,new Intent().putExtra("data",pro+" "+city+" "+region));
                finish();
            }
        });
        lltPro = (LinearLayout) findViewById(R.id.lltPro);
        lstPro = (ListView) findViewById(R.id.lstPro);
        lstCity = (ListView) findViewById(R.id.lstCity);
        lstArea = (ListView) findViewById(R.id.lstArea);
        lstPro.setAdapter(adapter);
        lstArea.setAdapter(adapter);
        lstPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lltPro.setVisibility(View.GONE);
                lstCity.setVisibility(View.VISIBLE);
                // Positions in lstPro map directly onto area.getCitylist() because the handler
                // filled strs from that list in the same order.
                pro = area.getCitylist().get(position).getP();
                // cEntities is the list CityAdapter renders and the city click handler indexes by
                // position; a fresh CityAdapter is bound to show the chosen province's cities.
                cEntities.addAll(area.getCitylist().get(position).getC());
                cityAdapter = new CityAdapter(cEntities);
                lstCity.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }
        });
        lstCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city whose district list is null or empty ends the flow here, returning
                // "province city" with no district part; otherwise strs is replaced with district
                // names and tag 2 hides the arrows on those rows.
                city = cEntities.get(position).getN();
                if(cEntities.get(position).getA()==null||cEntities.get(position).getA().isEmpty()){
                    setResult(RESULT_OK,new Intent().putExtra("data",pro+" "+city));
                    finish();
                }else{
                    lstCity.setVisibility(View.GONE);
                    lstArea.setVisibility(View.VISIBLE);
                    strs.clear();
                    for (int i = 0; i < cEntities.get(position).getA().size(); i++) {
                        strs.add(cEntities.get(position).getA().get(i).getS());
                    }
                    adapter.setTag(2);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        lstArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At this point strs holds district names, so the tapped position maps straight to
                // the district text.
                region = strs.get(position);
                setResult(RESULT_OK,new Intent().putExtra("data",pro+" "+city+" "+region));
                finish();
            }
        });
    }
    ArrayList<String> strs = new ArrayList<>();
    ListAdapter adapter;
    CityAdapter cityAdapter;
    ArrayList<Area.CitylistEntity.CEntity> cEntities = new ArrayList<>();
    public  AMapLocationClient mLocationClient =null;
    public  AMapLocationClientOption mLocationOption =null;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored; error code 0 means success, and on success the label shows
        // the located text even after a manual pick has started.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // These fields are shared with manual selection, so the fix only writes them while
                // no manual province pick has been made.
                String locPro = amapLocation.getProvince();
                String locCity = amapLocation.getCity();
                String locRegion = amapLocation.getDistrict();
                if (lltPro.getVisibility() == View.VISIBLE) {
                    pro = locPro;
                    city = locCity;
                    region = locRegion;
                }
                tvDingwei.setText(locPro+" "+locCity+" "+locRegion);
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                tvDingwei.setText("定位失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client's resources before the activity is torn down.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Row adapter over a string list that recycles rows through a ViewHolder kept in the view tag;
     * tag 1 shows the arrow icon on every row, and any other value, including the initial 0, hides
     * it.
     */
    class ListAdapter extends BaseAdapter{

        private int tag;

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * Holds the activity's own strs instance, so clearing or refilling that list and then
         * calling notifyDataSetChanged is how the rows change.
         */
        private ArrayList<String> strs;

        public ListAdapter(ArrayList<String> strs){
            this.strs = strs;
        }

        @Override
        public int getCount() {
            return strs.size();
        }

        @Override
        public String getItem(int position) {
            return strs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view==null){
                view = LayoutInflater.from(ChooseAreaAct.this).inflate(R.layout.item_area,null);
                viewHolder = new ViewHolder();
                viewHolder.tvItem = (TextView) view.findViewById(R.id.tvCity);
                viewHolder.goto0 = (ImageView)view.findViewById(R.id.goto0);
                view.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) view.getTag();
            }
            viewHolder.tvItem.setText(getItem(position));
            if(tag==1){
                viewHolder.goto0.setVisibility(View.VISIBLE);
            }else{
                viewHolder.goto0.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder{
            private TextView tvItem;
            private ImageView goto0;
        }
    }

    /**
     * Renders city rows by name and shows the arrow only when the city has districts, matching the
     * click handler's choice between finishing and opening the district list.
     */
    class CityAdapter extends BaseAdapter{

        private ArrayList<Area.CitylistEntity.CEntity> cEntities;

        public CityAdapter(ArrayList<Area.CitylistEntity.CEntity> cEntities){
            this.cEntities = cEntities;
        }

        @Override
        public int getCount() {
            return cEntities.size();
        }

        @Override
        public Area.CitylistEntity.CEntity getItem(int position) {
            return cEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view==null){
                view = LayoutInflater.from(ChooseAreaAct.this).inflate(R.layout.item_area,null);
                viewHolder = new ViewHolder();
                viewHolder.tvItem = (TextView) view.findViewById(R.id.tvCity);
                viewHolder.goto0 = (ImageView)view.findViewById(R.id.goto0);
                view.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) view.getTag();
            }
            viewHolder.tvItem.setText(getItem(position).getN());
            if(getItem(position).getA()==null||getItem(position).getA().isEmpty()){
                viewHolder.goto0.setVisibility(View.GONE);
            }else{
                viewHolder.goto0.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private class ViewHolder{
            private TextView tvItem;
            private ImageView goto0;
        }
    }



    /**
     * Reads and parses city.json off the main thread; area is assigned before sendMessage, so the
     * handler sees the parsed tree.
     */
    class DataThread extends Thread{
        @Override
        public void run() {
            String jsonStr = JsonReader.getJson(getBaseContext(),"city.json");
            area = JsonReader.setData(jsonStr);
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread, where changing strs and the adapter is allowed; province names
     * are appended in area.getCitylist() order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (Area.CitylistEntity city : area.getCitylist()) {
                strs.add(city.getP());
            }
            adapter.setTag(1);
            adapter.notifyDataSetChanged();
        }
    };

}
