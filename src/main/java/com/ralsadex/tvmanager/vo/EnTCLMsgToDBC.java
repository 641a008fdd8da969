package com.ralsadex.tvmanager.vo;

/**
 * Messages for the keypad MCU. TTvPictureManager.sendMsgToDBC takes one but supports none, and
 * no caller names a message.
 */
public enum EnTCLMsgToDBC {
}
