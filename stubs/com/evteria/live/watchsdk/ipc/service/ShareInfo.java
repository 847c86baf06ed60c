package com.evteria.live.watchsdk.ipc.service;

/** Stand-in for the live-assistant SDK's share request (what the assistant asks the app to share). */
public class ShareInfo {
}
