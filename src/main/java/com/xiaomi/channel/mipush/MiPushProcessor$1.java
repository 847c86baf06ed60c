package com.xiaomi.channel.mipush;

/* package */class MiPushProcessor$1 {
}
