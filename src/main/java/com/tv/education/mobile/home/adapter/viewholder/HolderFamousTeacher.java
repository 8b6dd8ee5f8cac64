/*
 * Binds one famous-teacher card. updateData copies an ItemFamousTeacher into the text views, a
 * subject icon, a star image, a circular avatar and a horizontal strip of fan avatars. It then
 * wires the card to open FamousTeacherDetailsActcity. The fans list belongs to this holder and is
 * the same object the strip's adapter was built with, so updateData refills it in place. Once
 * isFromSearch is set it stays true, which adds search-only text work on every later bind.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.util.FrescoDisplay;

import java.util.ArrayList;
import java.util.List;

public class HolderFamousTeacher extends RecyclerView.ViewHolder {
	private TextView  tvName, tvIntroduce, tvYear, tvPlayTimes,tvFansCount,tvSubject;
	private SimpleDraweeView ivImg;
	private RecyclerView rvFans;
	private CommonRecyclerAdapter<String> recyclerAdapter;
	/**
	 * This is the list object passed to the strip's adapter. updateData clears and refills this
	 * same object, never a replacement, and then notifies the adapter.
	 */
	private List<String> fans;
	private Context mContext;
	private LinearLayout mainContainer;
	private ItemFamousTeacher itemFamousTeacher;
	private ImageView ivStar,subjectImg;
    private CancelFavoriteRequest cancelFavoriteRequest;
    private AddFavoriteRequest addFavoriteRequest;

	public HolderFamousTeacher(View itemView,Context context) {
		super(itemView);
		mContext = context;
		fans = new ArrayList<>();
		tvFansCount = (TextView) itemView.findViewById(R.id.pager_main_famous_teacher_fans_count);
		ivImg = (SimpleDraweeView) itemView.findViewById(R.id.pager_main_famous_img);
		tvPlayTimes = (TextView) itemView.findViewById(R.id.pager_main_famous_play_time);
		tvIntroduce = (TextView) itemView.findViewById(R.id.pager_main_famous_introduce);
		tvYear = (TextView) itemView.findViewById(R.id.pager_main_famous_year);
		tvName = (TextView) itemView.findViewById(R.id.pager_main_famous_name);
		rvFans = (RecyclerView) itemView.findViewById(R.id.pager_main_famous_rv);
		ivStar = (ImageView) itemView.findViewById(R.id.pager_main_famous_teacher_star);
		subjectImg = (ImageView) itemView.findViewById(R.id.subjectImg);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvFans.setLayoutManager(linearLayoutManager);
		rvFans.setLayerType(View.LAYER_TYPE_SOFTWARE,null);			//使用软件绘制层
		recyclerAdapter = inItRecyclerAdapter();
		rvFans.setAdapter(recyclerAdapter);
		mainContainer = (LinearLayout) itemView.findViewById(R.id.pager_main_famous_container);
	}
	
	/**
	 * With no member details, this calls isGuest on mContext. That cast requires the context to be
	 * an ActBase, or it throws ClassCastException.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppEDU.getApplication().getMemberDetailInfo() == null) {
				((ActBase) mContext).isGuest();
				return;
			}
		}
	};

	/**
	 * isFromSearch() sets this flag, and nothing resets it, so a holder marked for search keeps
	 * that branch for every teacher it binds.
	 */
	boolean isFromSearch = false;

	public void isFromSearch() {
		isFromSearch = true;
	}

	public void updateData(final ItemFamousTeacher itemFamousTeacher) {
		// fans is cleared on every bind but refilled only when getUrls() is not null.
		fans.clear();
		this.itemFamousTeacher = itemFamousTeacher;
		Log.i("itemFamousUrls()",""+itemFamousTeacher.getUrls());
		if(itemFamousTeacher.getUrls() != null){
			fans.addAll(itemFamousTeacher.getUrls());
			recyclerAdapter.notifyDataSetChanged();
		}
		setSubjectImg(itemFamousTeacher.getSubject(),subjectImg);
		tvName.setText(itemFamousTeacher.getName() == null ? "" : itemFamousTeacher.getName() );
		// Area and grade are joined by two spaces, and a null side becomes "". For example, area
		// "A" with a null grade gives "A  ".
		tvIntroduce.setText((itemFamousTeacher.getArea() == null ? "" : itemFamousTeacher.getArea())+"  "+ (itemFamousTeacher.getTeachergrade() == null ? "" : itemFamousTeacher.getTeachergrade()));
		// A null year shows "0". Otherwise the value's string form is shown.
		if (itemFamousTeacher.getYear() != null)
			tvYear.setText(itemFamousTeacher.getYear()+"");
		else
			tvYear.setText("0");
		// A null play size shows "0".
		tvPlayTimes.setText(itemFamousTeacher.getPlaysize() == null ? "0" : itemFamousTeacher.getPlaysize());
		if(itemFamousTeacher.getSubject() !=null){}
		// A null fans count clears the text view.
		if(itemFamousTeacher.getFansCount() !=null)
		tvFansCount.setText(itemFamousTeacher.getFansCount());
		else
		tvFansCount.setText("");

		// The small avatar URL replaces everything from the last "." with "small.jpg", e.g.
		// "img/t01.png" becomes "img/t01small.jpg". A null URL, or a URL with no dot, passes
		// "".
		String headUrl = "";
		if(itemFamousTeacher.getImgUrl() != null && itemFamousTeacher.getImgUrl().lastIndexOf(".") >= 0)
			headUrl = itemFamousTeacher.getImgUrl().substring(0,itemFamousTeacher.getImgUrl().lastIndexOf(".")) + "small.jpg";
		FrescoDisplay.display(mContext,ivImg,headUrl
				,R.drawable.head_teacher,FrescoDisplay.CIRCLE,1);
	// A new listener is set on every bind. It captures this call's itemFamousTeacher parameter, so
	// a recycled holder opens the teacher it currently shows.
	mainContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
								Intent intent = new Intent(mContext, FamousTeacherDetailsActcity.class);
								intent.putExtra("id",itemFamousTeacher.getId());
								Log.i("id",""+itemFamousTeacher.getId());
								intent.putExtra("area",itemFamousTeacher.getArea());
								Log.i("area",""+itemFamousTeacher.getArea());
								intent.putExtra("level",itemFamousTeacher.getTeachergrade());
		                        Log.i("level",""+itemFamousTeacher.getTeachergrade());
                                intent.putExtra("name",itemFamousTeacher.getName());
                                Log.i("name",""+itemFamousTeacher.getName());
                                intent.putExtra("year",itemFamousTeacher.getYear());
                                Log.i("year",""+itemFamousTeacher.getYear());
                                // Fans count and attention are sent as strings built by
                                // concatenation, so a null value would arrive as the text "null".
                                intent.putExtra("fansNum",itemFamousTeacher.getFansCount()+"");
                                Log.i("fansNum",itemFamousTeacher.getFansCount()+"");
                                intent.putExtra("atention",itemFamousTeacher.getAttention()+"");
                                Log.i("atention",itemFamousTeacher.getAttention()+"");
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext
                                // is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
            }
        });

		// Scores "1" to "10" pick a drawable in pairs: 1–2 start1_icon, 3–4 start2_icon, 5–6
		// start3_icon, 7–8 start4_icon and 9–10 start5_icon. "0" also picks start5_icon. Any other
		// string leaves ivStar unchanged, so a recycled holder keeps the previous teacher's stars.
		if(itemFamousTeacher.getScore() != null){
			String  s =itemFamousTeacher.getScore();
			if(s.equals("0")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start5_icon));
			}else if(s.equals("1")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start1_icon));
			}else if(s.equals("2")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start1_icon));
			}else if(s.equals("3")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start2_icon));
			}else if(s.equals("4")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start2_icon));
			}else if(s.equals("5")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start3_icon));
			}else if(s.equals("6")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start3_icon));
			}else if(s.equals("7")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start4_icon));
			}else if(s.equals("8")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start4_icon));
			}else if(s.equals("9")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start5_icon));
			}else if(s.equals("10")){
				ivStar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.start5_icon));
			}
		}

		if (isFromSearch) {
			if (AppEDU.getApplication().getMemberDetailInfo() == null) {

			}
			// Example: a total of 12 and a play size of 30 give "共12课时   30人听课". Here start is 0,
			// end is 3 (the first "课") and end2 is 10. The first span covers indices 1 to 3, which
			// is "12". The second covers 5 to 10, which is the three spaces and "30".
			String content = "共"+  itemFamousTeacher.getTotalFileSize()+ "课时" + "   " + itemFamousTeacher.getPlaysize() + "人听课";
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			int start = content.indexOf("共");
			int end = content.indexOf("课");
			int end2 = content.indexOf("人");
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_normal)), start + 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_normal)), end + 2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Rows use item_fans_img. Positions 0 and 1 show the isNewImg badge and later ones hide it.
	 * Both branches set visibility, so a recycled row never keeps a badge from an earlier
	 * position. Each row passes its URL to FrescoDisplay as a circle, with head_fensi alongside.
	 */
	private CommonRecyclerAdapter<String> inItRecyclerAdapter() {
		return new CommonRecyclerAdapter<String>(R.layout.item_fans_img, fans) {
			@Override
			protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, String data) {
				if(position < 2) viewHolder.setViewVisibility(R.id.isNewImg,View.VISIBLE);
				else viewHolder.setViewVisibility(R.id.isNewImg,View.GONE);
				FrescoDisplay.display(mContext, (SimpleDraweeView) viewHolder.findViewById(R.id.fansImg), data, R.drawable.head_fensi, FrescoDisplay.CIRCLE,1);

			}
		};
	}

	/**
	 * Maps nine subject names to their drawables. A null subject returns early, and any unmatched
	 * name leaves Img unchanged, so a recycled holder can keep the previous subject icon.
	 */
	public void setSubjectImg(String subjectStr, ImageView Img){
		if(subjectStr == null){
			return;
		}
		if(subjectStr.equals("语文")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yuwen));
		}else if(subjectStr.equals("数学")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shuxue));
		}else if(subjectStr.equals("英语")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yingyu));
		}else if(subjectStr.equals("生物")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shengwu));
		}else if(subjectStr.equals("化学")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.huaxue));
		}else if(subjectStr.equals("物理")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wuli));
		}else if(subjectStr.equals("地理")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dili));
		}else if(subjectStr.equals("历史")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lishi));
		}else if(subjectStr.equals("政治")){
			Img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhengzhi));
		}
	}

}
