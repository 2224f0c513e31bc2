/*
 * Holds one chat message plus its conversation details, annotated with the "message_record" table
 * name and passable between Android components as a Parcelable. Identity rests on timeStamp alone:
 * equals and hashCode ignore every other field, and the Parcel write and read paths must list the
 * sixteen fields in one shared order.
 */
package com.lorsarix.ac.models.networkmodels.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

/**
 * 自定义消息对象ChatMessage,继承BaseModel
 * 保存到数据库
 */
@TableDescription(name = "message_record")
public class ChatMessage extends BaseModel implements AutoType,Parcelable {

    private String friendHeadUrl;//好友头像路径
    private String friendNickName;//好友昵称

    /**
     * Because equals and hashCode use only this field, two messages stamped in the same
     * millisecond count as the same message in sets and maps.
     */
    private String timeStamp;//String(时间戳毫秒)作为主键
    private String contents;//String(发图片的时候放图片路径),发文件的时候，放文件名+大小
    private String sendDate;//String格式化后的时间(yyyy-MM-dd HH:mm)
    private String contentType;//String(text \ image \ audio \ video \ location)
    private int isRead;//int(0 ? 消息未送达 : 1 ? 已读 ： 2? 未读)
    private int isSend;//int(0 ? 猜测:对方发的 : 1 ? 我发的)
    private int unReadCount;//int(未读的数量)
    private String senderUserName;//String 发送者的id
    private String myUserName;//String 我(当前登录账号)的id
    private String friendUserName;//String 好友(消息所属会话)的id
    private int sendState;//int 消息发送的状态
    private String localPath;//String 存储在本地的路径(用于存放语音和文件)
    private String isChatWithMember;//String 是否与会员(导购加收费)信息 00普通1收费会员2导购
    private String friendUserId;//String 好友的用户id

    public String getFriendNickName() {
        return friendNickName;
    }

    public void setFriendNickName(String friendName) {
        this.friendNickName = friendName;
    }

    public String getFriendHeadUrl() {
        return friendHeadUrl;
    }

    public void setFriendHeadUrl(String friendHeadUrl) {
        this.friendHeadUrl = friendHeadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The no-argument constructor is used by CREATOR, which then fills every field through
     * setters.
     */
    public ChatMessage() {
    }

    /**
     * Builds a key-only message; since equality checks timeStamp only, it matches any message with
     * the same stamp, for example in a list lookup.
     */
    public ChatMessage(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String args) {
        this.sendDate = args;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderId) {
        this.senderUserName = senderId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String type) {
        this.contentType = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Exposes the stored int as a boolean: only 1 gives true, so 0, 2 or any other value reads as
     * false, while the setter still takes the raw int.
     */
    public boolean getIsSend() {
        return 1 == this.isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMyUserName() {
        return myUserName;
    }

    public void setMyUserName(String myId) {
        this.myUserName = myId;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendId) {
        this.friendUserName = friendId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((timeStamp == null) ? 0 : timeStamp.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // An exact class match is required, so a subclass instance never equals a ChatMessage even
        // with the same timeStamp.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChatMessage other = (ChatMessage) obj;
        // Two null stamps compare equal, so all unstamped messages are equal to each other.
        if (timeStamp == null) {
            if (other.timeStamp != null) {
                return false;
            }
        } else if (!timeStamp.equals(other.timeStamp))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Labels such as senderId, myId, friendId, friendName and friendNumberId differ from the
        // field names, which matters when searching logs.
        return "ChatMessage [timeStamp=" + timeStamp + ", contents=" + contents
                + ", sendDate=" + sendDate + ", contentType=" + contentType
                + ", isRead=" + isRead + ", isSend=" + isSend
                + ", unReadCount=" + unReadCount + ", senderId=" + senderUserName
                + ", myId=" + myUserName + ", friendId=" + friendUserName
                + ", sendState=" + sendState + ", localPath=" + localPath
                + ", friendName=" + friendNickName + ", friendHeadUrl=" + friendHeadUrl
                + ", isChatWithMember=" + isChatWithMember + ", friendNumberId="
                + friendUserId + "]";
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with createFromParcel: a Parcel carries no field names, so
        // inserting, dropping or reordering a value here without the same change there shifts
        // every later read, such as a String read where an int was written.
        dest.writeString(timeStamp);
        dest.writeString(contents);
        dest.writeString(sendDate);
        dest.writeString(contentType);
        dest.writeInt(isRead);
        dest.writeInt(isSend);
        dest.writeInt(unReadCount);
        dest.writeString(senderUserName);
        dest.writeString(myUserName);
        dest.writeString(friendUserName);
        dest.writeInt(sendState);
        dest.writeString(localPath);
        dest.writeString(friendNickName);
        dest.writeString(friendHeadUrl);
        dest.writeString(isChatWithMember);
        dest.writeString(friendUserId);
    }

    /**
     * Android requires this public static CREATOR field to rebuild the object; each read below
     * must match the write above type by type.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        public ChatMessage createFromParcel(Parcel source) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setTimeStamp(source.readString());
            chatMessage.setContents(source.readString());
            chatMessage.setSendDate(source.readString());
            chatMessage.setContentType(source.readString());
            chatMessage.setIsRead(source.readInt());
            // setIsSend receives the raw int, so values other than 0 and 1 survive the round trip.
            chatMessage.setIsSend(source.readInt());
            chatMessage.setUnReadCount(source.readInt());
            chatMessage.setSenderUserName(source.readString());
            chatMessage.setMyUserName(source.readString());
            chatMessage.setFriendUserName(source.readString());
            chatMessage.setSendState(source.readInt());
            chatMessage.setLocalPath(source.readString());
            chatMessage.setFriendNickName(source.readString());
            chatMessage.setFriendHeadUrl(source.readString());
            chatMessage.setIsChatWithMember(source.readString());
            chatMessage.setFriendUserId(source.readString());
            return chatMessage;
        }

        // Used by the framework to allocate typed arrays when unparceling several messages.
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public String getIsChatWithMember() {
        return this.isChatWithMember;
    }

    /**
     * Holds the member-type code as text, unlike the int flags, and travels through the Parcel as
     * a String.
     */
    public void setIsChatWithMember(String isFromMember) {
        this.isChatWithMember = isFromMember;
    }

    public String getFriendUserId() {
        return this.friendUserId;
    }

    public void setFriendUserId(String friendNumberId) {
        this.friendUserId = friendNumberId;
    }

}
