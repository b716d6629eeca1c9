/*
 * Holds one push message. Gson fills its fields from the JSON keys id, type, title, content and
 * extra. The type arrives as a string and getTypeInt converts it to a number.
 */
package com.synedex.epark.epushlib.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PushMessage {

    /**
     * Stored as messageId but read and written under the JSON key id.
     */
    @SerializedName("id")
    private String messageId;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("extra")
    private String extra;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns -1 when type is null, empty or not an integer. For example, "3" gives 3, while "abc"
     * makes parseInt throw NumberFormatException, which is printed and leaves -1.
     */
    public int getTypeInt(){
        int typeInt = -1;
        try {
            String typeStr = getType();
            if (!TextUtils.isEmpty(typeStr)) {
                typeInt = Integer.parseInt(typeStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return typeInt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // extra is printed without quotes, unlike the other fields.
        return "PushMessage{" +
                "id='" + messageId + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", extra=" + extra +
                '}';
    }
}
