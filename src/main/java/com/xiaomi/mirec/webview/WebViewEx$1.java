package com.xiaomi.mirec.webview;
