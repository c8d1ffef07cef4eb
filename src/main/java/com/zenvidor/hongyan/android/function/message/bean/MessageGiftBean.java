package com.zenvidor.hongyan.android.function.message.bean;

/**
 * Posted when the user sent a chat message.
 */
public class MessageGiftBean {
}
