/*
 * Shows teacher entries as RecyclerView rows. Each row gets the entry's text fields, a head image,
 * up to five fan thumbnails and a star picture chosen from the score string. The adapter keeps its
 * own list: the constructor and SetData copy the caller's elements into it, so later edits to the
 * caller's list only show after SetData, which also redraws every row. onBindViewHolder passes
 * ToShowFansImg a fan count capped at five, and ToShowFansImg calls GetSmallPic to load each
 * thumbnail at 50 by 50. Tapping a row tints it gray while pressed and opens the details activity,
 * passing the entry's fields as extras.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamsousTearcherNew;

import java.util.ArrayList;

public class FamousTeacherNewAdapter extends
		RecyclerView.Adapter<HolderFamsousTearcherNew> {
	/**
	 * Set up at declaration, so clear and addAll in the constructor and SetData never meet a null
	 * field.
	 */
	private ArrayList<ItemFamousTeacher> contents = new ArrayList<>();
	private Context context;

	/**
	 * Copies the elements rather than keeping the caller's list; a null argument makes
	 * ArrayList.addAll throw NullPointerException.
	 */
	public FamousTeacherNewAdapter(Context context,
			ArrayList<ItemFamousTeacher> contents) {
		this.context = context;
		this.contents.addAll(contents);
	}

	/**
	 * Replaces the whole list and rebinds every visible row through notifyDataSetChanged. The
	 * guard only skips clearing a list that is already empty, and the result is the same either
	 * way; a null argument throws from addAll after the old items are cleared.
	 */
	public void SetData(ArrayList<ItemFamousTeacher> contents) {
		if ((this.contents != null) && (!this.contents.isEmpty())) {
			this.contents.clear();
		}
		this.contents.addAll(contents);
		this.notifyDataSetChanged();
	}

	@Override
	public HolderFamsousTearcherNew onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		// Passing the parent with attach set to false gives the row layout params from the
		// RecyclerView without adding it, because the RecyclerView attaches rows itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_teachercontent_new, viewGroup, false);
		HolderFamsousTearcherNew holder = new HolderFamsousTearcherNew(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final HolderFamsousTearcherNew holder,
			final int position) {
		// Rows are recycled, so every view below gets a value on every path, or text and images
		// from an earlier entry would stay visible; for the same reason teacherSchool is hidden on
		// each bind.
		final ItemFamousTeacher itemFamousTeacher = contents.get(position);
		holder.teahcerSchool.setVisibility(View.GONE);
		// 关注列表
		if (itemFamousTeacher.getFansImg() != null
				&& itemFamousTeacher.getFansImg().size() != 0) {
			// Caps the thumbnail count at five: a list of 8 fan names passes 5, and a list of 3
			// passes 3.
			if (itemFamousTeacher.getFansImg() != null
					&& itemFamousTeacher.getFansImg().size() > 5) {
				ToShowFansImg(itemFamousTeacher.getFansImg(), holder, 5);
			} else {
				ToShowFansImg(itemFamousTeacher.getFansImg(), holder,
						itemFamousTeacher.getFansImg().size());
			}
		} else {
			// A null or empty list passes 0, which leaves every fan view hidden; ToShowFansImg
			// does not read Imgs when num is 0, so a null list is not dereferenced.
			ToShowFansImg(itemFamousTeacher.getFansImg(), holder, 0);
		}
		// Null fields get a single space rather than being skipped, which overwrites the text left
		// behind by a recycled row.
		if (itemFamousTeacher.getPlaysize() != null) {
			holder.ListenNum.setText(itemFamousTeacher.getPlaysize());
		} else {
			holder.ListenNum.setText(" ");
		}
		if (itemFamousTeacher.getFans() != null) {
			holder.fansNum.setText(itemFamousTeacher.getFans());
		} else {
			holder.fansNum.setText(" ");
		}
		// 教师名字
		if (itemFamousTeacher.getName() != null) {
			holder.teacherName.setText(itemFamousTeacher.getName());
		} else {
			holder.teacherName.setText(" ");
		}
		// 科目
		if (itemFamousTeacher.getSubject() != null) {
			holder.subjectTv.setText(itemFamousTeacher.getSubject());
		} else {
			holder.subjectTv.setText(" ");
		}

		// 地区
		if (itemFamousTeacher.getArea() != null) {
			holder.teacherArea.setText(itemFamousTeacher.getArea());
		} else {
			holder.teacherArea.setText(" ");
		}

		// 教师级别
		if (itemFamousTeacher.getTeachergrade() != null) {
			holder.teacherLevel.setText(itemFamousTeacher.getTeachergrade());
		} else {
			holder.teacherLevel.setText(" ");
		}

		// 教龄
		if (itemFamousTeacher.getYear() != null) {
			// A year of "5" shows as "5年教龄"; with no year, INVISIBLE keeps the view's space in the
			// layout, where GONE would let the neighbouring views shift.
			holder.teacherYear.setVisibility(View.VISIBLE);
			holder.teacherYear.setText(itemFamousTeacher.getYear() + "年教龄");
		} else {
			holder.teacherYear.setVisibility(View.INVISIBLE);
		}

		// 教师头像
		if (!TextUtils.isEmpty(itemFamousTeacher.getImgUrl())) {
			// TextUtils.isEmpty covers both null and "". For a name ending in ".jpg" or ".png",
			// "small" is inserted before the extension, so "a/b.jpg" becomes "a/bsmall.jpg";
			// String.replace changes every occurrence of that text, not only the ending.
			String imgs = "";
			if (itemFamousTeacher.getImgUrl().endsWith(".jpg")) {
				imgs = itemFamousTeacher.getImgUrl()
						.replace(".jpg", "small.jpg");
			} else if (itemFamousTeacher.getImgUrl().endsWith(".png")) {
				imgs = itemFamousTeacher.getImgUrl()
						.replace(".png", "small.png");
			}
			holder.teacherHead.setImageURI(Uri.parse(ForceConstant.SERVER_PATH
					+ imgs));

		} else {
			holder.teacherHead.setImageURI(Uri.parse("res://h/2130837715"));
		}

		// Cleared first so that a score string not matched below shows no star, instead of the
		// picture left from the row's previous entry.
		holder.teacherScore.setImageDrawable(null);
		if (itemFamousTeacher.getScore() != null) {
			if (!itemFamousTeacher.getScore().isEmpty()) {
				String str = itemFamousTeacher.getScore();
				// Scores "1" to "10" pick star images in rising order, one drawable per step. "0",
				// an empty string and null all show start5_icon. Any other string leaves the image
				// empty.
				if (str.equals("0")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start5_icon));
				} else if (str.equals("1")) {
					holder.teacherScore
							.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.icon_start0_5));
				} else if (str.equals("2")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start1_icon));
				} else if (str.equals("3")) {
					holder.teacherScore
							.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.icon_start1_5));
				} else if (str.equals("4")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start2_icon));
				} else if (str.equals("5")) {
					holder.teacherScore
							.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.icon_start2_5));
				} else if (str.equals("6")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start3_icon));
				} else if (str.equals("7")) {
					holder.teacherScore
							.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.icon_start3_5));
				} else if (str.equals("8")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start4_icon));
				} else if (str.equals("9")) {
					holder.teacherScore
							.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.icon_start4_5));

				} else if (str.equals("10")) {
					holder.teacherScore.setImageDrawable(context
							.getResources().getDrawable(R.drawable.start5_icon));
				}

			} else {
				holder.teacherScore.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.start5_icon));
			}
		} else {
			holder.teacherScore.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.start5_icon));
		}
		// 触屏事件 ，点击时背景颜色改变
		holder.fomousTeacherItemLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// ACTION_DOWN tints the row gray, and both ACTION_UP and ACTION_CANCEL restore
				// white, so a press that turns into a scroll (which cancels the gesture for the
				// child) does not leave the row gray. Other actions such as ACTION_MOVE keep the
				// current color.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					holder.fomousTeacherItemLayout.setBackgroundColor(context
							.getResources().getColor(R.color.gray));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					holder.fomousTeacherItemLayout.setBackgroundColor(context
							.getResources().getColor(R.color.white));

				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					holder.fomousTeacherItemLayout.setBackgroundColor(context
							.getResources().getColor(R.color.white));

				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs and the click listener below still fires.
				return false;
			}

		});
		// 点击事件
		holder.fomousTeacherItemLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The listener captures the entry bound at this position, and it is set
						// again on each bind, so a recycled row always opens the entry it shows.
						// The grade is sent under both "level" and "getTeachergrade", and "year"
						// is put twice with the same value, the second put replacing the first.
						Intent intent = new Intent(context,
								FamousTeacherDetailsActcity.class);
						intent.putExtra("id", itemFamousTeacher.getId());
						intent.putExtra("area", itemFamousTeacher.getArea());
						intent.putExtra("level",
								itemFamousTeacher.getTeachergrade());
						intent.putExtra("name", itemFamousTeacher.getName());
						intent.putExtra("subject",
								itemFamousTeacher.getSubject());
						intent.putExtra("year", itemFamousTeacher.getYear());
						intent.putExtra("classNum",
								itemFamousTeacher.getClassNum());
						intent.putExtra("getTeachergrade",
								itemFamousTeacher.getTeachergrade());
						intent.putExtra("score", itemFamousTeacher.getScore());
						intent.putExtra("playSize",
								itemFamousTeacher.getPlaysize());
						intent.putExtra("year", itemFamousTeacher.getYear());
						intent.putExtra("url", itemFamousTeacher.getUrl());
						intent.putExtra("teacherHead",
								itemFamousTeacher.getImgUrl());
						intent.putExtra("fansNum", itemFamousTeacher.getFans());
						intent.putExtra("atention",
								itemFamousTeacher.getAttention());
						// Lets startActivity work when context is not an Activity, such as an
						// application context, which would otherwise be refused.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}

				});

	}

	@Override
	public int getItemCount() {
		return contents.size();
	}

	/**
	 * Builds a Fresco request with ResizeOptions of 50 by 50, so the image is decoded down to
	 * about that size instead of at full resolution. setOldController hands over the view's
	 * current controller so Fresco can reuse it, which matters when a recycled row's view is
	 * loaded again.
	 */
	public void GetSmallPic(SimpleDraweeView mSimpleDraweeView, String uri) {
		int width = 50;
		int height = 50;
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uri))
				.setResizeOptions(new ResizeOptions(width, height)).build();
		PipelineDraweeController controller = (PipelineDraweeController) Fresco
				.newDraweeControllerBuilder()
				.setOldController(mSimpleDraweeView.getController())
				.setImageRequest(request).build();
		mSimpleDraweeView.setController(controller);
	}

	/**
	 * First hides all seven fan views, then shows the first num thumbnails, each loaded from a
	 * fixed base path plus the name plus ".jpg". Only the first two slots have a companion fan1New
	 * or fan2New view, which is shown and hidden with its thumbnail. num must not exceed
	 * Imgs.size(), or Imgs.get throws; onBindViewHolder keeps to this. An empty name hides just
	 * its own slot.
	 */
	public void ToShowFansImg(ArrayList<String> Imgs,
			HolderFamsousTearcherNew holder, int num) {

		holder.fan1New.setVisibility(View.GONE);
		holder.fan2New.setVisibility(View.GONE);
		holder.fan1Img.setVisibility(View.GONE);
		holder.fan2Img.setVisibility(View.GONE);
		holder.fan3Img.setVisibility(View.GONE);
		holder.fan4Img.setVisibility(View.GONE);
		holder.fan5Img.setVisibility(View.GONE);
		// Example with num 3 and names ["a", "", "c"]: slot 1 loads a.jpg with fan1New shown, slot
		// 2 and fan2New are hidden, slot 3 loads c.jpg, and slots 4 and 5 stay hidden from the
		// reset above.
		if (num == 1) {
			holder.fan1Img.setVisibility(View.VISIBLE);
			holder.fan1New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(0))) {
				GetSmallPic(holder.fan1Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(0) + ".jpg");
			} else {
				holder.fan1Img.setVisibility(View.GONE);
				holder.fan1New.setVisibility(View.GONE);
			}

		} else if (num == 2) {
			holder.fan1Img.setVisibility(View.VISIBLE);
			holder.fan1New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(0))) {
				GetSmallPic(holder.fan1Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(0) + ".jpg");
			} else {
				holder.fan1Img.setVisibility(View.GONE);
				holder.fan1New.setVisibility(View.GONE);
			}

			holder.fan2Img.setVisibility(View.VISIBLE);
			holder.fan2New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(1))) {
				GetSmallPic(holder.fan2Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(1) + ".jpg");
			} else {
				holder.fan2Img.setVisibility(View.GONE);
				holder.fan2New.setVisibility(View.GONE);
			}

		} else if (num == 3) {
			holder.fan1Img.setVisibility(View.VISIBLE);
			holder.fan1New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(0))) {
				GetSmallPic(holder.fan1Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(0) + ".jpg");
			} else {
				holder.fan1Img.setVisibility(View.GONE);
				holder.fan1New.setVisibility(View.GONE);
			}
			holder.fan2Img.setVisibility(View.VISIBLE);
			holder.fan2New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(1))) {
				GetSmallPic(holder.fan2Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(1) + ".jpg");
			} else {
				holder.fan2Img.setVisibility(View.GONE);
				holder.fan2New.setVisibility(View.GONE);
			}
			holder.fan3Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(2))) {
				GetSmallPic(holder.fan3Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(2) + ".jpg");
			} else {
				holder.fan3Img.setVisibility(View.GONE);
			}
		} else if (num == 4) {
			holder.fan1Img.setVisibility(View.VISIBLE);
			holder.fan1New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(0))) {
				GetSmallPic(holder.fan1Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(0) + ".jpg");
			} else {
				holder.fan1Img.setVisibility(View.GONE);
				holder.fan1New.setVisibility(View.GONE);
			}
			holder.fan2Img.setVisibility(View.VISIBLE);
			holder.fan2New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(1))) {
				GetSmallPic(holder.fan2Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(1) + ".jpg");
			} else {
				holder.fan2Img.setVisibility(View.GONE);
				holder.fan2New.setVisibility(View.GONE);
			}
			holder.fan3Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(2))) {
				GetSmallPic(holder.fan3Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(2) + ".jpg");
			} else {
				holder.fan3Img.setVisibility(View.GONE);
			}
			holder.fan4Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(3))) {
				GetSmallPic(holder.fan4Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(3) + ".jpg");
			} else {
				holder.fan4Img.setVisibility(View.GONE);
			}
		} else if (num == 5) {
			holder.fan1Img.setVisibility(View.VISIBLE);
			holder.fan1New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(0))) {
				GetSmallPic(holder.fan1Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(0) + ".jpg");
			} else {
				holder.fan1Img.setVisibility(View.GONE);
				holder.fan1New.setVisibility(View.GONE);
			}
			holder.fan2Img.setVisibility(View.VISIBLE);
			holder.fan2New.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(1))) {
				GetSmallPic(holder.fan2Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(1) + ".jpg");
			} else {
				holder.fan2Img.setVisibility(View.GONE);
				holder.fan2New.setVisibility(View.GONE);
			}
			holder.fan3Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(2))) {
				GetSmallPic(holder.fan3Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(2) + ".jpg");
			} else {
				holder.fan3Img.setVisibility(View.GONE);
			}
			holder.fan4Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(3))) {
				GetSmallPic(holder.fan4Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(3) + ".jpg");
			} else {
				holder.fan4Img.setVisibility(View.GONE);
			}
			holder.fan5Img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(Imgs.get(4))) {
				GetSmallPic(holder.fan5Img,
						"http://cms.example:8080/drarilin/data/img/"
								+ Imgs.get(4) + ".jpg");
			} else {
				holder.fan5Img.setVisibility(View.GONE);
			}
		} else {
			// Reached for num 0 or any count outside 1 to 5; every fan view ends hidden, as the
			// reset at the top already left them.
			holder.fan1New.setVisibility(View.GONE);
			holder.fan2New.setVisibility(View.GONE);
			holder.fan1Img.setVisibility(View.GONE);
			holder.fan2Img.setVisibility(View.GONE);
			holder.fan3Img.setVisibility(View.GONE);
			holder.fan4Img.setVisibility(View.GONE);
			holder.fan5Img.setVisibility(View.GONE);
		}
	}

}
