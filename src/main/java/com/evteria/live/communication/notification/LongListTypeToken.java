package com.evteria.live.communication.notification;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries the generic type ArrayList<Long> for Gson, which would otherwise lose it to erasure.
 */
final class LongListTypeToken extends TypeToken<ArrayList<Long>> {
}
