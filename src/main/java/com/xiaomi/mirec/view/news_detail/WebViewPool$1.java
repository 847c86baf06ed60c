package com.xiaomi.mirec.view.news_detail;
