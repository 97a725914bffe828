// Stand-in for the host ad framework's AdError: a code, the plug-in's message and the SDK's.
package com.ly.child.ads;

public class AdError {

    private final int mCode;
    private final String mMsg;
    private String mSdkMsg;

    public AdError(int code) {
        this(code, null);
    }

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getSdkMsg() {
        return mSdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        mSdkMsg = sdkMsg;
    }

    @Override
    public String toString() {
        return "AdError " + mCode + (mMsg != null ? " " + mMsg : "") + (mSdkMsg != null ? " (sdk: " + mSdkMsg + ")" : "");
    }
}
