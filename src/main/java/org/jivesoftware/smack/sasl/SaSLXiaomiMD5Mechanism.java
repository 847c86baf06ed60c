/*
 * A SASL mechanism whose only own behavior is the name it announces; every authentication step
 * comes from SASLMechanism.
 */
package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.SASLAuthentication;

public class SaSLXiaomiMD5Mechanism extends SASLMechanism {

    public SaSLXiaomiMD5Mechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "XIAOMI-SASL";
    }
}
