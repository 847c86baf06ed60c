/*
 * Sends QR-code login requests to the server as protobuf packets and parses the replies. The two
 * text entry points, confirmLoginByText and scanQrCodeByText, reject an empty code, build a
 * request carrying the current account's uuid, and delegate to confirmLoginByQrCode or scanQrCode.
 * Those two methods serialize the builder, send it under a fixed command string through
 * PacketSender's synchronous call, and decode the reply. Every path returns null for empty input,
 * a null reply or a parse failure, so callers must null-check the result.
 */
package com.mi.live.data.account;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Account.ConfirmLoginByQrCodeReq;
import com.evteria.live.proto.Account.ConfirmLoginByQrCodeRsp;
import com.evteria.live.proto.Account.ScanQrCodeReq;
import com.evteria.live.proto.Account.ScanQrCodeRsp;

import java.io.IOException;

public class QrLoginApi
{
  private static final String TAG = "a";
  
  public static ConfirmLoginByQrCodeRsp confirmLoginByQrCode(ConfirmLoginByQrCodeReq.Builder builder)
  {
    PacketData requestData = new PacketData();
    requestData.setCommand("miliao.account.confirmqrcode");
    requestData.setData(builder.build().toByteArray());
    // build() runs again here just for logging, so the text logged comes from a second message
    // built from the builder, not from the bytes already set on the packet.
    MyLog.log(TAG, "confirmLoginByQrCodeReqFromServer request : \n" + builder.build().toString());
    // sendDataSync returns the reply packet directly, and 7000 is passed as its second argument; a
    // null result falls through to the final return null.
    PacketData responseData = PacketSender.getInstance().sendDataSync(requestData, 7000);
    MyLog.log(TAG, "confirmLoginByQrCodeReqFromServer rspData =" + responseData);
    if (responseData != null)
    {
      try
      {
        ConfirmLoginByQrCodeRsp rsp = ConfirmLoginByQrCodeRsp.parseFrom(responseData.getData());
        MyLog.log(TAG, "confirmLoginByQrCodeReqFromServer response : \n" + rsp.toString());
        return rsp;
      }
      catch (InvalidProtocolBufferException ex)
      {
        ex.printStackTrace();
        return null;
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return null;
      }
    }
    return null;
  }
  
  public static ConfirmLoginByQrCodeRsp confirmLoginByText(String qrCode)
  {
    if (TextUtils.isEmpty(qrCode)) {
      return null;
    }
    // The uuid is wrapped with Long.valueOf, the source type is fixed to "MILIAO", and the
    // finished builder is handed on unbuilt.
    return confirmLoginByQrCode(new ConfirmLoginByQrCodeReq.Builder().setUuid(Long.valueOf(UserAccountManager.getInstance().getUuid())).setQrCode(qrCode).setFromType("MILIAO"));
  }
  
  public static ScanQrCodeRsp scanQrCode(ScanQrCodeReq.Builder builder)
  {
    PacketData requestData = new PacketData();
    requestData.setCommand("miliao.account.scanqrcode");
    requestData.setData(builder.build().toByteArray());
    MyLog.log(TAG, "scanQrCodeRspFromServer request : \n" + builder.build().toString());
    PacketData responseData = PacketSender.getInstance().sendDataSync(requestData, 7000);
    MyLog.log(TAG, "scanQrCodeRspFromServer rspData =" + responseData);
    if (responseData != null)
    {
      try
      {
        ScanQrCodeRsp rsp = ScanQrCodeRsp.parseFrom(responseData.getData());
        MyLog.log(TAG, "scanQrCodeRspFromServer response : \n" + rsp.toString());
        return rsp;
      }
      catch (InvalidProtocolBufferException ex)
      {
        ex.printStackTrace();
        return null;
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return null;
      }
    }
    return null;
  }
  
  public static ScanQrCodeRsp scanQrCodeByText(String qrCode)
  {
    if (TextUtils.isEmpty(qrCode)) {
      return null;
    }
    ScanQrCodeReq.Builder builder = new ScanQrCodeReq.Builder();
    // Unlike the confirm path, this request carries only the uuid and the code, with no source
    // type.
    builder.setUuid(UserAccountManager.getInstance().getUuid()).setQrCode(qrCode);
    return scanQrCode(builder);
  }
}
