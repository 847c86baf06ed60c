/*
 * Shows the VoIP startup guide, keeping the buddy account, remote public address, codec and
 * split-voice flag from the launching intent in package-visible fields for
 * VoIPGuideOkClickListener on the OK button.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.xiaomi.channel.R;

public class VoIPGuideActivity extends Activity {
    
    String buddyAccount, remotePublicIp, remoteCodec;
    
    boolean splitVoice = false;
    
    private void readExtras() {
        Intent i = this.getIntent();
        this.buddyAccount = i.getStringExtra("buddy_account");
        this.remotePublicIp = i.getStringExtra("remote_public_ip");
        this.remoteCodec = i.getStringExtra("remote_codec");
        this.splitVoice = i.getBooleanExtra("extra_remote_is_split_voice", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.voip_startup_guide_view);
        
        // Extras are read before the OK listener is attached; a missing split-voice extra reads as
        // false.
        this.readExtras();
        
        final Button ok = (Button) this.findViewById(R.id.voip_guide_ok_btn);
        ok.setOnClickListener(new VoIPGuideOkClickListener(this));
    }

}
