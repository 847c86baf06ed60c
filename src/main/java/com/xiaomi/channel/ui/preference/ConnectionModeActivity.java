/*
 * Lets the user switch the MiLink client into manual connection mode and give it a host and port.
 * The switch and the text field are restored from two static fields, so the last choice and input
 * last only as long as the process. Toggling the switch updates that flag, shows or hides the
 * input, and informs the client at once. The confirm button checks the "ip:port" text, passes it
 * to the client, shows a confirmation and closes the screen.
 */
package com.xiaomi.channel.ui.preference;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mi.milink.sdk.util.CommonUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.utils.ToastUtils;

public class ConnectionModeActivity extends BaseActivity {
    /**
     * Static fields, so the values outlive this activity but are never written to storage; manual
     * mode starts off and the address starts empty.
     */
    private static boolean mIsEnableManual=false;
    private static String mIpAndPort="";
    private SwitchButton mSBEnableManual;
    private MLEditText mEditIpAndPort;
    private BottomButtonV6 mButtonOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_mode_preferences);
        setTitle(R.string.connection_mode);
        mSBEnableManual=(SwitchButton)findViewById(R.id.cb_enable_manual_mode);
        mEditIpAndPort=(MLEditText)findViewById(R.id.edit_ip_and_port);
        mButtonOk=(BottomButtonV6)findViewById(R.id.confirm);
        
        // Visibility is set and the switch restored before the listener is attached, so restoring
        // the stored state does not trigger another client call.
        showInputMode();
        mSBEnableManual.setChecked(mIsEnableManual);
        mEditIpAndPort.setText(mIpAndPort);
        // Puts the cursor after the restored text.
        mEditIpAndPort.setSelection(mIpAndPort.length());
        mSBEnableManual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // The flag must be updated before showInputMode, which reads the field rather than
                // the switch.
                mIsEnableManual=ischecked;
                showInputMode();
                MiLinkClientIpc.enableConnectModeManual(ischecked);
            }
        });
        
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            
                // The text is kept in the static field before validation, so even rejected input
                // is shown again next time.
                mIpAndPort=mEditIpAndPort.getText().toString();
                String[] con =mIpAndPort.split(":");              
                if(con.length!=2){
                    ToastUtils.showToast(ConnectionModeActivity.this, R.string.unlegal_ip_adress);
                    return;
                }                              
                int port;
                try{
                   // A port such as "80a" throws here and gets the same error toast as a malformed
                   // address.
                   port=Integer.parseInt(con[1]);
                }catch(NumberFormatException e){
                    ToastUtils.showToast(ConnectionModeActivity.this, R.string.unlegal_ip_adress);
                    return;
                }
                // The host format and port range are checked by CommonUtils; any failure shows the
                // same toast and keeps the screen open.
                if(!CommonUtils.isLegalIp(con[0])||!CommonUtils.isLegalPort(port)){
                    ToastUtils.showToast(ConnectionModeActivity.this, R.string.unlegal_ip_adress);
                    return;
                }                
                // con[1] is parsed again here and gives the same value as port.
                MiLinkClientIpc.setIpAndPortInManualMode(con[0], Integer.parseInt(con[1]));
                ToastUtils.showToast(ConnectionModeActivity.this, ConnectionModeActivity.this.getResources().getString(R.string.already_open_manual_mode, con[0]+":"+con[1]));
                ConnectionModeActivity.this.finish();
            }
        });
    }
    /**
     * Both the input field and the confirm button follow mIsEnableManual; GONE also removes them
     * from the layout.
     */
    void showInputMode(){
        if(mIsEnableManual){
            mEditIpAndPort.setVisibility(View.VISIBLE);
            mButtonOk.setVisibility(View.VISIBLE);
        }else{
            mEditIpAndPort.setVisibility(View.GONE);
            mButtonOk.setVisibility(View.GONE);
        }
    }
}
