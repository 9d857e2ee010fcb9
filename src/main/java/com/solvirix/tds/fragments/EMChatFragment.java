/*
 * Shows the chat room message list for one child channel and lets the user post text to it, using
 * the Hyphenate chat SDK. When the fragment becomes visible it queues ADD_ROOM on the handler,
 * which re-checks every 200 ms until UserData.loginStatueEM is true, then fetches the channel's
 * room list, saves it to the database and joins the first room. Join error 704 moves on to the
 * next room in the list, and 201 creates and logs in a user, which fetches the rooms again.
 * Incoming and sent messages are appended to the adapter through the same handler. mRoomId,
 * chatrooms and chatroomPosition hold the join state shared by these paths.
 */
package com.solvirix.tds.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.solvirix.tds.R;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.adapter.MessageAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.db.ChatroomDetail;
import com.solvirix.tds.db.ChatroomDetailDao;
import com.solvirix.tds.entitys.ChatroomInfo;
import com.solvirix.tds.entitys.FilterWord;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.EMChatUtils;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.SystemUtil;
import com.solvirix.tds.util.URLGenerator;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class EMChatFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * The what codes for the handler. ADD_ROOM repeats itself until login succeeds, and the two
     * update codes carry their messages in msg.obj.
     */
    private static final int ADD_ROOM = 5901; // 加入聊天室
    private static final int ADD_ROOM_ERROR = 5902; // 加入聊天室失败
    private static final int UPDATE_MSG_LISTVIEW = 5903; // 刷新消息列表

    private static final int UPDATE_SEED_MSG_LISTVIEW = 5904; // 刷新消息列表(发送消息)

    private View eMChatView;

    private Button seedMsgBt;
    private EditText editText;
    private ListView msgLv;
    private MessageAdapter msgAdapter;
    private InputMethodManager inputManager;
    private String userName;
    /**
     * Set only after a join succeeds and cleared by roomExit and roomAddError, so null means no
     * room is currently joined.
     */
    private String mRoomId;// 聊天室id
    /**
     * Candidate rooms from the server or the local cache; chatroomPosition indexes the one being
     * joined.
     */
    private List<ChatroomDetail> chatrooms;
    private int chatroomPosition = 0;// 第一个聊天室
    private String childChannelID; // 子栏目的ID

    /**
     * Only ever set to true, by a successful join; with mRoomId it decides whether becoming
     * visible triggers a new join.
     */
    private boolean isAddRoom = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle built by newInstance; a fragment created any other way has no
        // arguments here and getArguments() returns null.
        childChannelID = getArguments().getString("childChannelID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        eMChatView = inflater.inflate(R.layout.emchat_fragment, container, false);
        findViews(eMChatView);
        return eMChatView;
    }

    public static EMChatFragment newInstance(String childChannelID) {
        EMChatFragment eMChatFragment = new EMChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("childChannelID", childChannelID);
        eMChatFragment.setArguments(bundle);
        return eMChatFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are registered only here, once onCreateView has filled the view fields they
        // use.
        init();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so every
     * case below runs there and may touch views; other threads reach the UI only by sending to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_ROOM:
                    // The loading view is shown again on each attempt and hidden only by
                    // getChatroomData's network callbacks.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    // While not logged in, this case reposts itself every 200 ms with no limit;
                    // only a login or onDestroy clearing the queue ends the loop.
                    if (UserData.loginStatueEM) {
                        userName = (String) SharedPreferencesUtils.get(getActivity()
                                .getApplicationContext(), "username", "");
                        // 加入聊天室
                        handler.removeMessages(ADD_ROOM);
                        // Passing true skips the database cache and always asks the server for the
                        // room list.
                        getChatroomData(childChannelID, true);
                    } else {
                        // 尚未登录，稍后重试
                        handler.removeMessages(ADD_ROOM);
                        handler.sendEmptyMessageDelayed(ADD_ROOM, 200);
                    }
                    break;
                case ADD_ROOM_ERROR:
                    roomAddError(msg);
                    break;
                case UPDATE_MSG_LISTVIEW:
                    // msg.obj is the list handed over by msgListener; selecting the last row
                    // scrolls to the newest message.
                    msgAdapter.addDatas((List<EMMessage>) msg.obj);
                    msgLv.setSelection(msgLv.getCount() - 1);
                    playMusic();
                    break;
                case UPDATE_SEED_MSG_LISTVIEW:
                    msgAdapter.addData((EMMessage) msg.obj);
                    msgLv.setSelection(msgLv.getCount() - 1);
                    break;
            }
        };
    };

    SeedMegEMCallBack seedMegEMCallBack = new SeedMegEMCallBack();
    private MyConnectionListener connectionListener = new MyConnectionListener();
    private RoomChanageListener roomChanageListener = new RoomChanageListener();

    /**
     * The adapter starts with no data and gets a user name derived from the device MAC address
     * through EMChatUtils.
     */
    private void findViews(View view) {
        editText = (EditText) view.findViewById(R.id.emchat_fragment_edit);
        seedMsgBt = (Button) view.findViewById(R.id.emchat_fragment_btn);
        msgLv = (ListView) view.findViewById(R.id.emchat_fragment_list);
        initLoadingView(view);
        inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        String mac = SystemUtil.getMac(getActivity().getApplicationContext());
        userName = EMChatUtils.getInstance().getUserName(mac);
        msgAdapter = new MessageAdapter(getActivity(), null, userName);
        msgLv.setAdapter(msgAdapter);
    }

    // 监听事件
    private void init() {

        // The connection listener lives until onDestroy. The message listener is added here and
        // again in onResume and removed in onStop.
        EMClient.getInstance().addConnectionListener(connectionListener);
        seedMsgBt.setOnClickListener(this);
        editText.setOnClickListener(this);
        msgLv.setOnItemLongClickListener(this);
        msgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // 隐藏键盘
                hideInputMethod();
            }
        });
        setEditText();

        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(roomChanageListener);
    }

    /**
     * Hidden pages also get this call, possibly before onCreateView, which is why hideInputMethod
     * checks for null. A join is queued when no room has been joined yet or the last one was lost.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isAddRoom || mRoomId == null) {
                // The thread only posts to the handler, so ADD_ROOM still runs on the handler's
                // thread after 200 ms.
                new Thread() {
                    public void run() {
                        super.run();
                        handler.removeMessages(ADD_ROOM);
                        handler.sendEmptyMessageDelayed(ADD_ROOM, 200);
                    };
                }.start();
            }
        } else {
            hideInputMethod();
        }
    }

    private void playMusic() {
    }

    /**
     * Null checks cover calls made before findViews has set the fields.
     */
    private void hideInputMethod() {
        if (inputManager != null && editText != null) {
            inputManager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        }
    }

    private void setEditText() {
        // The text watcher and the IME send action are installed inside this check as well, so
        // below API 11 neither is set up.
        if (Build.VERSION.SDK_INT >= 11) {
            editText.setTextIsSelectable(false);
            // onCreateActionMode returns false, so the selection action mode (the copy and paste
            // bar) is never started for the input field.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode,
                        MenuItem item) {
                    return false;
                }
            });

            // The tag marks the highlighted state. Typing "a" on an empty field sets tag "0" and
            // the highlighted background, typing "b" changes nothing, and deleting everything
            // restores the plain background and clears the tag.
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    if (editText.length() < 1) {
                        seedMsgBt.setBackgroundResource(R.drawable.em_msg_bt_bg);
                        seedMsgBt.setTag(null);
                    } else if (seedMsgBt.getTag() == null) {
                        seedMsgBt.setTag("0");
                        seedMsgBt.setBackgroundResource(R.drawable.em_msg_select_bt_bg);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Returning true for IME_ACTION_SEND consumes the key so the keyboard takes no default
            // action; other actions return false.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                        KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        // 提交数据
                        seedMessage(mRoomId);
                        handled = true;
                    }
                    return handled;
                }
            });

        }
    }

    /**
     * Leaves the current room and empties the list before joining. mRoomId therefore stays null
     * until the asynchronous join reports success.
     */
    private void roomAdd(final String id) {
        roomExit(mRoomId);
        msgAdapter.clearAll();

        EMClient.getInstance().chatroomManager()
                .joinChatRoom(id, new EMValueCallBack<EMChatRoom>() {

                    @Override
                    public void onSuccess(EMChatRoom value) {
                        // Posting to the handler writes isAddRoom and mRoomId on the same thread
                        // that reads them.
                        handler.post(new Runnable() {
                            public void run() {
                                isAddRoom = true;
                                mRoomId = id;

                            };
                        });

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // Only codes 704 and 201 are forwarded to roomAddError. Any other code
                        // ends the attempt with mRoomId null, so the next visible call queues a
                        // new join.
                        Message msg = handler.obtainMessage();
                        switch (error) {
                            case 704:
                                msg.what = ADD_ROOM_ERROR;
                                msg.arg1 = error;
                                handler.sendMessageDelayed(msg, 0);
                                break;
                            case 201:
                                msg.what = ADD_ROOM_ERROR;
                                msg.arg1 = error;
                                handler.sendMessageDelayed(msg, 0);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 离开听天室
     *
     * @param roomId
     */
    private void roomExit(String roomId) {
        // An empty id means no room is joined, so there is nothing to leave.
        if (!StringUtils.isEmpty(roomId)) {
            mRoomId = null;
            EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
        }
    }

    /**
     * 处理roomadd错误信息
     *
     * @param msg
     */
    private void roomAddError(Message msg) {
        // For 704 the next room is tried until the list runs out. With three rooms, failures at
        // positions 0, 1 and 2 move the position to 3, which is not below 3, so getNextRoomId
        // returns "" and no further join starts.
        mRoomId = null;
        switch (msg.arg1) {
            case 704:
                // 尝试加入下一个聊天室
                String nextId = getNextRoomId();
                if (!StringUtils.isEmpty(nextId)) {
                    roomAdd(nextId);
                }
                break;
            case 201:
                // For 201 a user is created whose password is the same MAC-based name;
                // LoginEMCallBack then fetches the rooms again on success.
                String mac = SystemUtil.getMac(getActivity().getApplicationContext());

                String loginName = EMChatUtils.getInstance().getUserName(mac);
                EMChatUtils.getInstance().crateUser(loginName, loginName,
                        new LoginEMCallBack(loginName));
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     *
     * @param roomId
     */
    private void seedMessage(String roomId) {
        // Empty text does nothing. When not logged in, only a login is started and the text stays
        // in the field, so the user has to send again.
        String content = editText.getText().toString();
        if (content != null
                && !content.equals("")) {
            if (!UserData.loginStatueEM) {
                String loginName = EMChatUtils.getInstance().getUserName(SystemUtil.getMac(getActivity().getApplicationContext()));
                EMChatUtils.getInstance().loginEM(loginName, loginName);
            } else {
                // The field is cleared before the filter request runs, and onError puts the text
                // back.
                editText.setText("");
                // 请求网络，过滤敏感词汇
                String filterWordURL = URLGenerator.getInstance().getFilterWordURL(content);
                AsyncGetTask<FilterWord> asyncGetTask = new AsyncGetTask<FilterWord>(new Inter.OnBack<FilterWord>() {

                    @Override
                    public void onSuccess(FilterWord item) {
                        // The message goes to the roomId passed in when sending started, not to
                        // whatever mRoomId holds when the reply arrives.
                        EMMessage message = EMMessage.createTxtSendMessage(content, roomId);
                        Message msg = new Message();
                        msg.what = UPDATE_SEED_MSG_LISTVIEW;
                        msg.obj = message;
                        handler.sendMessage(msg);
                        // The message is always added to the local list. It goes to the server
                        // only when isResponseBody() is false.
                        if (!item.isResponseBody()) {
                            // Setting the ChatRoom type before sending addresses the message to
                            // the room rather than to a single user.
                            message.setChatType(EMMessage.ChatType.ChatRoom);
                            message.setMessageStatusCallback(seedMegEMCallBack);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(String url, Exception ex) {
                        // 未能发送，输入内容放回输入框
                        editText.setText(content);
                        editText.setSelection(content.length());
                    }
                }, filterWordURL, 4, FilterWord.class);
                asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the send button and the IME send action go through seedMessage with the current
            // mRoomId.
            case R.id.emchat_fragment_btn: {
                seedMessage(mRoomId);
                break;
            }
            case R.id.emchat_fragment_edit: {
                // Hides the host's bottom bar only when the host is HomeActivity; other hosts are
                // left unchanged.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setHomeBottomVisibility(View.GONE);
                }
                break;
            }
            case R.id.emchat_fragment_list: {
                hideInputMethod();
                break;
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int postion, long id) {
        EMMessage emMessage = msgAdapter.getItem(postion);
        editText.setText("@" + emMessage.getFrom() + " ");
        editText.setSelection(editText.getText().length());
        return true;
    }

    /**
     * 消息监听回调
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // 刷新界面
            new Thread() {
                public void run() {
                    Message message = new Message();
                    message.what = UPDATE_MSG_LISTVIEW;
                    message.obj = messages;
                    handler.sendMessageDelayed(message, 20);
                };
            }.start();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * A blank channel does nothing. With onRefresh false the cached rooms are used when any exist,
     * and the server is queried only when the cache has none.
     */
    private void getChatroomData(final String channelEn, boolean onRefresh) {
        if (!StringUtils.isEmpty(channelEn)) {
            if (!onRefresh) {
                chatrooms = queryChatroomDetailDB(channelEn);
                // The bound check uses the position left by earlier joins before resetting it to
                // 0.
                if (chatrooms != null && chatrooms.size() > 0 && chatroomPosition < chatrooms.size()) {
                    chatroomPosition = 0;
                    roomAdd(chatrooms.get(0).getChatroomId());
                    return;
                }
            }
            String channelDetailURL = URLGenerator.getInstance().getChatroomInfoURL(channelEn);
            AsyncGetTask<ChatroomInfo> asyncGetTask = new AsyncGetTask<ChatroomInfo>(new Inter.OnBack<ChatroomInfo>() {

                @Override
                public void onSuccess(ChatroomInfo item) {
                    chatrooms = item.getList();
                    // When the server returns no rooms, nothing is joined and the loading view
                    // keeps its current state.
                    if (chatrooms != null && chatrooms.size() > 0) {
                        addChatroomDetailDB(chatrooms);
                        chatroomPosition = 0;
                        roomAdd(chatrooms.get(0).getChatroomId());
                        //表明接口请求成功隐藏提示框
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String url, Exception ex) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }, channelDetailURL, 1, ChatroomInfo.class);
            asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
        }
    }

    /**
     * 添加聊天室数据至数据库
     *
     * @param chatrooms
     */
    public void addChatroomDetailDB(List<ChatroomDetail> chatrooms) {
        ChatroomDetailDao chatroomDetailDao = BaseApplication.getApplication().getDaoSession().getChatroomDetailDao();
        chatroomDetailDao.insertOrReplaceInTx(chatrooms);
    }

    public List<ChatroomDetail> queryChatroomDetailDB(String channelEn) {
        ChatroomDetailDao chatroomDetailDao = BaseApplication.getApplication().getDaoSession().getChatroomDetailDao();
        // Rooms are matched on their ChannelEn column, which is filled with the childChannelID
        // values passed in.
        Query<ChatroomDetail> query = chatroomDetailDao.queryBuilder().where(ChatroomDetailDao.Properties.ChannelEn.eq(channelEn)).build();
        return query.list();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable, which stops the ADD_ROOM retry
        // loop and keeps queued work from running after destruction.
        handler.removeCallbacksAndMessages(null);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChanageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so messages are appended only while the fragment is between onResume
        // and onStop.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    private void onRefresh() {
        getChatroomData(childChannelID, false);
    }

    /**
     * Refreshes only when a channel is already set and the new one differs: "a" to "b" reloads,
     * "b" to "b" does not. The reload prefers the database cache.
     */
    public void updateData(String childChannelID) {
        if (!StringUtils.isEmpty(this.childChannelID) && !childChannelID.equals(this.childChannelID)) {
            this.childChannelID = childChannelID;
            onRefresh();
        }
    }

    /**
     * 获取聊天室id
     *
     * @return
     */
    private String getNextRoomId() {
        String roomId = "";
        chatroomPosition++;
        if (chatrooms != null && chatrooms.size() > 0 && chatroomPosition < chatrooms.size()) {
            roomId = chatrooms.get(chatroomPosition).getChatroomId();
        }
        return roomId;
    }

    /**
     * Every callback only writes a log line; room changes do not alter this fragment's state.
     */
    class RoomChanageListener implements EMChatRoomChangeListener {

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            Logger.d("room", "退出聊天室onChatRoomDestroyed");
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
            Logger.d("room", "加入聊天室onMemberJoined");
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
            Logger.d("room", "退出聊天室onMemberExited");
        }

        @Override
        public void onMemberKicked(String roomId, String roomName, String participant) {
            Logger.d("room", "退出聊天室onMemberKicked");
        }
    }

    /**
     * 登录聊天服务器
     */
    class LoginEMCallBack implements EMCallBack {
        private String name;

        public LoginEMCallBack(String loginName) {
            name = loginName;
        }

        @Override
        public void onSuccess() {
            // 登陆成功；界面已关闭时只记下登录，不再加入聊天室
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesUtils.put(BaseApplication.getContext(), "em_username",
                            name);
                    SharedPreferencesUtils.put(BaseApplication.getContext(), "em_password",
                            name);
                    UserData.loginStatueEM = true;
                    // 获取接口数据
                    if (isAdded()) {
                        getChatroomData(childChannelID, true);
                    }
                }
            });
        }

        @Override
        public void onProgress(int arg0, String arg1) {
        }

        /**
         * Only clears the login flag; the ADD_ROOM loop keeps waiting until some later login sets
         * it.
         */
        @Override
        public void onError(int code, String message) {
            Logger.d("main", "登陆聊天服务器失败！" + message);
            UserData.loginStatueEM = false;
        }
    }

    /**
     * A failed send with code 201 or 303 clears the login flag and starts a new login; the failed
     * message is not sent again.
     */
    class SeedMegEMCallBack implements EMCallBack {

        @Override
        public void onSuccess() {
            Logger.d("main", "发送成功");
        }

        @Override
        public void onError(int code, String error) {
            Logger.d("main", "发送失败：" + error);
            // Other error codes are only logged.
            if (code == 201 || code == 303) {
                UserData.loginStatueEM = false;
                // 重新登录聊天服务器
                String loginName = EMChatUtils.getInstance().getUserName(SystemUtil.getMac(BaseApplication.getContext()));
                EMChatUtils.getInstance().loginEM(loginName, loginName);
            }
        }

        @Override
        public void onProgress(int arg0, String arg1) {
        }
    }

    /**
     * 连接状态监听
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        /**
         * Every branch clears the login flag, so after any disconnect the next send starts a login
         * and any ADD_ROOM retry waits again.
         */
        @Override
        public void onDisconnected(final int error) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == 207) {
                        UserData.loginStatueEM = false;
                    } else if (error == 206) {
                        UserData.loginStatueEM = false;
                    } else {
                        if (NetUtils.hasNetwork(getActivity().getApplicationContext())) {
                            UserData.loginStatueEM = false;
                        } else {
                            UserData.loginStatueEM = false;
                        }
                    }
                }
            });
        }
    }
}
