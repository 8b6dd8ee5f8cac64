/*
 * Shows a list of rooms with the item_facetoface layout: discussion rooms from an ItemAskAnswer
 * when askOrFace is 0, or face-to-face help rooms from an ItemFaceToFaceHelp when it is 1.
 * askOrFace is read anew by getItemCount, onBindViewHolder, the row click and update, so it
 * decides which list is counted and drawn and also what a click does. A click in discussion mode
 * opens DiscussionRoomActivity directly. In face-to-face mode a click queries the room's state,
 * and update then either shows a message that the room is full or opens ChatActivity as the room's
 * teacher or as a participant.
 */
package com.tv.education.mobile.home.adapter;

import agora.openvcall.ui.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.ItemAskAnswer;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderFacetoFace;
import com.tv.education.mobile.live.activity.DiscussionRoomActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tutorship.biz.QueryRoomStateObservable;
import com.tv.education.mobile.tutorship.model.RoomStateModel;

import java.util.Observable;
import java.util.Observer;

public class FaceToFaceAdapter extends RecyclerView.Adapter<HolderFacetoFace> implements Observer {
    /**
     * 0 selects the discussion list and 1 the face-to-face list; any other value gives zero rows.
     */
    private int askOrFace = 0;
    private ItemAskAnswer itemAskAnswer;
    private ItemFaceToFaceHelp itemFaceToFaceHelp;
    private Context context;
    /**
     * Written by the click observer just before it calls update, and read there only for the
     * teacher's intent.
     */
    private String facetalkID;
    public FaceToFaceAdapter(Context context, ItemAskAnswer itemAskAnswer, ItemFaceToFaceHelp itemFaceToFaceHelp) {
        this.context = context;
        this.itemAskAnswer = itemAskAnswer;
        this.itemFaceToFaceHelp = itemFaceToFaceHelp;
    }
    /**
     * These setters only assign; the caller must notify the adapter for the rows to redraw.
     */
    public void setDataAsk(ItemAskAnswer itemAskAnswer){
        this.itemAskAnswer = itemAskAnswer;
    }
    public void setDataFace(ItemFaceToFaceHelp itemFaceToFaceHelp){
        this.itemFaceToFaceHelp = itemFaceToFaceHelp;
    }
    public void setShow(int askOrFace){
        this.askOrFace = askOrFace;
    }
    @Override
    public HolderFacetoFace onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_facetoface,parent,false);
        return new HolderFacetoFace(view);
    }

    @Override
    public void onBindViewHolder(final HolderFacetoFace holder, final int position) {
        // A null title is shown as "#" alone, and the picture string is parsed into a URI for the
        // image view.
        if (itemAskAnswer != null & askOrFace == 0){
            holder.tv_facetoface_className.setText("#"+(itemAskAnswer.getList().get(position).getDiscussTitle()==null?""
                    :itemAskAnswer.getList().get(position).getDiscussTitle()));
            holder.dv_facetoface.setImageURI(Uri.parse(itemAskAnswer.getList().get(position).getDiscussPic()));
        } else if (itemFaceToFaceHelp != null & askOrFace == 1){
            holder.tv_facetoface_className.setText("#"+(itemFaceToFaceHelp.getList().get(position).getFacetalkTitle()==null ? "":itemFaceToFaceHelp.getList().get(position).getFacetalkTitle()));
            holder.dv_facetoface.setImageURI(Uri.parse(itemFaceToFaceHelp.getList().get(position).getFacetalkPic()));
        }
        // The listener keeps the position passed at bind time, but reads askOrFace at click time,
        // not at bind time.
        holder.rl_facetoface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askOrFace == 1) {
                    // Each click creates a new observable whose observer hands the result to
                    // update() together with the facetalkID of the clicked room.
                    final String clickedFacetalkID = itemFaceToFaceHelp.getList().get(position).getFacetalkID();
                    QueryRoomStateObservable queryRoomStateObservable = new QueryRoomStateObservable();
                    queryRoomStateObservable.addObserver(new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            facetalkID = clickedFacetalkID;
                            FaceToFaceAdapter.this.update(o, arg);
                        }
                    });
                    queryRoomStateObservable.queryRoomState(clickedFacetalkID, AppEDU.authorizedKey);
                } else {
                    // Discussion mode passes the clicked item's chat room id, teacher id,
                    // discussion id and play URL as extras.
                    Intent intent = new Intent(v.getContext(), DiscussionRoomActivity.class);
                    intent.putExtra(DiscussionRoomActivity.ARG_ROOM_ID, itemAskAnswer.getList().get(position).getDiscussChatRoomID());
                    intent.putExtra(DiscussionRoomActivity.ARG_TEACHER_ID, itemAskAnswer.getList().get(position).getTeacherID());
                    intent.putExtra(DiscussionRoomActivity.ARG_DISCUSSION_ID, itemAskAnswer.getList().get(position).getDiscussID());
                    intent.putExtra(DiscussionRoomActivity.ARG_DISCUSSION_ADDRESS, itemAskAnswer.getList().get(position).getDiscussPlayURL());
                    v.getContext().startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts only the list that askOrFace selects. A null data object or a null inner list
        // yields 0.
        if (itemAskAnswer != null & askOrFace == 0){
            if (itemAskAnswer.getList() == null)
                return 0;
            else return itemAskAnswer.getList().size();
        } else if (itemFaceToFaceHelp != null & askOrFace == 1){
            if (itemFaceToFaceHelp.getList() == null)
                return 0;
            else return itemFaceToFaceHelp.getList().size();
        }
        return 0;
    }
    @Override
    public void update(Observable o, Object arg) {
        // Only room-state results in face-to-face mode are handled here. The arg is cast to
        // RoomStateModel, and a null model or null data does nothing.
        if (askOrFace == 1) {
            if (o instanceof QueryRoomStateObservable) {
                RoomStateModel mStateResponse = (RoomStateModel) arg;
                if (mStateResponse != null)
                    if (mStateResponse.getData() != null) {
                        // A roomFull value of "1" stops here with a toast saying the room is full.
                        if (mStateResponse.getData().getRoomFull().equals("1")) {
                            BaseTools.show(context, "当前人数已满");
                        } else if (mStateResponse != null) {
                            // If the room's teacher id equals the logged-in user name, the user
                            // joins as creator, with mode 1, isCreat "1" and the stored
                            // facetalkID. Otherwise the intent carries mode 0 and no facetalkID.
                            if (mStateResponse.getData().getTeacherID().equals(ForceApplication.loginInfo.getUserName())) {
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("facetalkAgoraID", mStateResponse.getData().getFacetalkAgoraID());
                                intent.putExtra("mode", 1);
                                intent.putExtra("isCreat","1");
                                intent.putExtra("facetalkChatRoomID", mStateResponse.getData().getFacetalkChatRoomID());
                                intent.putExtra("facetalkID", facetalkID);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
                                // adapter's context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("facetalkAgoraID", mStateResponse.getData().getFacetalkAgoraID());
                                intent.putExtra("mode", 0);
                                intent.putExtra("facetalkChatRoomID", mStateResponse.getData().getFacetalkChatRoomID());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
            }
        }
    }

}
