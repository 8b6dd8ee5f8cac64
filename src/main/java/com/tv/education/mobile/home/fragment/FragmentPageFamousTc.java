/*
 * Shows a list of famous teachers for the current grade. Each load runs on a new thread through a
 * FamousObservable that reports back to this fragment as its Observer; update then hands the
 * loaded list to the adapter on the main thread. Grade changes come as local "GRADE_ACTION"
 * broadcasts whose int extra "GRADE" picks a grade name and starts a new load. The three menu
 * headers only swap arrow icons. The three GetMyListMenu methods sort a list in place by
 * descending play count, class count or score. itemFamousTeachers is shared: each load replaces it
 * and update reads it.
 */
package com.tv.education.mobile.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.VodEpgColumn;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FamousTcAdapter;
import com.tv.education.mobile.home.data.FamousObservable;
import com.tv.education.mobile.home.model.FamousTeacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentPageFamousTc extends Fragment implements Observer {

    private LinearLayout menu1;
    private LinearLayout menu2;
    private LinearLayout menu3;
    private TextView menu1Tv;
    private TextView menu2Tv;
    private TextView menu3Tv;
    private ImageView menu1Img;
    private ImageView menu2Img;
    private ImageView menu3Img;
    private FamousTeacher teacher;
    private FamousTcAdapter tcAdapter;
    private ArrayList<FamousTeacher> teachers;
    private RecyclerView tearchRcycle;
    private ArrayList<ItemFamousTeacher> itemFamousTeachers;
    private ArrayList<VodEpgColumn> teacherColumnList = new ArrayList<>();
    ArrayList<ItemFamousTeacher> clicked = new ArrayList<>();
    private String currcName = "";
    //加载数据Observable
    private FamousObservable famousObservable;
    /**
     * Grade name sent with each load; the default equals the name the receiver gives index 0.
     */
    private String mgrade ="高中";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_famoustc, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
        broadcastManager=LocalBroadcastManager.getInstance(getContext());
        registerReceiver=new GradeOptionSelectReceiver();
        // Listens for local grade broadcasts. The receiver is removed in onDestroyView.
        broadcastManager.registerReceiver(registerReceiver,new IntentFilter("GRADE_ACTION"));
        initClickListener();
        // The first load starts as soon as the views exist, using the default grade.
        reqData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(registerReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(registerReceiver);
    }

    public void init(View view) {
        tearchRcycle = (RecyclerView) view.findViewById(R.id.famout_TcContent);
        menu1 = (LinearLayout) view.findViewById(R.id.menu1);
        menu2 = (LinearLayout) view.findViewById(R.id.menu2);
        menu3 = (LinearLayout) view.findViewById(R.id.menu3);

        menu1.setClickable(true);
        menu2.setClickable(true);
        menu3.setClickable(true);

        menu1Tv = (TextView) view.findViewById(R.id.menu1Tv);
        menu2Tv = (TextView) view.findViewById(R.id.menu2Tv);
        menu3Tv = (TextView) view.findViewById(R.id.menu3Tv);

        menu1Img = (ImageView) view.findViewById(R.id.menu1Img);
        menu2Img = (ImageView) view.findViewById(R.id.menu2Img);
        menu3Img = (ImageView) view.findViewById(R.id.menu3Img);
        teachers = new ArrayList<>();
        itemFamousTeachers = new ArrayList<>();
        // The observer is attached before any load, so the first notification is not missed.
        addObservable();
        // The adapter starts with an empty list; update later hands it each loaded list.
        tcAdapter = new FamousTcAdapter(getActivity().getBaseContext(), itemFamousTeachers);
        tearchRcycle.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        tearchRcycle.setAdapter(tcAdapter);
    }

    //给排序规则 默认时降序
    public void GetMyListMenu1(ArrayList<ItemFamousTeacher> itemFamousTeachers) {
        for (int i = 0; i < itemFamousTeachers.size() - 1; i++) {
            for (int j = i + 1; j < itemFamousTeachers.size(); j++) {
                int num1 = Integer.parseInt(itemFamousTeachers.get(i).getPlaysize());
                int num2 = Integer.parseInt(itemFamousTeachers.get(j).getPlaysize());
                if (num1 < num2) {
                    ItemFamousTeacher temp = itemFamousTeachers.get(i);
                    itemFamousTeachers.set(i, itemFamousTeachers.get(j));
                    itemFamousTeachers.set(j, temp);
                }
            }
        }
    }

    /**
     * Same exchange sort as GetMyListMenu1, ordered by descending class count.
     */
    public void GetMyListMenu2(ArrayList<ItemFamousTeacher> itemFamousTeachers) {
        for (int i = 0; i < itemFamousTeachers.size() - 1; i++) {
            for (int j = i + 1; j < itemFamousTeachers.size(); j++) {
                int num1 = Integer.parseInt(itemFamousTeachers.get(i).getClassNum());
                int num2 = Integer.parseInt(itemFamousTeachers.get(j).getClassNum());
                if (num1 < num2) {
                    ItemFamousTeacher temp = itemFamousTeachers.get(i);
                    itemFamousTeachers.set(i, itemFamousTeachers.get(j));
                    itemFamousTeachers.set(j, temp);
                }
            }
        }
    }

    /**
     * Same exchange sort as GetMyListMenu1, ordered by descending score.
     */
    public void GetMyListMenu3(ArrayList<ItemFamousTeacher> itemFamousTeachers) {
        for (int i = 0; i < itemFamousTeachers.size() - 1; i++) {
            for (int j = i + 1; j < itemFamousTeachers.size(); j++) {
                int num1 = Integer.parseInt(itemFamousTeachers.get(i).getScore());
                int num2 = Integer.parseInt(itemFamousTeachers.get(j).getScore());
                if (num1 < num2) {
                    ItemFamousTeacher temp = itemFamousTeachers.get(i);
                    itemFamousTeachers.set(i, itemFamousTeachers.get(j));
                    itemFamousTeachers.set(j, temp);
                }
            }
        }
    }

    public void addObservable() {
        famousObservable = new FamousObservable();
        famousObservable.addObserver(this);
    }

    public void initClickListener() {

        // Clicks change only the icons: the chosen header gets down_icon and the other two get
        // downed_icon. The list order is not touched.
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.down_icon));
                menu2Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));
                menu3Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));

            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));
                menu2Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.down_icon));
                menu3Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));

            }
        });
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));
                menu2Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downed_icon));
                menu3Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.down_icon));


            }
        });
    }

    public void reqData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the fragment lets only one load run at a time when grade broadcasts
                // come quickly. Each load swaps in a fresh list before FamousRequest is called
                // with the grade current when the thread runs.
                synchronized (FragmentPageFamousTc.this) {
                try {
                    itemFamousTeachers = new ArrayList<>();
                    famousObservable.FamousRequest(itemFamousTeachers, mgrade);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }


    @Override
    public void update(Observable observable, Object data) {
        Log.i("1215w454wName2", "------>");
        // The field is read once, here, so the posted task hands over the list that was current at
        // notification even if a later load replaces the field. Posting through the RecyclerView
        // runs setData on the main thread, whichever thread calls update.
        final ArrayList<ItemFamousTeacher> loaded = itemFamousTeachers;
        tearchRcycle.post(new Runnable() {
            @Override
            public void run() {
                tcAdapter.setData(loaded);
            }
        });
    }
    //广播接收者
    private GradeOptionSelectReceiver registerReceiver;
    //通知广播
    private LocalBroadcastManager broadcastManager;

    /**
     * Maps the broadcast index 0 to 14 to a grade name and reloads. Any other index, including -1
     * when the extra is missing, matches no case, leaving the grade and the list unchanged.
     */
    class GradeOptionSelectReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int optionIndex =intent.getIntExtra("GRADE",-1);
            switch (optionIndex) {
                case 0:
                    mgrade="高中";
                    reqData();
                    break;
                case 1:
                    mgrade="高一";
                    reqData();
                    break;
                case 2:
                    mgrade="高二";
                    reqData();
                    break;
                case 3:
                    mgrade="高三";
                    reqData();
                    break;
                case 4:
                    mgrade="初中";
                    reqData();
                    break;
                case 5:
                    mgrade="初一";
                    reqData();
                    break;
                case 6:
                    mgrade="初二";
                    reqData();
                    break;
                case 7:
                    mgrade="初三";
                    reqData();
                    break;
                case 8:
                    mgrade="小学";
                    reqData();
                    break;
                case 9:
                    mgrade="小学一年级";
                    reqData();
                    break;
                case 10:
                    mgrade="小学二年级";
                    reqData();
                    break;
                case 11:
                    mgrade="小学三年级";
                    reqData();
                    break;
                case 12:
                    mgrade="小学四年级";
                    reqData();
                    break;
                case 13:
                    mgrade="小学五年级";
                    reqData();
                    break;
                case 14:
                    mgrade="小学六年级";
                    reqData();
                    break;
            }
        }
    }
}
