/*
 * Pairs a group QR code string with its expiry time, taken either from a CreateGroupQrcodeResp or
 * passed in directly. Neither constructor sets the qrCode bitmap, so it stays null until something
 * assigns it.
 */
package com.evteria.live.communication.group.data.model;

import android.graphics.Bitmap;

import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeResp;

public class QRCodeModel {

    public String code;
    public long expireTime;

    public Bitmap qrCode;

    public QRCodeModel(CreateGroupQrcodeResp rsp) {
        this.code = rsp.getQrcode();
        this.expireTime = rsp.getExpireTime();
    }

    public QRCodeModel(String code, long expireTime) {
        this.code = code;
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "QRCodeModel{" +
                "code='" + code + '\'' +
                ", exporeTime=" + expireTime +
                ", qrCode=" + qrCode +
                '}';
    }
}
