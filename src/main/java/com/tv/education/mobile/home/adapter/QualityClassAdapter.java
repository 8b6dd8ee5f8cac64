/*
 * Binds a list of QualityClass courses to RecyclerView cards and opens a course page when a card
 * is tapped. The adapter keeps its own copy of the list, which setData replaces in full. For the
 * bound position, onBindViewHolder fills the teacher area, tag, title, month label, price block
 * and start-time line. The teacher area is either a layout for several teachers or a
 * single-teacher layout with a star rating. Tapping a card whose course has a URL starts
 * Guide_Class with the course fields as Intent extras; a card without a URL only shows "暂无课程".
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.viewholder.HolderQualityClassNew;
import com.tv.education.mobile.home.model.QualityClass;
import com.tv.education.mobile.tools.BaseTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 精品课堂recycler适配器
 *
 */
public class QualityClassAdapter extends RecyclerView.Adapter<HolderQualityClassNew> {
    /**
     * The adapter owns this list, so later changes to the list the caller passed in do not reach
     * it; every read in binding and in the click handler indexes it by adapter position.
     */
    ArrayList<QualityClass> contents;
    Context context;

    /**
     * Copies the given entries into a new list instead of keeping the caller's reference, so a
     * null list throws from addAll.
     */
    public QualityClassAdapter(Context context, ArrayList<QualityClass> contents) {
        this.contents = new ArrayList<>();
        this.contents.addAll(contents);
        this.context = context;
    }

    /**
     * Replaces every item and redraws the whole list; passing the same list the adapter already
     * holds is not possible from outside because the field is a private copy in practice (only the
     * constructor fills it).
     */
    public void setData(ArrayList<QualityClass> contents) {
        if (null != this.contents && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(contents);
        // notifyDataSetChanged rebinds all visible holders, so each of them picks up the new entry
        // at its position.
        this.notifyDataSetChanged();
    }

    @Override
    public HolderQualityClassNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quality_page, parent, false);
        return new HolderQualityClassNew(view);
    }

    @Override
    public void onBindViewHolder(final HolderQualityClassNew holder, final int position) {
        // A null entry skips all binding, so that holder keeps whatever the recycled view showed
        // before.
        QualityClass qualityClass = contents.get(position);
        if (null != qualityClass) {
            //多头像
            if (qualityClass.getTeacherMores() != null && qualityClass.getTeacherMores().size() > 1) {
                holder.lltTeacherMore.setVisibility(View.VISIBLE);
                holder.lltTeacher.setVisibility(View.GONE);
                holder.tvName1.setText(qualityClass.getTeacherMores().get(0).getName());
                holder.tvName2.setText(qualityClass.getTeacherMores().get(1).getName());
                if (!TextUtils.isEmpty(qualityClass.getTeacherMores().get(0).getImg())) {
                    holder.ivHeader1.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + formatImgUrl(qualityClass.getTeacherMores().get(0).getImg())));
                } else {
                    holder.ivHeader1.setImageURI(Uri.parse("res://h/2130837715"));
                }
                if (!TextUtils.isEmpty(qualityClass.getTeacherMores().get(1).getImg())) {
                    holder.ivHeader2.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + formatImgUrl(qualityClass.getTeacherMores().get(1).getImg())));
                } else {
                    holder.ivHeader2.setImageURI(Uri.parse("res://h/2130837715"));
                }
                // The third header slot is shown only for three or more teachers and hidden again
                // otherwise, because a recycled holder may still have it visible from an earlier
                // item.
                if (qualityClass.getTeacherMores().size() > 2) {
                    holder.lltTeacher3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(qualityClass.getTeacherMores().get(2).getImg())) {
                        holder.ivHeader3.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + formatImgUrl(qualityClass.getTeacherMores().get(2).getImg())));
                    } else {
                        holder.ivHeader3.setImageURI(Uri.parse("res://h/2130837715"));
                    }
                    Log.e("nananana", "------>" +
                            qualityClass.getTeacherMores().get(2).getName()
                    );
                    holder.tvName3.setText(qualityClass.getTeacherMores().get(2).getName());
                } else {
                    holder.lltTeacher3.setVisibility(View.GONE);
                }
            } else {
                // The single-teacher branch hides the multi layout for the same reason, so
                // switching between item types on a reused holder never shows both.
                holder.lltTeacherMore.setVisibility(View.GONE);
                holder.lltTeacher.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(qualityClass.getImg())) {
                    holder.ivHeader.setImageURI(Uri.parse(ForceConstant.SERVER_PATH + formatImgUrl(qualityClass.getImg())));
                } else {
                    holder.ivHeader.setImageURI(Uri.parse("res://h/2130837715"));
                }
                holder.tvName.setText(qualityClass.getTeachername());
                // The subtitle is the area, a space, then the teacher grade; an empty area blanks
                // the whole line even when a grade exists, and an empty grade leaves "area " with
                // a trailing space.
                holder.tvDes.setText(TextUtils.isEmpty(qualityClass.getArea()) ? "" : qualityClass.getArea() + " " + (TextUtils.isEmpty(qualityClass.getTeachergrade()) ? "" : qualityClass.getTeachergrade()));
                // Maps score text to a star icon: "1"–"2" one, "3"–"4" two, "5"–"6" three, "7"–"8"
                // four, and "0", "9", "10" or null five. Any other text leaves the icon empty.
                holder.ivScore.setImageDrawable(null);
                if (qualityClass.getScore() != null) {
                    String string = qualityClass.getScore();
                    if (string.equals("0")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                    } else if (string.equals("1")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                    } else if (string.equals("2")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start1_icon));
                    } else if (string.equals("3")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                    } else if (string.equals("4")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start2_icon));
                    } else if (string.equals("5")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                    } else if (string.equals("6")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start3_icon));
                    } else if (string.equals("7")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                    } else if (string.equals("8")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start4_icon));
                    } else if (string.equals("9")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                    } else if (string.equals("10")) {
                        holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));
                    }
                } else {
                    holder.ivScore.setImageDrawable(context.getResources().getDrawable(R.drawable.start5_icon));

                }
            }

            // Only the first two cards, positions 0 and 1, show the tag image.
            if (position == 1 || position == 0) {
                holder.ivTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivTag.setVisibility(View.GONE);
            }
            // The title shows grade and subject in blue, then the course name in the default
            // color; an empty subject is dropped, leaving the two spaces around it.
            holder.tvTitle.setText(Html.fromHtml("<font color='#278dff'>" + qualityClass.getGrade() + " " + (TextUtils.isEmpty(qualityClass.getSubject()) ? "" : qualityClass.getSubject()) + "</font>" + " " + qualityClass.getName()));
            // Month lessons are marked by the text "1"; the label takes the month from
            // monthstarttime, and because Calendar.MONTH counts from zero, a parsed month index of
            // 2 is shown as "3月份课程".
            if (qualityClass.getIsMonthLesson() != null && qualityClass.getIsMonthLesson().contentEquals("1")) {
                if (contents.get(position).getMonthstarttime() != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(formatter.parse(contents.get(position).getMonthstarttime()));
                        holder.tvMonthLesson.setText((c.get(Calendar.MONTH) + 1) + "月份课程");
                        holder.tvMonthLesson.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                holder.tvMonthLesson.setVisibility(View.GONE);
            }
            // The price must parse as a float when it is not null; "0", "0.0" and "0.00" all
            // compare equal to 0, show the free label and hide the buyer count and price block.
            if (qualityClass.getPrice() != null && Float.parseFloat(qualityClass.getPrice()) == 0) {
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.tvBuyNum.setVisibility(View.GONE);
                holder.lltPrice.setVisibility(View.GONE);
            } else {
                holder.tvFree.setVisibility(View.GONE);
                holder.tvBuyNum.setVisibility(View.VISIBLE);
                holder.lltPrice.setVisibility(View.VISIBLE);
                if (null != qualityClass.getPrice()) {
                    if (qualityClass.getDiscountprice() != null) {
                        // The two prices are compared as strings, so "10" and "10.0" count as
                        // different and both are shown, the original price as the higher, second
                        // value.
                        if (qualityClass.getPrice().equals(qualityClass.getDiscountprice())) {
                            holder.tvPriceHigh.setVisibility(View.GONE);
                            holder.tvPrice.setText("¥" + qualityClass.getPrice());
                        } else {
                            holder.tvPriceHigh.setVisibility(View.VISIBLE);
                            holder.tvPriceHigh.setText("￥" + qualityClass.getPrice());
                            holder.tvPrice.setText("¥" + qualityClass.getDiscountprice());
                        }
                    } else {
                        holder.tvPrice.setText("¥" + qualityClass.getPrice());
                        holder.tvPriceHigh.setVisibility(View.GONE);
                    }
                } else {
                    // A null price is not free by the check above, so it reaches here and is shown
                    // as "¥0.0" with the buyer count still visible.
                    holder.tvPrice.setText("¥0.0");
                }
                holder.tvBuyNum.setText(Html.fromHtml("<font color='#ffa019'>" + qualityClass.getBuyCount() + "</font>" + "人已购买"));

            }
            // Cleared first so a recycled holder never keeps the previous item's time line when
            // neither start time is set or parsing fails.
            holder.tvTime.setText("");
            if (contents.get(position).getStarttime() != null) {
                String time = "" + contents.get(position).getStarttime();
                // The date part before the first space is split on "-" and needs at least three
                // fields; a date part with month "05" and day "07" is shown as "05月07日起 共N节课程",
                // with leading zeros kept as given.
                String starttime[] = (time.split(" ")[0]).split("-");
                holder.tvTime.setText(Html.fromHtml("<font color='#ffa019'>" + starttime[1] + "</font>" + "月" + "<font color='#ffa019'>" + starttime[2] + "</font>" + "日起 共" + "<font color='#ffa019'>" + qualityClass.getFilesize() + "</font>" + "节课程"));
            } else if (contents.get(position).getMonthstarttime() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(formatter.parse(contents.get(position).getMonthstarttime()));
                    holder.tvTime.setText(Html.fromHtml("<font color='#ffa019'>" + (c.get(Calendar.MONTH) + 1) + "</font>" + "月" + "<font color='#ffa019'>" + c.get(Calendar.DAY_OF_MONTH) + "</font>" + "日起 共" + "<font color='#ffa019'>" + qualityClass.getFilesize() + "</font>" + "节课程"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            Log.d("TAG", "qualityClass : " + qualityClass.toString());
            // Only a course with a non-empty URL gets the click that opens the course page.
            if (!TextUtils.isEmpty(qualityClass.getUrl())) {
                holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Guide_Class.class);
                        intent.putExtra("url", contents.get(position).getUrl());
                        intent.putExtra("descc", contents.get(position).getDesc());
                        // The "price" extra prefers the discount price whenever it is not null,
                        // matching the price the card shows in large text.
                        if (contents.get(position).getDiscountprice() != null) {
                            intent.putExtra("price", contents.get(position).getDiscountprice());
                        } else {
                            intent.putExtra("price", contents.get(position).getPrice());
                        }
                        Log.e("qualityPrice", "------>" + contents.get(position).getDiscountprice() + "----" + contents.get(position).getPrice());

                        intent.putExtra("columnId", contents.get(position).getId());
                        intent.putExtra("teacherName", contents.get(position).getTeachername());
                        intent.putExtra("className", contents.get(position).getName());
                        intent.putExtra("teacherHead", contents.get(position).getImg());
                        intent.putExtra("teacherYear", contents.get(position).getYear());
                        intent.putExtra("Area", contents.get(position).getArea());
                        intent.putExtra("grade", contents.get(position).getGrade());
                        intent.putExtra("isbuyall", contents.get(position).getIsbuyall());
                        intent.putExtra("subject", contents.get(position).getSubject());
                        intent.putExtra("starttime", contents.get(position).getStarttime());
                        intent.putExtra("teacherGrade", contents.get(position).getTeachergrade());
                        intent.putExtra("classNum", contents.get(position).getFilesize());
                        intent.putExtra("playSize", contents.get(position).getPlaysize());
                        intent.putExtra("isPastLive", contents.get(position).getIsPastLive());
                        intent.putExtra("teacherScore", contents.get(position).getScore());
                        intent.putExtra("atention", contents.get(position).getAtention());
                        intent.putExtra("buyCount", contents.get(position).getBuyCount());
                        intent.putExtra("isMonthLesson", contents.get(position).getIsMonthLesson());
                        intent.putExtra("docid", contents.get(position).getDocid());
                        intent.putExtra("discount", contents.get(position).getDiscount());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
                        // context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Returning false leaves the touch unconsumed, so the click listener set next
                // still receives the tap.
                holder.synClass_content_Laoyout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                holder.synClass_content_Laoyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseTools.show(context, "暂无课程");
                    }
                });
            }
        }


    }

    /**
     * Inserts "small" before the extension, so "a/b.jpg" becomes "a/bsmall.jpg". replace changes
     * every ".jpg" in the string, not only the last. Any other extension returns the URL as it is.
     * Callers check for empty first because null throws.
     */
    private String formatImgUrl(String imgUrl) {
        // The original string is returned unchanged for any ending other than ".jpg" or ".png",
        // including upper-case forms such as ".JPG".
        String imgs = imgUrl;
        if (imgUrl.endsWith(".jpg")) {
            imgs = imgUrl.replace(".jpg", "small.jpg");
        } else if (imgUrl.endsWith(".png")) {
            imgs = imgUrl.replace(".png", "small.png");
        }
        return imgs;
    }

    /**
     * An empty or null format returns the number as plain decimal text. Otherwise a value with
     * fewer than 13 characters is taken as seconds and multiplied by 1000, so a 10-digit value
     * such as 1500000000 becomes 1500000000000 ms, while 13 or more characters are used as
     * milliseconds as they are.
     */
    public static String formatTimeToFormat(String format, long time) {
        String formatTime;

        if (TextUtils.isEmpty(format)) {
            formatTime = String.valueOf(time);
        } else {
            SimpleDateFormat dataFormat = new SimpleDateFormat(format);
            if (String.valueOf(time).length() < 13) {
                formatTime = dataFormat.format(time * 1000L);
            } else {
                formatTime = dataFormat.format(time);
            }
        }
        return formatTime;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the adapter's own copy, which matches what onBindViewHolder
        // indexes.
        return contents.size();
    }


}
