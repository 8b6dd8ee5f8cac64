package agora.openvcall.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * Stand-in for the Agora OpenVCall demo's ChatActivity, the video tutoring room. There is no video
 * engine here, so the screen only shows the room it was opened for: the Agora channel in extra
 * "facetalkAgoraID" (the callers also send "mode", "facetalkChatRoomID", "facetalkID", "isCreat").
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agora_chat_room);
    }

    @Override
    protected void initUIandEvent() {
        TextView channel = (TextView) findViewById(R.id.agora_channel_name);
        channel.setText(getIntent().getStringExtra("facetalkAgoraID"));
    }

    @Override
    protected void deInitUIandEvent() {
    }
}
