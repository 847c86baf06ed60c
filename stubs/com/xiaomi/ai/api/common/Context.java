// Stand-in for the AI platform SDK's event context entry (client state sent along with an
// event). The app only carries it as a type.
package com.xiaomi.ai.api.common;

public class Context {
}
